/*
 * Runs a full-screen camera preview, feeds its frames to a bound recognition service that finds
 * and reads an identity document, and hands the result to another screen. onStart reads the intent
 * extras (document type, side flag, crop type) and looks up the views. onResume opens the camera
 * and chooses a preview size, and surfaceChanged lays out the views and starts a repeating
 * autofocus loop. Each preview frame, when nothing is busy and no other frame is pending, is
 * stored in previewData and handled by processFrame on its own FrameThread: the first frame binds
 * the service, and later frames set a region of interest, load the buffer, check side and
 * sharpness, and call recognize once a frame qualifies. recognize stores the result paths in
 * RecogData and either relaunches this screen for the card's back side or starts the result
 * screen. The busy and pendingFrames fields gate frame work across threads, while UI changes go
 * through Handlers on the main thread.
 */
package com.kernal.passportreader.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.passport.sdk.utils.ActivityCollector;
import com.kernal.passport.sdk.utils.CameraParametersHelper;
import com.kernal.passport.sdk.utils.FrameSaver;
import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passport.sdk.utils.PermissionsChecker;
import com.kernal.passport.sdk.utils.RecogData;
import com.kernal.passport.sdk.view.ViewfinderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import kernal.idcard.android.Frame;
import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

/**
 * 
 * 功 能: 拍摄主程序UI，包括拍照服务。
 */
@SuppressLint("NewApi")
public class CameraActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Read from the "nMainId" extra (2 when missing); 3000 selects MRZ mode, and processFrame
	 * briefly replaces 3000 with the detected side code while it calls recognize. It is static, so
	 * every instance of this activity in the process shares it.
	 */
	public static int documentType; // 识别证件类型
	/**
	 * Toggled by the spot button. When true, processFrame runs DetectLightspot on each frame, and
	 * a result of 0 blocks the side check for that frame. Being static, the setting carries over
	 * when this screen is relaunched for the back side.
	 */
	public static boolean spotDetectionEnabled; // 光斑检测标记
	/**
	 * Set by a tap on the eject button; both layout methods reset it to false.
	 */
	public static boolean ejectRequested; // 拍照按钮弹出标识
	/**
	 * Created when the class loads and again in onStart if it was cleared; the back key, the back
	 * button and onDestroy remove resetBusyTask from it and set it to null.
	 */
	public static Handler mainHandler = new Handler();

	private SurfaceView surfaceView;
	private ViewfinderView viewfinder;
	private SurfaceHolder surfaceHolder;
	private Camera camera;

	private int displayWidth;
	private int displayHeight;

	private ImageButton ejectButton;
	private RelativeLayout rootLayout;

	/**
	 * Every saved image and text path is built by appending a file name to this directory, so it
	 * must keep its trailing slash.
	 */
	public String imageDir = Environment.getExternalStorageDirectory()
			.toString() + "/wtimage/"; // 图像处理的临时目录（保存截边、人头等结果文件）
	private int previewWidth; // 存放预览数据的宽度
	private int previewHeight; // 存放预览数据的高度
	private Camera.Parameters cameraParams;
	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * MRZ mode only: true once a qualifying frame has started recognition, so the frames that
	 * follow do not start it again.
	 */
	private boolean sideCaptured = false; // 图像采集完成标识
	/**
	 * Refreshed from the display on every preview frame; processFrame compares it with
	 * lastRotation to detect a turn of the device.
	 */
	private int rotation = 0; // 屏幕方向
	private int lastRotation = 0; // 上次屏幕方向标识
	/**
	 * Display orientation in degrees (0, 90, 180 or 270) from getDisplayOrientation; it selects
	 * the layout branch, the ROI formulas, the scale axis and the engine rotate type.
	 */
	private int orientation = 0;
	private ToneGenerator toneGenerator;
	private ImageButton flashButton;
	private boolean torchOn = false;
	private ImageButton backButton;
	private ImageButton takePicButton;
	/**
	 * Holds the array of the most recent frame handed over by onPreviewFrame, stored by reference;
	 * processFrame, recognize and both save methods read it.
	 */
	private byte[] previewData;
	private Camera.Size previewSize;// 存放预览数据的结构
	/**
	 * Physical diagonal in inches, computed in onCreate; a value of 8 or more selects the larger
	 * text sizes in the layout methods.
	 */
	private double screenDiagonal; // 屏幕的对角线，判断当前设备是否为平板
	private ImageView spotButton; // 光斑检测控件
	private Intent serviceIntent;
	/**
	 * Null until the service connects. processFrame does recognition work only while it is set,
	 * and recognize unbinds and clears it after most results.
	 */
	public RecogService.recogBinder recogBinder;
	/**
	 * The callbacks run on the main thread and only set or clear recogBinder, so a bind started in
	 * processFrame takes effect on a later frame.
	 */
	public ServiceConnection recogConnection = new ServiceConnection() {
		// 重写onServiceConnected()方法和onServiceDisconnected()方法
		// 在Activity与Service建立关联和解除关联的时候调用
		@Override
		public void onServiceDisconnected(ComponentName name) {
			recogBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 实例化Service的内部类binder
			recogBinder = (RecogService.recogBinder) service;
		}
	};

	/**
	 * frameWidth and frameHeight copy the preview size on MRZ frames and are passed to FrameSaver
	 * together with the ROI.
	 */
	private int frameWidth; // MRZ识别时记录当前帧的宽
	private int frameHeight; // MRZ识别时记录当前帧的高
	/**
	 * The ROI fields hold preview-pixel coordinates computed in processFrame; they are sent to
	 * SetROI and passed to FrameSaver.
	 */
	private int roiLeft;
	private int roiRight;
	private int roiTop;
	private int roiBottom; // roi区域
	private int screenOrientation;
	private int frameCount = 0;
	/**
	 * 0 means no FrameThread is running. onPreviewFrame raises it to 1 before it starts a thread,
	 * and processFrame lowers it again. The back key and the back button set it to -1, so no new
	 * thread starts, because onPreviewFrame requires exactly 0.
	 */
	private int pendingFrames = 0; // 当前正在处理帧数
	/**
	 * Quality passed to YuvImage.compressToJpeg in both save methods; 100 is the top of its 0 to
	 * 100 range.
	 */
	private int jpegQuality = 100; // 生成Jpeg图片的质量
	private final String cutDir = Environment.getExternalStorageDirectory()
			.toString() + "/AndroidWT/IdCapture/";
	private TextView docTypeText;
	/**
	 * These default paths are replaced with timestamped names before each recognition, so every
	 * attempt writes its own files.
	 */
	private String cutImagePath = imageDir + "ScanIDCard.jpg"; // 截图路径
	private String headImagePath = imageDir + "head.jpg"; // 头像路径
	private String infoTextPath = imageDir + "idcapture.txt"; // 信息文件路径
	/**
	 * Built in recognize by appending "name:value," pairs for every non-null field, then copied
	 * into RecogData.
	 */
	private String recogResultString = "";
	private String fullImagePath = ""; // 完整照片路径
	private Toast toast;
	private int lightspotResult = 0; // 光斑检测结果

	private int vehicleLicenseFlag = 0; // 行驶证标识
	/**
	 * Read from "nCropType". With 1, processFrame fetches the four edge lines, maps them to screen
	 * coordinates and sets pixel clarity 40. With 0, the rotate type follows the orientation.
	 */
	private int cropType = 0; // 裁边方式
	/**
	 * Side flag from the intent: for type 2, 1 means front and 2 means back. With 2, onStart shows
	 * a prompt and recognize stores only the back image path.
	 */
	private int flag = 0; // 正反面标识
	/**
	 * Read from the "devcode" extra; recognize and launchNextSide pass RecogData.devcode instead.
	 */
	private String devcode = "";

	/**
	 * While true, onPreviewFrame and processFrame return at once. It is set during a rotation
	 * relayout, a manual shot and on exit, and cleared by previewHandler, layoutTask and the
	 * picture callback.
	 */
	public boolean busy = false;
	private RelativeLayout docTypeLayout;
	private TextView rejectText;
	/**
	 * Last result from the engine; recogHandler reads ReturnRecogIDCard to pick its prompt.
	 */
	private ResultMessage recogResult;
	private Vibrator vibrator;
	private Bitmap bitmap;
	private int[] cornerPoints = new int[4];
	/**
	 * Set when an automatic non-MRZ frame qualifies; only a -6 result in recognize sets it back.
	 * While it is true, processFrame skips all non-MRZ recognition work.
	 */
	private boolean recogInProgress = false; // 识别处理标识
	/**
	 * NV21 is the Camera API's default preview format, so frames can go into YuvImage unchanged.
	 */
	private int yuvFormat = ImageFormat.NV21; // 预览格式、使用NV21转换
	private String timestamp = ""; // 时间戳，用于生成不同名称的原始影像、截边图像、头像、识别文本文件
	/**
	 * True until the first processed frame runs the one-time setup; surfaceChanged also reads it
	 * to choose between layoutTask and a previewHandler message.
	 */
	private boolean firstFrame = true;
	private Message pendingMessage;
	/**
	 * Supplies the display and surface sizes and picks the preview size; updateScreenSize must run
	 * before its display fields are read again after a rotation.
	 */
	private CameraParametersHelper previewHelper;
	private List<Camera.Size> previewSizes;
	/**
	 * True from onResume until the next layout pass; it makes PresentConfig restart the camera,
	 * which applies the newly chosen preview size, rather than only re-orienting it.
	 */
	private boolean resumeFlag = false; // 返回前台处理标识
	/**
	 * Surface pixels per preview pixel along the screen width. Example: surface width 1080 with a
	 * 1920x1080 preview gives 1080/1920 = 0.5625 at orientation 0, and 1080/1080 = 1 at 90.
	 */
	private float scaleFactor;
	/**
	 * Filled by GetFourSideLines in preview coordinates, converted in place to screen coordinates,
	 * then drawn by the viewfinder; recogHandler treats all-zero corners as "no edges yet".
	 */
	private Frame edgeFrame = new Frame(); // 截边四边线
	private int checkResult = -1;
	/**
	 * Set by ConfirmSideLineEx. recogHandler prompts on -139 and -145, automatic recognition needs
	 * a value above 0, and MRZ accepts 1033, 1034 or 1036.
	 */
	private int sideResult = -1; // ConfirmSideLineEx结果
	/**
	 * Result of LoadBufferImageEx; every later check on the frame requires 0.
	 */
	private int loadResult = -1; // LoadBufferImage结果
	/**
	 * Set by the take-picture button. The next processed frame takes a still picture instead of
	 * running the automatic path, and recognize then asks the engine to cut the image.
	 */
	private boolean takePictureRequested = false; // 拍照标识
	private long startTime; // 开始识别时间
	private long endTime;

	/**
	 * Message 100 runs autoFocus, which posts 100 again after 2500 ms; this forms a loop that runs
	 * until removeMessages(100) is called.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				autoFocus();
			}
		}
	};

	/**
	 * Clears busy when run; it is removed from mainHandler on every exit path.
	 */
	private Runnable resetBusyTask = new Runnable() {
		@Override
		public void run() {
			busy = false;
		}
	};

	/**
	 * Re-reads the screen size and orientation, then lays out again. Message 100, sent when
	 * initCamera fails, only lays out; any other message first re-chooses the preview size through
	 * PresentConfig. Orientation 0 or 180 gets the ID card layout, and 90 or 270 hides the
	 * viewfinder.
	 */
	private Handler previewHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);

			previewHelper.updateScreenSize(CameraActivity.this);
			displayWidth = previewHelper.displayWidth;
			displayHeight = previewHelper.displayHeight;
			orientation = CameraParametersHelper.getDisplayOrientation(displayWidth, displayHeight, rotation,
					orientation);
			if (message.what == 100) {
				if (orientation == 0 || orientation == 180) {
					layoutIdCardViews();
				} else if (orientation == 90 || orientation == 270) {
					viewfinder.setVisibility(View.GONE);
				}
			} else {
				if (orientation == 0 || orientation == 180) {
					PresentConfig(rotation);
					layoutIdCardViews();
				} else if (orientation == 90 || orientation == 270) {
					viewfinder.setVisibility(View.GONE);
				}
			}
			// Clearing busy here is what lets frames flow again after processFrame paused them for
			// a rotation.
			busy = false;
			resumeFlag = false;
		}
	};

	/**
	 * Self-reposting loop started by onResume; every 600 ms it updates the viewfinder prompt from
	 * the last result and side check, then posts itself again with 100 or 101.
	 */
	private Handler recogHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);

			// 截边四边线尚未检测到
			boolean frameEmpty = edgeFrame.ltStartX == 0 && edgeFrame.ltStartY == 0
					&& edgeFrame.rtStartX == 0 && edgeFrame.rtStartY == 0
					&& edgeFrame.lbStartX == 0 && edgeFrame.lbStartY == 0
					&& edgeFrame.rbStartX == 0 && edgeFrame.rbStartY == 0;
			// A -6 result or side -139 asks the user to place the document; side -145 says it is
			// too far away; anything else clears the text. With cropType 1 and no edges found yet,
			// the text stays empty.
			if ((recogResult != null && recogResult.ReturnRecogIDCard == -6) || sideResult == -139) {
				ViewfinderView.frameColor = Color.rgb(58, 116, 207);
				if (cropType == 1 && frameEmpty) {
					viewfinder.setViewfinderFrame(edgeFrame, "");
				} else {
					viewfinder.setViewfinderFrame(edgeFrame,
							getString(getResources().getIdentifier("please_place", "string", getPackageName()))
									+ docTypeText.getText().toString());
				}
				// Posting 100 makes the next pass reset a negative result to -1 at its end. Traced
				// for a -6 result: a what-0 pass prompts and posts 100, the what-100 pass prompts
				// again and resets the result to -1, and the pass after that clears the text and
				// posts 101.
				recogHandler.sendEmptyMessageDelayed(100, 600);
			} else if (sideResult == -145) {
				ViewfinderView.frameColor = Color.rgb(58, 116, 207);
				if (cropType == 1 && frameEmpty) {
					viewfinder.setViewfinderFrame(edgeFrame, "");
				} else {
					viewfinder.setViewfinderFrame(edgeFrame,
							getString(getResources().getIdentifier("too_far_away", "string", getPackageName())));
				}
				recogHandler.sendEmptyMessageDelayed(100, 600);
			} else {
				ViewfinderView.frameColor = Color.rgb(58, 116, 207);
				viewfinder.setViewfinderFrame(edgeFrame, "");
				recogHandler.sendEmptyMessageDelayed(101, 600);
			}

			// The reset runs only on passes posted as 100, so a -6 prompt stays on screen for one
			// more 600 ms cycle before it clears.
			if (recogResult != null && message.what == 100) {
				if (recogResult.ReturnRecogIDCard < 0) {
					recogResult.ReturnRecogIDCard = -1;
				}
			}
		}
	};

	private Handler docTypeToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Shows the raw side code from the last check.
			Toast.makeText(getApplicationContext(),
					"Document type:" + sideResult, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * One Toast is reused for all messages: 1 means a light spot was found, 2 means detection was
	 * switched on, and 3 means it was switched off.
	 */
	private Handler lightToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				if (toast != null) {
					toast.setText(R.string.detectLightspot);
				} else {
					toast = Toast.makeText(getApplicationContext(),
							getString(R.string.detectLightspot),	Toast.LENGTH_SHORT);
				}
			} else if (msg.what == 2) {
				if (toast != null) {
					toast.setText(R.string.opendetectLightspot);
				} else {
					toast = Toast.makeText(getApplicationContext(),
							getString(R.string.opendetectLightspot),	Toast.LENGTH_SHORT);
				}
			} else if (msg.what == 3) {
				if (toast != null) {
					toast.setText(R.string.closeddetectLightspot);
				} else {
					toast = Toast.makeText(getApplicationContext(),
							getString(R.string.closeddetectLightspot),	Toast.LENGTH_SHORT);
				}
			}

			// Below API 24 the toast is shown and cancelled by timers after 300 ms; from 24 on it
			// uses the standard short duration.
			if (Build.VERSION.SDK_INT < 24) {
				showToastTimed(toast, 300);
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};

	/**
	 * Toast显示特定时间
	 * 
	 * @param toast
	 * @param cnt
	 */
	public static void showToastTimed(final Toast toast, int cnt) {

		// The first timer shows the toast at once; the second cancels both the toast and the first
		// timer after cnt milliseconds.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
			}
		}, 0);

		new Timer().schedule(new TimerTask() {
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, cnt);
	}

	/**
	 * 清除Overlay区域
	 */
	private Runnable clearOverlayTask = new Runnable() {
		// Posted to the main thread by recognize on success. It removes pending recogHandler
		// messages, which ends the prompt loop, and redraws the frame with no text.
		@Override
		public void run() {
			ViewfinderView.frameColor = Color.rgb(58, 116, 207);
			recogHandler.removeCallbacksAndMessages(null);
			viewfinder.setViewfinderFrame(edgeFrame, "");
		}
	};

	/**
	 * Used on the first surfaceChanged, once surface sizes are known: it picks the preview size
	 * and restarts the camera so the size takes effect, then lays out. It clears busy and
	 * resumeFlag in the same way as previewHandler.
	 */
	private Runnable layoutTask = new Runnable() {
		@Override
		public void run() {

			previewHelper.updateScreenSize(CameraActivity.this);
			displayWidth = previewHelper.displayWidth;
			displayHeight = previewHelper.displayHeight;
			orientation = CameraParametersHelper.getDisplayOrientation(displayWidth, displayHeight, rotation,
					orientation);
			if (orientation == 0 || orientation == 180) {
				previewHelper.choosePreviewSize(camera, orientation, previewSizes);
				startCamera();
				layoutIdCardViews();
			} else if (orientation == 90 || orientation == 270) {
				viewfinder.setVisibility(View.GONE);
			}
			busy = false;
			resumeFlag = false;
		}
	};

	// 快门回调
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			// Created once and reused for every shutter; volume 0 is passed to the constructor on
			// the system stream.
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 0);
			}
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
	};

	// 拍照回调
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera pictureCamera) {
			// Saves the last preview frame as the full image rather than the JPEG bytes passed in.
			// The whole-frame rect is from (0,0) to the preview size, and the file is named with
			// the timestamp built when the shot was requested.
			saveCroppedJpeg(previewData, "Android_ScanIDCard_" + timestamp + "_full.jpg", imageDir, previewSize.width,
					previewSize.height, 0, 0, previewSize.width, previewSize.height);
			// takePictureRequested is still true here, so recognize asks for a cut image and skips
			// saving the full frame a second time.
			recognize();
			// takePicture stopped the preview. A shot that did not end the screen lets frames in again.
			if (!isFinishing()) {
				busy = false;
				if (camera != null) {
					camera.startPreview();
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		
		// Resetting to 0 lets onPreviewFrame start threads again after an exit path had set it to
		// -1.
		pendingFrames = 0;
		// zh-CN and zh-TW both select init type 3; every other locale selects 4.
		if (getResources().getConfiguration().locale.getLanguage().equals("zh")
				&& getResources().getConfiguration().locale.getCountry().equals("CN")) { // 简体中文
			RecogService.nTypeInitIDCard = 3;
		} else if (getResources().getConfiguration().locale.getLanguage().equals("zh")
				&& getResources().getConfiguration().locale.getCountry().equals("TW")) { // 繁体中文
			RecogService.nTypeInitIDCard = 3;
		} else {// 其他语言
			RecogService.nTypeInitIDCard = 4;
		}

		// Static service switches: recognition reads the memory buffer rather than a file path.
		RecogService.isRecogByPath = false;
		RecogService.isOnlyReadSDAuthmodeLSC = false;
		// Views are resolved by resource name through getIdentifier in the host package, so each
		// id string must match the layout exactly.
		docTypeLayout = (RelativeLayout) findViewById(getResources().getIdentifier("bg_camera_doctype", "id", getPackageName()));
		viewfinder = (ViewfinderView) findViewById(getResources().getIdentifier("viewfinder_view", "id", getPackageName()));
		surfaceView = (SurfaceView) findViewById(getResources().getIdentifier("surfaceViwe", "id", getPackageName()));
		flashButton = (ImageButton) findViewById(getResources().getIdentifier("imbtn_flash", "id", getPackageName()));
		backButton = (ImageButton) findViewById(getResources().getIdentifier("imbtn_camera_back", "id",	getPackageName()));
		takePicButton = (ImageButton) findViewById(getResources().getIdentifier("imbtn_takepic", "id", getPackageName()));
		takePicButton.setOnClickListener(this);
		ejectButton = (ImageButton) findViewById(getResources().getIdentifier("imbtn_eject", "id", getPackageName()));
		spotButton = (ImageView) findViewById(getResources().getIdentifier("imbtn_spot_dection", "id", getPackageName()));
		ejectButton.setOnClickListener(this);
		docTypeText = (TextView) findViewById(getResources().getIdentifier("tv_camera_doctype", "id", getPackageName()));
		rejectText = (TextView) findViewById(getResources().getIdentifier("tv_reject_recog", "id", getPackageName()));
		rejectText.setText("");
		surfaceHolder = surfaceView.getHolder();
		// Registering this holder callback is what triggers surfaceChanged and surfaceDestroyed.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		Intent intent = getIntent();
		documentType = intent.getIntExtra("nMainId", 2);
		devcode = intent.getStringExtra("devcode");

		flag = intent.getIntExtra("flag", 0);
		// flag 2 means the front side already passed, so a prompt asks for the back side.
		if (flag == 2) {
			Toast.makeText(CameraActivity.this, "正面识别通过，请对准反面！",
					Toast.LENGTH_SHORT).show();
		}

		vehicleLicenseFlag = intent.getIntExtra("VehicleLicenseflag", 0);
		cropType = intent.getIntExtra("nCropType", 0);
		viewfinder.setIdcardType(documentType);
		viewfinder.setnCropType(cropType);
		viewfinder.setTvRejectRecog(rejectText);

		docTypeText.setTextColor(0xff3a74c1);

		// Maps the document type to its label. Types not listed leave the label unchanged, and for
		// type 2 a flag other than 1 or 2 also leaves it unchanged.
		switch (documentType) {
		case 4:
			docTypeText.setText(getString(R.string.Interim_ID_card));
			break;
		case 5:
			docTypeText.setText(getString(R.string.china_driver));
			break;
		case 6:
			docTypeText.setText(getString(R.string.china_driving_license));
			break;
		case 7:
			docTypeText.setText(getString(R.string.ChineseOfficer));
			break;
		case 9:
			docTypeText.setText(getString(R.string.EPT_HK_Macau));
			break;
		case 10:
			docTypeText.setText(getString(R.string.TRTTTMTP));
			break;
		case 11:
			docTypeText.setText(getString(R.string.MRTTTP));
			break;
		case 12: // 签证
			docTypeText.setText(getString(R.string.visa));
			break;
		case 13: // 护照
			docTypeText.setText(getString(R.string.passport));
			break;
		case 14:
			docTypeText.setText(getString(R.string.HRPO));
			break;
		case 15:
			docTypeText.setText(getString(R.string.HRPR));
			break;
		case 16:
			docTypeText.setText(getString(R.string.Household_Register));
			break;
		case 25:
			docTypeText.setText(getString(R.string.NTRTTTMTP));
			break;
		case 26:
			docTypeText.setText(getString(R.string.NTRTTTMTP_01));
			break;
		case 1012:
			docTypeText.setText(getString(R.string.New_IDCard_Macau));
			break;
		case 1013:
			docTypeText.setText(getString(R.string.Shenzhen_Resident_Permit));
			break;
		case 1030:
			docTypeText.setText(getString(R.string.National_health_insurance_card));
			break;
		case 1031:
			docTypeText.setText(getString(R.string.Taiwan_IDcard_front));
			break;
		case 1032:
			docTypeText.setText(getString(R.string.Taiwan_IDcard_reverse));
			break;
		case 2001:
			docTypeText.setText(getString(R.string.MyKad));
			break;
		case 2002:
			docTypeText.setText(getString(R.string.California_driver_license));
			break;
		case 2003:
			docTypeText.setText(getString(R.string.Driver_license));
			break;
		case 2004:
			docTypeText.setText(getString(R.string.Singapore_IDcard));
			break;
		case 2010:
			docTypeText.setText(getString(R.string.Indonesia_Id_Card));
			break;
		case 2011:
			docTypeText.setText(getString(R.string.Thailand_id_card));
			break;
		case 2:
			if (flag == 1) {
				docTypeText.setText(getString(R.string.ID_card));
			} else if (flag == 2) {
				docTypeText.setText(getString(R.string.ID_card_back));
			}
			break;
		case 22:
			docTypeText.setText(getString(R.string.NEEPT_HK_Macau));
			break;
		case 28:
			docTypeText.setText(getString(R.string.china_driver01));
			break;
		case 1001:
			docTypeText.setText(getString(R.string.HK_IDcard));
			break;
		case 1005:
			docTypeText.setText(getString(R.string.IDCard_Macau));
			break;
		case 1021:
			docTypeText.setText(getString(R.string.Beijingsscard));
			break;
		case 3000: // MRZ
			docTypeText.setText(getString(R.string.mrz));
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi") @TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// These metrics feed the diagonal and the screen size below; the layout methods refresh
		// them later.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		//设置摄像头不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT > 18) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(getResources().getIdentifier("demo_camera", "layout", getPackageName()));

		previewHelper = new CameraParametersHelper(this); // 相机配置帮助类
		displayWidth = previewHelper.displayWidth;
		displayHeight = previewHelper.displayHeight;

		// 根据对角线判断是否为平板
		screenDiagonal = Math.sqrt(Math.pow(displayMetrics.widthPixels
				/ displayMetrics.xdpi, 2)
				+ Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));

		previewHelper.hideNavigationBar(getWindow().getDecorView());
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// 记录当前Activity
		ActivityCollector.getInstance().addActivity(this);
	}

	/**
	 * Lays out the views with sizes taken from displayHeight. It also resets the shot and eject
	 * flags and registers the click listeners, just as layoutIdCardViews does.
	 */
	public void layoutPassportViews() {
		takePictureRequested = false;
		ejectRequested = false;
		takePicButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		viewfinder.setDirecttion(rotation);
		RelativeLayout.LayoutParams para6;
		para6 = new RelativeLayout.LayoutParams((int) (displayHeight * 0.05), (int) (displayHeight * 0.05));
		para6.leftMargin = (int) (displayWidth * 0.89);
		para6.topMargin = (int) (displayHeight * 0.08);
		flashButton.setLayoutParams(para6);

		RelativeLayout.LayoutParams para7;
		para7 = new RelativeLayout.LayoutParams((int) (displayHeight * 0.05), (int) (displayHeight * 0.05));
		para7.leftMargin = (int) (displayWidth * 0.02);
		para7.topMargin = (int) (displayHeight * 0.08);
		backButton.setLayoutParams(para7);
		RelativeLayout.LayoutParams para8;
		para8 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.15), (int) (displayWidth * 0.12));
		para8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		para8.topMargin = (int) (displayHeight * 0.07);
		spotButton.setLayoutParams(para8);
		spotButton.setOnClickListener(this);
		if (spotDetectionEnabled) {
			spotButton.setBackgroundResource(R.drawable.spot_dection_on);
		} else {
			spotButton.setBackgroundResource(R.drawable.spot_dection_off);
		}
		int w = previewHelper.surfaceWidth;
		int h = previewHelper.surfaceHeight;

		// The surface fills the display when its height already matches the display or has not
		// been measured yet (0).
		if (displayHeight == surfaceView.getHeight() || surfaceView.getHeight() == 0) {
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			surfaceView.setLayoutParams(para);
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params4.topMargin = (int) (displayHeight * 0.8);
			rejectText.setLayoutParams(params4);

			RelativeLayout.LayoutParams para1;
			para1 = new RelativeLayout.LayoutParams((int) (displayHeight * 0.1), (int) (displayHeight * 0.1));
			para1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			para1.topMargin = (int) (displayHeight * 0.75);
			takePicButton.setLayoutParams(para1);
		}

		RelativeLayout.LayoutParams para2;
		para2 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.6), (int) (displayHeight * 0.03));
		para2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		para2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ejectButton.setLayoutParams(para2);
		ejectButton.setBackgroundResource(R.drawable.locker_btn_def01);

		// When the chosen preview surface is smaller than the display, it is centred and the
		// take-picture button is moved to 83% of the width.
		if (w < displayWidth || h < displayHeight) { // 当预览尺寸不满足全屏时的处理
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(w, h);
			para.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceView.setLayoutParams(para);

			RelativeLayout.LayoutParams para1;
			para1 = new RelativeLayout.LayoutParams((int) (displayHeight * 0.1), (int) (displayHeight * 0.1));
			para1.addRule(RelativeLayout.CENTER_VERTICAL);
			para1.leftMargin = (int) (displayWidth * 0.83);
			takePicButton.setLayoutParams(para1);
		}
		if (screenDiagonal >= 8) {
			docTypeText.setTextSize(25);
			rejectText.setTextSize(25);
		} else {
			docTypeText.setTextSize(20);
			rejectText.setTextSize(20);
		}

		// MRZ mode hides the eject button, so a manual shot cannot be requested there.
		if (documentType == 3000) {
			ejectButton.setVisibility(View.GONE);
		} else {
			ejectButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Landscape layout in which button sizes come from displayWidth. Example with a 1920x1080
	 * display: the flash button is 96 px square at left 115 and top 86. Rotation is read again
	 * here so processFrame's comparison starts from the new value.
	 */
	public void layoutIdCardViews() {
		takePictureRequested = false;
		ejectRequested = false;
		takePicButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		viewfinder.setDirecttion(rotation);
		RelativeLayout.LayoutParams para6;
		para6 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.05), (int) (displayWidth * 0.05));
		para6.leftMargin = (int) (displayWidth * 0.06);
		para6.topMargin = (int) (displayHeight * 0.08);
		flashButton.setLayoutParams(para6);

		RelativeLayout.LayoutParams para7;
		para7 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.05), (int) (displayWidth * 0.05));
		para7.leftMargin = (int) (displayWidth * 0.06);
		// Anchors the back button near the bottom. Example at 1920x1080: (int) 1047.6 = 1047,
		// minus (int) 153.6 = 153, gives a top margin of 894.
		para7.topMargin = (int) (displayHeight * 0.97) - (int) (displayWidth * 0.08);
		backButton.setLayoutParams(para7);

		RelativeLayout.LayoutParams para8;
		para8 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.08), (int) (displayWidth * 0.07));
		para8.leftMargin = (int) (displayWidth * 0.05);
		para8.topMargin = (int) (displayHeight * 0.57) - (int) (displayWidth * 0.08);
		spotButton.setLayoutParams(para8);
		spotButton.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = (int) (displayHeight * 0.85);
		rejectText.setLayoutParams(layoutParams);

		if (spotDetectionEnabled) {
			spotButton.setBackgroundResource(R.drawable.spot_dection_on);
		} else {
			spotButton.setBackgroundResource(R.drawable.spot_dection_off);
		}

		int w = previewHelper.surfaceWidth;
		int h = previewHelper.surfaceHeight;
		// A width of 0 means the surface has not been measured yet, so it is sized to the whole
		// display.
		if (displayWidth == surfaceView.getWidth() || surfaceView.getWidth() == 0) {
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			surfaceView.setLayoutParams(para);
			RelativeLayout.LayoutParams para1;
			para1 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.1), (int) (displayWidth * 0.1));
			para1.addRule(RelativeLayout.CENTER_VERTICAL);
			para1.leftMargin = (int) (displayWidth * 0.885);
			takePicButton.setLayoutParams(para1);
		}

		RelativeLayout.LayoutParams para9;
		// The eject button is a thin strip on the right edge, 3% of the width by 40% of the
		// height.
		para9 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.03), (int) (displayHeight * 0.4));
		para9.addRule(RelativeLayout.CENTER_VERTICAL);
		para9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ejectButton.setLayoutParams(para9);
		ejectButton.setBackgroundResource(R.drawable.locker_btn);

		// A preview smaller than the display is centred, and the flash and back buttons move
		// inward to 10% of the width.
		if (w < displayWidth || h < displayHeight) { // 当预览尺寸不满足全屏时的处理
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(w, h);
			para.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceView.setLayoutParams(para);

			RelativeLayout.LayoutParams para10;
			para10 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.05), (int) (displayWidth * 0.05));
			para10.leftMargin = (int) (displayWidth * 0.1);
			para10.topMargin = (int) (displayHeight * 0.08);
			flashButton.setLayoutParams(para10);

			RelativeLayout.LayoutParams para11;
			para11 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.05), (int) (displayWidth * 0.05));
			para11.leftMargin = (int) (displayWidth * 0.1);
			para11.topMargin = (int) (displayHeight * 0.92) - (int) (displayWidth * 0.04);
			backButton.setLayoutParams(para11);

			RelativeLayout.LayoutParams para1;
			para1 = new RelativeLayout.LayoutParams((int) (displayWidth * 0.1), (int) (displayWidth * 0.1));
			para1.addRule(RelativeLayout.CENTER_VERTICAL);
			para1.leftMargin = (int) (displayWidth * 0.885);
			takePicButton.setLayoutParams(para1);
		}

		if (screenDiagonal >= 8) {
			docTypeText.setTextSize(25);
			rejectText.setTextSize(20);
		} else {
			docTypeText.setTextSize(20);
			rejectText.setTextSize(15);
		}

		if (documentType == 3000) {
			ejectButton.setVisibility(View.GONE);
		} else {
			ejectButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@SuppressLint("NewApi") @TargetApi(14)
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Does nothing until a camera exists. The first call runs layoutTask on the UI thread, and
		// later calls send previewHandler a what-0 message.
		if (camera != null) {
			try {
				if (firstFrame) {
					CameraActivity.this.runOnUiThread(layoutTask);
				} else {
					pendingMessage = new Message();
					previewHandler.sendMessage(pendingMessage);
				}
			} catch (Exception e) {
			}
			
			// Starts the autofocus loop through message 100.
			Message msg = new Message();
			msg.what = 100;
			focusHandler.sendMessage(msg);
		}
	}

	/**
	 * Opens the camera if needed and applies JPEG format, zero exposure compensation, the helper's
	 * preview size, the torch when it is on, and auto focus; it then registers this activity as
	 * the preview callback and starts the preview. Failures are only printed.
	 */
	public void startCamera() {
		try {
			if (camera == null) {
				camera = Camera.open();
			}

			previewWidth = previewHelper.previewWidth;
			previewHeight = previewHelper.previewHeight;

			cameraParams = camera.getParameters();
			cameraParams.setPictureFormat(ImageFormat.JPEG);
			cameraParams.setExposureCompensation(0);
			// A size of 0 means the helper has not chosen one yet, so the camera keeps its current
			// preview size.
			if (previewWidth != 0 && previewHeight != 0) {
				cameraParams.setPreviewSize(previewWidth, previewHeight);
			}
			try {
				camera.setPreviewDisplay(surfaceHolder);

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Applying the torch again keeps the flash state across restarts after a resume or
			// rotation.
			if (torchOn) {
				if (cameraParams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
			}		
			if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			// The callback is registered before startPreview so the first frames reach
			// onPreviewFrame.
			camera.setPreviewCallback(this);
			camera.setParameters(cameraParams);
			camera.setDisplayOrientation(orientation);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the same monitor as the synchronized processFrame, so the camera is released only
	 * after any frame in progress has finished.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			try {
				if (camera != null) {
					// The callback is cleared first so that no frame is delivered to a camera
					// being stopped and released.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
				Log.i("TAG", e.getMessage());
			}
		}
	}

	/**
	 * Same release sequence as surfaceDestroyed; a later startCamera or initCamera opens a new
	 * camera because the field is null.
	 */
	public void releaseCamera() {
		synchronized (this) {
			try {
				if (camera != null) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
				Log.i("TAG", e.getMessage());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the focus loop first keeps autoFocus from touching a released camera.
		focusHandler.removeMessages(100);
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientation = CameraParametersHelper.getDisplayOrientation(displayWidth,
				displayHeight, rotation, orientation);
		initCamera();
		startCamera();
		resumeFlag = true;
		Message mMessage = new Message();
		recogHandler.sendMessage(mMessage);
	}

	/**
	 * Re-chooses the preview size for the current orientation; only a full restart applies the
	 * size, which is why that happens only while resuming.
	 */
	public void PresentConfig(int displayRotation) {
		previewHelper.choosePreviewSize(camera, orientation,
				previewSizes);
		if (resumeFlag) {
			startCamera();
		} else {
			try {
				camera.setDisplayOrientation(orientation);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * If opening fails, a permission toast is shown and getParameters on the null camera throws;
	 * the outer catch then posts previewHandler message 100, so the layout still runs without a
	 * size choice.
	 */
	private void initCamera() {
		try {
			try {
				if (camera == null) {
					camera = Camera.open();
				}
			} catch (Exception exception) {
				Toast.makeText(getApplicationContext(), getString(R.string.openCameraPermission), Toast.LENGTH_SHORT).show();
			}
			cameraParams = camera.getParameters();
			previewSizes = cameraParams.getSupportedPreviewSizes();
			previewHelper.choosePreviewSize(camera, orientation,
					previewSizes);
		} catch (Exception e) {
			pendingMessage = new Message();
			pendingMessage.what = 100;
			previewHandler.sendMessage(pendingMessage);
		}
	}

	@Override
	protected void onDestroy() {
		// Both prompt message codes and the focus loop are removed so that no handler runs against
		// a destroyed activity.
		recogHandler.removeMessages(100);
		recogHandler.removeMessages(101);
		focusHandler.removeMessages(100);
		if (mainHandler != null) {
			mainHandler.removeCallbacks(resetBusyTask);
			mainHandler = null;
		}

		if (recogBinder != null) {
			unbindService(recogConnection);
			recogBinder = null;
		}

		releaseCamera();
		if (toneGenerator != null) {
			toneGenerator.release();
		}

		super.onDestroy();

	}

	/**
	 * When AUTO focus is supported, it triggers one focus run and schedules the next in 2500 ms.
	 * Otherwise it shows a toast once and the loop stops because nothing is posted.
	 */
	public void autoFocus() {
		if (camera != null) {
			try {
				if (camera.getParameters().getSupportedFocusModes() != null
						&& camera.getParameters().getSupportedFocusModes()
								.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					try {
						camera.autoFocus(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					focusHandler.sendEmptyMessageDelayed(100, 2500);
				} else {
					Toast.makeText(getBaseContext(),
									getString(R.string.unsupport_auto_focus),
									Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts. busy and pendingFrames = -1 stop all frame work before
		// finish, and the focus loop is removed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			busy = true;
			pendingFrames = -1;
			focusHandler.removeMessages(100);
			if (mainHandler != null) {
				mainHandler.removeCallbacks(resetBusyTask);
				mainHandler = null;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (busy) {
			return;
		}
		// Rotation is refreshed on every frame, even frames that are not processed, so
		// processFrame sees the latest value.
		rotation = getWindowManager().getDefaultDisplay().getRotation();	
		// At most one FrameThread runs at a time; frames that arrive while one is pending are
		// dropped.
		if (pendingFrames == 0){
			previewData = data;
			pendingFrames++;
			new FrameThread().start();
		} 
	}

	/**
	 * 处理视频预览帧
	 */
	public synchronized void processFrame() {
		// Synchronized with surfaceDestroyed and releaseCamera on this activity. Returning here
		// leaves pendingFrames unchanged.
		if (busy) {
			return;
		}

		// A turn pauses frames by setting busy and asks previewHandler, with a what-0 message, to
		// re-choose the size and lay out; previewHandler clears busy afterwards.
		if (rotation != lastRotation) {
			busy = true;
			Message msg = new Message();
			previewHandler.sendMessage(msg);
			lastRotation = rotation;
		}
		
		// One-time setup. MRZ mode sends main ID 1034 to the service while documentType stays
		// 3000.
		if (firstFrame) {
			firstFrame = false;

			previewSize = camera.getParameters().getPreviewSize();
			if (documentType == 3000) {
				RecogService.nMainID = 1034;
			} else {
				RecogService.nMainID = documentType;
			}

			RecogService.isRecogByPath = false;

			serviceIntent = new Intent(this, RecogService.class);
			// BIND_AUTO_CREATE starts the service if needed; recogBinder arrives later on the main
			// thread, so recognition begins on a later frame.
			bindService(serviceIntent, recogConnection, Context.BIND_AUTO_CREATE);

			// In portrait, the surface width matches the preview's shorter side (height); in
			// landscape it matches the preview width.
			if (orientation == 90 || orientation == 270) {
				scaleFactor = (float) previewHelper.surfaceWidth / previewSize.height;
			} else {
				scaleFactor = (float) previewHelper.surfaceWidth / previewSize.width;
			}

			// The viewfinder is offset by half the letterbox. Example: display width 1920 and
			// surface width 1800 give frameLeft 60.
			viewfinder.frameLeft = (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
			viewfinder.frameTop = (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
		}
		
		// Manual shot: it builds the paths, sets busy to stop frames and stops autofocus before
		// takePicture; the picture callback saves, recognizes and clears busy. Decrementing before
		// the return lets onPreviewFrame start threads again once busy clears.
		if (takePictureRequested && recogBinder != null) {
			RecogService.isRecogByPath = true;
			timestamp = buildTimestamp(); // 文件扩展名 用于保存
			fullImagePath = imageDir + "Android_ScanIDCard_" + timestamp + "_full.jpg";
			cutImagePath = imageDir + "Android_ScanIDCard_" + timestamp + "Cut.jpg";

			busy = true;
			focusHandler.removeMessages(100);
			camera.takePicture(shutterCallback, null, pictureCallback);
			pendingFrames--;
			return;
		}
		
		if (recogBinder != null && !takePictureRequested) {
			if (documentType != 3000) {
				if (!recogInProgress) {
					// Types 5 and 6 use a band of 0.64 × preview height in portrait and screen
					// fractions from 24% to 81% in landscape.
					if (documentType == 5 || documentType == 6) {
						if (orientation == 90 || orientation == 270) {
							// Portrait ROI in preview pixels: 2.5% margins across the height axis
							// and a band centred on the width axis. Example with a 1920x1080
							// preview: left 27, top (int)1228.8/2 = 614, right 1053, bottom
							// (int)2611.2/2 = 1305.
							recogBinder.SetROI((int) (previewSize.height * 0.025), (int) (previewSize.width - previewSize.height * 0.64) / 2,
									(int) (previewSize.height * 0.975), (int) (previewSize.width + previewSize.height * 0.64) / 2);
							roiLeft = (int) (previewSize.height * 0.025);
							roiTop = (int) (previewSize.width - previewSize.height * 0.64) / 2;
							roiRight = (int) (previewSize.height * 0.975);
							roiBottom = (int) (previewSize.width + previewSize.height * 0.64) / 2;
						} else if (orientation == 0 || orientation == 180) {
							// Landscape ROI: screen fractions, minus the letterbox offset, divided
							// by scaleFactor to reach preview pixels. Example with display,
							// surface and preview all 1920x1080 (scale 1): left 460, right 1555,
							// top 146, bottom 933.
							roiLeft = (int) ((displayWidth * 0.24 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiTop = (int) (((float) (displayHeight - displayWidth * 0.41004673)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							roiRight = (int) ((displayWidth * 0.81 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiBottom = (int) (((float) (displayHeight + displayWidth * 0.41004673)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							recogBinder.SetROI(roiLeft, roiTop, roiRight, roiBottom);
						}
					} else if (documentType == 2 || documentType == 1013 || documentType == 22
							|| documentType == 1030 || documentType == 1031 || documentType == 1032
							|| documentType == 1005 || documentType == 1001 || documentType == 2001
							|| documentType == 2004 || documentType == 2002 || documentType == 2003
							|| documentType == 14 || documentType == 15 || documentType == 25
							|| documentType == 26 || documentType == 2010 || documentType == 2011) {
						// This group of types uses a band of 0.59375 × preview height in portrait
						// and 20% to 85% of the width in landscape.
						if (orientation == 90 || orientation == 270) {
							recogBinder.SetROI(
									(int) (previewSize.height * 0.025),
									(int) (previewSize.width - previewSize.height * 0.59375) / 2,
									(int) (previewSize.height * 0.975),
									(int) (previewSize.width + previewSize.height * 0.59375) / 2);
							roiLeft = (int) (previewSize.height * 0.025);
							roiTop = (int) (previewSize.width - previewSize.height * 0.59375) / 2;
							roiRight = (int) (previewSize.height * 0.975);
							roiBottom = (int) (previewSize.width + previewSize.height * 0.59375) / 2;
						} else if (orientation == 0 || orientation == 180) {
							roiLeft = (int) ((displayWidth * 0.2 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiTop = (int) (((float) (displayHeight - displayWidth * 0.41004673)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							roiRight = (int) ((displayWidth * 0.85 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiBottom = (int) (((float) (displayHeight + displayWidth * 0.41004673)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							recogBinder.SetROI(roiLeft, roiTop, roiRight, roiBottom);
						}
					} else {
						// All other types use 0.659 in portrait and a vertical band of 0.45 ×
						// display width in landscape.
						if (orientation == 90 || orientation == 270) {
							recogBinder.SetROI((int) (previewSize.height * 0.025), (int) (previewSize.width - previewSize.height * 0.659) / 2,
									(int) (previewSize.height * 0.975), (int) (previewSize.width + previewSize.height * 0.659) / 2);
							roiLeft = (int) (previewSize.height * 0.025);
							roiTop = (int) (previewSize.width - previewSize.height * 0.659) / 2;
							roiRight = (int) (previewSize.height * 0.975);
							roiBottom = (int) (previewSize.width + previewSize.height * 0.659) / 2;
						} else if (orientation == 0 || orientation == 180) {
							roiLeft = (int) ((displayWidth * 0.2 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiTop = (int) (((float) (displayHeight - displayWidth * 0.45)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							roiRight = (int) ((displayWidth * 0.85 - (displayWidth - previewHelper.surfaceWidth) * 0.5) / scaleFactor);
							roiBottom = (int) (((float) (displayHeight + displayWidth * 0.45)
									/ 2.0F - (displayHeight - previewHelper.surfaceHeight) * 0.5) / scaleFactor);
							recogBinder.SetROI(roiLeft, roiTop, roiRight, roiBottom);
						}
					}

					// With cropType 0, orientations 0, 90, 180 and 270 map to rotate types 0, 1, 2
					// and 3; cropType 1 always uses 0.
					if (cropType == 0) {
						switch (orientation) {
						case 0:
							recogBinder.SetRotateType(0);
							break;
						case 180:
							recogBinder.SetRotateType(2);
							break;
						case 90:
							recogBinder.SetRotateType(1);
							break;
						case 270:
							recogBinder.SetRotateType(3);
							break;
						}
					} else {
						recogBinder.SetRotateType(0);
					}

					recogBinder.SetVideoStreamCropTypeEx(cropType);

					// A loadResult of 0 is required by every check that follows.
					loadResult = recogBinder.LoadBufferImageEx(previewData, previewSize.width, previewSize.height, 24, 0);
					if (cropType == 1) {
						recogBinder.SetPixClearEx(40);
					}

					// A spot result of 0 means a spot was found: a toast is shown through the
					// main-thread handler, and the side check is skipped for this frame. -2 marks
					// detection as off, so it never blocks.
					if (spotDetectionEnabled) {
						lightspotResult = recogBinder.DetectLightspot();
						if (lightspotResult == 0) {
							Message msg = new Message();
							msg.what = 1;
							lightToastHandler.sendMessage(msg);
						}
					} else {
						lightspotResult = -2;
					}

					// The side-check method depends on the type; types 2 and 3 also enable region
					// validity, 180-degree detection and the side flag.
					if (documentType == 5 || documentType == 6) {
						recogBinder.SetConfirmSideMethod(1);
					} else {
						if (documentType == 13 || documentType == 9
								|| documentType == 10
								|| documentType == 11
								|| documentType == 12) {
							recogBinder.SetConfirmSideMethod(2);
							recogBinder.IsDetectRegionValid(1);
						} else if (documentType == 3 || documentType == 2) {
							recogBinder.SetConfirmSideMethod(0);
							recogBinder.IsDetectRegionValid(1);
							recogBinder.IsDetect180Rotate(1);
							recogBinder.SetDetectIDCardType(flag);
						} else {
							recogBinder.SetConfirmSideMethod(4);
						}
					}

					int checkPic;
					// checkPic stays -1, which blocks recognition, unless the load succeeded, no
					// spot was found and the side check returned 0 or more.
					if (loadResult == 0 && lightspotResult != 0) {
						sideResult = recogBinder.ConfirmSideLineEx(0);
						if (cropType == 1) {
							recogBinder.GetFourSideLines(edgeFrame);

							// 将截边四边线坐标换算到屏幕坐标
							if (orientation != 0 && orientation != 180) {
								edgeFrame.ltStartX = (int) (edgeFrame.ltStartX * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.ltStartY = (int) (edgeFrame.ltStartY * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.lbStartX = (int) (edgeFrame.lbStartX * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.lbStartY = (int) (edgeFrame.lbStartY * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.rtStartX = (int) (edgeFrame.rtStartX * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.rtStartY = (int) (edgeFrame.rtStartY * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.rbStartX = (int) (edgeFrame.rbStartX * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.rbStartY = (int) (edgeFrame.rbStartY * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
							} else {
								edgeFrame.ltStartX = (int) (edgeFrame.ltStartX * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.ltStartY = (int) (edgeFrame.ltStartY * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.lbStartX = (int) (edgeFrame.lbStartX * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.lbStartY = (int) (edgeFrame.lbStartY * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.rtStartX = (int) (edgeFrame.rtStartX * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.rtStartY = (int) (edgeFrame.rtStartY * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
								edgeFrame.rbStartX = (int) (edgeFrame.rbStartX * scaleFactor)
										+ (int) ((displayWidth - previewHelper.surfaceWidth) * 0.5);
								edgeFrame.rbStartY = (int) (edgeFrame.rbStartY * scaleFactor)
										+ (int) ((displayHeight - previewHelper.surfaceHeight) * 0.5);
							}
						}
						if (sideResult >= 0) {
							checkPic = recogBinder.CheckPicIsClearEx();
						} else {
							checkPic = -1;
						}
					} else {
						checkPic = -1;
					}
					// The frame is redrawn on every processed frame with null text, leaving the
					// prompt to recogHandler.
					viewfinder.setViewfinderFrame(edgeFrame, null);
					// Recognition needs a side result above 0 (not just 0) and a clear picture.
					if (loadResult == 0 && sideResult > 0 && checkPic == 0) {
						timestamp = buildTimestamp();
						cutImagePath = imageDir + "Android_ScanIDCard_" + timestamp + ".jpg";
						infoTextPath = imageDir + "idcapture_" + timestamp + ".txt";
						headImagePath = imageDir + "head_" + timestamp + ".jpg";
						fullImagePath = imageDir + "Android_ScanIDCard_" + timestamp + "_full.jpg";
						// From here on, automatic frames skip recognition until a -6 result resets
						// this flag.
						recogInProgress = true;
						// The FrameSaver gets the camera's preview size and the ROI computed above
						// for this frame.
						new FrameSaver(previewData, previewSize.width, previewSize.height, roiLeft, roiTop, roiRight, roiBottom, "11");

						// Autofocus is stopped so that focusing does not run while the engine
						// reads this frame.
						focusHandler.removeMessages(100);
						startTime = System.currentTimeMillis();
						RecogService.isRecogByPath = false;
						recognize();
					}
				}
			} else {
				// MRZ识别
				frameWidth = previewSize.width;
				frameHeight = previewSize.height;
				roiLeft = (int) (previewSize.width * 0.15);
				roiRight = (int) (previewSize.width * 0.85);
				roiTop = previewSize.height / 3;
				roiBottom = previewSize.height * 2 / 3;
				recogBinder.SetROI(roiLeft, roiTop, roiRight, roiBottom);
				loadResult = recogBinder.LoadBufferImageEx(previewData, previewSize.width, previewSize.height, 24, 0);
				int checkPic = -1;
				if (loadResult == 0) {
					// Spot detection is forced off for MRZ, so the side check always runs once the
					// load succeeds.
					lightspotResult = -2;
					if (lightspotResult != 0) {
						sideResult = recogBinder.ConfirmSideLineEx(0);
						System.out.println("ConfirmSideSuccess：" + sideResult);
						// Only the MRZ side codes 1033, 1034 and 1036 go on to the sharpness
						// check, and a clear picture marks all four viewfinder edges.
						if (sideResult == 1034 
								|| sideResult == 1033
								|| sideResult == 1036) {
							checkPic = recogBinder.CheckPicIsClearEx();
							if (checkPic == 0) {
								viewfinder.setCheckLeftFrame(1);
								viewfinder.setCheckTopFrame(1);
								viewfinder.setCheckRightFrame(1);
								viewfinder.setCheckBottomFrame(1);
							}
						}
					}
				}
				
				if ((sideResult == 1034 
						|| sideResult == 1033
						|| sideResult == 1036)
						&& checkPic == 0) {
					// documentType takes the detected type, so recognize() sends 1033, 1034 or
					// 1036 as nMainID and the result intent carries it. It is 3000 again after, so
					// the frames that follow stay on this MRZ branch.
					documentType = sideResult;
					timestamp = buildTimestamp();
					fullImagePath = imageDir + "Android_ScanIDCard_" + timestamp + "_full.jpg";				
					// The full frame is saved on every qualifying frame, even when sideCaptured
					// then blocks recognition.
					saveYuvAsJpeg(fullImagePath);
					// sideCaptured lets only the first qualifying frame start recognition.
					// recognize() sets it back to false after a successful result or a -6.
					if (sideResult == 1033 && !sideCaptured) {
						sideCaptured = true;
						startTime = System.currentTimeMillis();
						timestamp = buildTimestamp();
						cutImagePath = imageDir + "Android_ScanIDCard_" + timestamp + ".jpg";
						infoTextPath = imageDir + "idcapture_" + timestamp + ".txt";
						headImagePath = imageDir + "head_" + timestamp + ".jpg";
						recognize();

						new FrameSaver(
								previewData, frameWidth, frameHeight, roiLeft, roiTop, roiRight,
								roiBottom, "11");
					} else if (sideResult == 1034 && !sideCaptured) {
						sideCaptured = true;
						startTime = System.currentTimeMillis();
						timestamp = buildTimestamp();
						cutImagePath = imageDir + "Android_ScanIDCard_"+ timestamp + ".jpg";
						infoTextPath = imageDir + "idcapture_" + timestamp + ".txt";
						headImagePath = imageDir + "head_" + timestamp + ".jpg";
						recognize();

						new FrameSaver(
								previewData, frameWidth, frameHeight, roiLeft, roiTop, roiRight,
								roiBottom, "11");
					} else if (sideResult == 1036 && !sideCaptured) {
						sideCaptured = true;
						startTime = System.currentTimeMillis();
						timestamp = buildTimestamp();
						cutImagePath = imageDir + "Android_ScanIDCard_" + timestamp + ".jpg";
						infoTextPath = imageDir + "idcapture_" + timestamp + ".txt";
						headImagePath = imageDir + "head_" + timestamp + ".jpg";
						recognize();

						new FrameSaver(
								previewData, frameWidth, frameHeight, roiLeft, roiTop, roiRight,
								roiBottom, "11");
					}
					documentType = 3000;
				}
			}
		} 
		
		// Reached when no early return was taken (the manual shot's return lowers it itself).
		// This makes pendingFrames 0 again, so onPreviewFrame can start the next FrameThread.
		pendingFrames--;
	}

	@SuppressWarnings("resource")
	private void saveYuvAsJpeg(String fullImagePath) {
		// Writes the whole preview frame to the given path as a JPEG, creating imageDir first.
		File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        YuvImage image = new YuvImage(previewData, yuvFormat, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), jpegQuality, os);

        FileOutputStream file = null;

        try {
            file = new FileOutputStream(fullImagePath);
            file.write(os.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
            	file.close();
                os.close();
            } catch (Exception e) {   
            }
        }
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Same exit steps as the back key.
		if (getResources().getIdentifier("imbtn_camera_back", "id", getPackageName()) == id) {
			busy = true;
			pendingFrames = -1;
			focusHandler.removeMessages(100);
			if (mainHandler != null) {
				mainHandler.removeCallbacks(resetBusyTask);
				mainHandler = null;
			}
			finish();
		} else if (getResources().getIdentifier("imbtn_flash", "id", getPackageName()) == id) {
			// The torch is toggled only when both TORCH and OFF are supported. The full parameter
			// set is rewritten each time, and the icon becomes flash_off while the torch is on and
			// flash_on while it is off.
			try {
				if (camera == null) {
					camera = Camera.open();
				}
				cameraParams = camera.getParameters();

				// On one device model the preview is stopped here and restarted after the change.
				if ("MX4".equals(Build.MODEL)) {
					camera.stopPreview();
				}

				if (cameraParams.getSupportedFlashModes() != null
						&& cameraParams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)
						&& cameraParams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
					if (!torchOn) {
						torchOn = true;
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						}
						cameraParams.setPictureFormat(ImageFormat.JPEG);
						cameraParams.setExposureCompensation(0);
						cameraParams.setPreviewSize(previewWidth, previewHeight);
						try {
							camera.setPreviewDisplay(surfaceHolder);

						} catch (IOException e) {
							e.printStackTrace();
						}
						camera.setPreviewCallback(this);
						camera.setParameters(cameraParams);
						flashButton.setBackgroundResource(R.drawable.flash_off);
					} else {
						torchOn = false;
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						}
						cameraParams.setPictureFormat(ImageFormat.JPEG);
						cameraParams.setExposureCompensation(0);
						cameraParams.setPreviewSize(previewWidth, previewHeight);
						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e) {
							e.printStackTrace();
						}

						camera.setPreviewCallback(this);
						camera.setParameters(cameraParams);
						flashButton.setBackgroundResource(R.drawable.flash_on);
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.unsupportflash), Toast.LENGTH_SHORT).show();
				}

				if ("MX4".equals(Build.MODEL)) {
					camera.startPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getResources().getIdentifier("imbtn_takepic", "id", getPackageName()) == id) {
			// Picked up by the next processed frame once the service is bound.
			takePictureRequested = true;
		} else if (getResources().getIdentifier("imbtn_eject", "id", getPackageName()) == id) {
			// Reveals the take-picture button in place of the eject button.
			ejectRequested = true;
			takePicButton.setVisibility(View.VISIBLE);
			ejectButton.setVisibility(View.GONE);
		} else if (getResources().getIdentifier("imbtn_spot_dection", "id",	getPackageName()) == id) {
			// Each toggle updates the icon and posts toast message 3 (off) or 2 (on).
			if (spotDetectionEnabled) { // 标志位为true时点击关闭光斑检测
				spotDetectionEnabled = false;
				spotButton.setBackgroundResource(R.drawable.spot_dection_off);
				Message msg = new Message();
				msg.what = 3;
				lightToastHandler.sendMessage(msg);
			} else { // 标志位为false时点击开启光斑检测
				spotDetectionEnabled = true;
				spotButton.setBackgroundResource(R.drawable.spot_dection_on);
				Message msg = new Message();
				msg.what = 2;
				lightToastHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Writes only when isSave is true. The parent folder is the text before the last "/", and a
	 * path without one makes substring throw. An existing file is deleted and recreated, and
	 * content is written in the platform's default charset.
	 */
	public void writeTextFile(String filePath, String content, boolean isSave) {// 根据标志判断是否生成文件，true时生成
		if (isSave) {
			System.out.println("path:" + filePath);
			File dir = new File(filePath.substring(0,filePath.lastIndexOf("/")));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
					OutputStream writer = new FileOutputStream(filePath);
					byte[] data = content.toString().getBytes();
					writer.write(data, 0, data.length);
					writer.flush();
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			} else {
				file.delete();
				try {
					file.createNewFile();
					OutputStream writer = new FileOutputStream(filePath);
					byte[] data = content.toString().getBytes();
					writer.write(data, 0, data.length);
					writer.flush();
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private ArrayList<Camera.Size> parsePreviewSizes(String sizesStr, Camera camera) {
		// Splits a comma list of "WxH" tokens. Example: "640x480,1280x720" gives two sizes. It
		// returns null for null input or when no token parses, and a non-numeric part throws from
		// parseInt.
		if (sizesStr == null)
			return null;

		Camera.Size size;
		StringTokenizer tokenizer = new StringTokenizer(sizesStr, ",");
		ArrayList<Camera.Size> sizes = new ArrayList<Camera.Size>();
		while (tokenizer.hasMoreElements()) {
			size = parseSize(tokenizer.nextToken(), camera);
			if (size != null)
				sizes.add(size);
		}
		if (sizes.size() == 0)
			return null;
		return sizes;

	}

	private Camera.Size parseSize(String sizeStr, Camera camera) {
		if (sizeStr == null)
			return null;

		// Splits at the first 'x'; a token without one yields null.
		int pos = sizeStr.indexOf('x');
		if (pos != -1) {
			String widthStr = sizeStr.substring(0, pos);
			String heightStr = sizeStr.substring(pos + 1);
			return camera.new Size(Integer.parseInt(widthStr),
					Integer.parseInt(heightStr));
		}

		return null;
	}

	/**
	 * 保存裁边图像（传入参数为裁边前预览数据和裁边参数）
	 * 
	 * @param saveDataBuff
	 *            原始影像数据
	 * @param saveFileName
	 *            存储文件名
	 * @param dir
	 *            存储目录
	 * @param left
	 *            裁边位置
	 * @param top
	 *            裁边位置
	 * @param right
	 *            裁边位置
	 * @param bottom
	 *            裁边位置
	 */
	public void saveCroppedJpeg(byte[] saveDataBuff, String saveFileName,
			String dir, int srcWidth, int srcHeight, int left, int top,
			int right, int bottom) {
		// left, top, right and bottom form the JPEG crop rect in source pixels; the file is
		// written to dir + saveFileName, so dir must end with a slash.
		FileOutputStream file = null; // 文件输出流
		// On one device model the frame is first turned 180 degrees.
		if ("Nexus 5X".equals(Build.MODEL)) {
			saveDataBuff = reverseNv21(saveDataBuff, srcWidth, srcHeight);
		}
		
		File destDir = new File(dir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		YuvImage yuvImage = new YuvImage(saveDataBuff, yuvFormat, srcWidth, srcHeight, null);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		yuvImage.compressToJpeg(new Rect(left, top, right, bottom), jpegQuality, os); // 图片压缩
		try {
			file = new FileOutputStream(dir + saveFileName);
			file.write(os.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				file.close();
				os.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 将NV21数据旋转180度
	private static byte[] reverseNv21(byte[] oldData, int width, int height) {
		// Rotates an NV21 frame 180 degrees: Y bytes are copied in reverse, then the interleaved
		// VU pairs are copied from last to first with each pair's byte order kept. Example with
		// width 2 and height 2: Y "abcd" becomes "dcba", and the single VU pair stays as it is.
		int ySize = width * height;
		int totalSize = ySize * 3 / 2;
		byte[] data = new byte[totalSize];
		int dst = 0;

		for (int i = ySize - 1; i >= 0; i--) {
			data[dst] = oldData[i];
			dst++;
		}

		for (int i = totalSize - 1; i >= ySize; i -= 2) {
			data[dst] = oldData[i - 1];
			dst++;
			data[dst] = oldData[i];
			dst++;
		}
		return data;
	}

	/**
	 * Builds fourteen digits: the year, then month, day, hour, minute and second each zero-padded
	 * to two digits. Time months start at 0, hence the +1. Two calls within one second give the
	 * same name.
	 */
	public String buildTimestamp() {
		String timeStampStr = "";
		Time today = new Time();
		today.setToNow();
		int year = today.year;
		int month = today.month + 1;
		int day = today.monthDay;
		int hour = today.hour;
		int minute = today.minute;
		int second = today.second;

		if (month < 10) {
			timeStampStr = String.valueOf(year) + "0" + String.valueOf(month);
		} else {
			timeStampStr = String.valueOf(year) + String.valueOf(month);
		}
		if (day < 10) {
			timeStampStr = timeStampStr + "0" + String.valueOf(day);
		} else {
			timeStampStr = timeStampStr + String.valueOf(day);
		}
		if (hour < 10) {
			timeStampStr = timeStampStr + "0" + String.valueOf(hour);
		} else {
			timeStampStr = timeStampStr + String.valueOf(hour);
		}
		if (minute < 10) {
			timeStampStr = timeStampStr + "0" + String.valueOf(minute);
		} else {
			timeStampStr = timeStampStr + String.valueOf(minute);
		}
		if (second < 10) {
			timeStampStr = timeStampStr + "0" + String.valueOf(second);
		} else {
			timeStampStr = timeStampStr + String.valueOf(second);
		}
		return timeStampStr;
	}

	/**
	 * Called from processFrame on a FrameThread and from the picture callback. It fills the
	 * parameters, reads the engine result, records the paths, and then relaunches for the back
	 * side or opens the result screen.
	 */
	public void recognize() {
		RecogParameterMessage lpRecogParameterMessage = new RecogParameterMessage();

		lpRecogParameterMessage.nTypeLoadImageToMemory = 0;
		// In MRZ mode documentType holds the detected side code (1033, 1034 or 1036) during this
		// call.
		lpRecogParameterMessage.nMainID = documentType;
		lpRecogParameterMessage.nSubID = null;
        lpRecogParameterMessage.GetSubID = true;
        lpRecogParameterMessage.GetVersionInfo = true;
		lpRecogParameterMessage.logo = "";
		lpRecogParameterMessage.userdata = "";
		lpRecogParameterMessage.sn = "";
		lpRecogParameterMessage.authfile = "";
        lpRecogParameterMessage.isSaveCut = true;
		lpRecogParameterMessage.triggertype = 0;
		lpRecogParameterMessage.devcode = RecogData.devcode;
		lpRecogParameterMessage.isOnlyClassIDCard = true;

		// Both branches pass the same frame and paths; type 2 also turns on auto classification.
		if (documentType == 2) {
			lpRecogParameterMessage.isAutoClassify = true;

			lpRecogParameterMessage.nv21bytes = previewData;
			lpRecogParameterMessage.nv21_width = previewSize.width;
			lpRecogParameterMessage.nv21_height = previewSize.height;
			lpRecogParameterMessage.lpHeadFileName = headImagePath;
			lpRecogParameterMessage.lpFileName = fullImagePath;
			lpRecogParameterMessage.cutSavePath = cutImagePath;
		} else {
			lpRecogParameterMessage.nv21bytes = previewData;
			lpRecogParameterMessage.nv21_width = previewSize.width;
			lpRecogParameterMessage.nv21_height = previewSize.height;
			lpRecogParameterMessage.lpHeadFileName = headImagePath;
			lpRecogParameterMessage.lpFileName = fullImagePath;
			lpRecogParameterMessage.cutSavePath = cutImagePath;
		}

		// A manual shot asks the engine to cut the image with process type 7 and set type 1;
		// automatic frames are not cut.
		if (takePictureRequested) {
			lpRecogParameterMessage.isCut = true;
			lpRecogParameterMessage.nProcessType = 7;
			lpRecogParameterMessage.nSetType = 1;
		} else {
			lpRecogParameterMessage.isCut = false;
		}

		try {
			// 识别返回的结果信息
			recogResult = recogBinder.getRecogResult(lpRecogParameterMessage);
			
			// The full frame is saved here only for automatic recognition that is not -6; the
			// picture callback already saved it for manual shots.
			if (false == takePictureRequested && recogResult.ReturnRecogIDCard != -6) {
				saveYuvAsJpeg(fullImagePath);
			}
			
			// Success needs authority, init and load all at 0 and a positive recognition result.
			if (recogResult.ReturnAuthority == 0 && recogResult.ReturnInitIDCard == 0
					&& recogResult.ReturnLoadImageToMemory == 0 && recogResult.ReturnRecogIDCard > 0) {
				runOnUiThread(clearOverlayTask);
				// 识别结果字段名
				String[] GetFieldName = recogResult.GetFieldName;
				// 识别结果字段值
				String[] GetRecogResult = recogResult.GetRecogResult;
                sideCaptured = false;

				// Starts at index 1, so field 0 is never added; fields whose value is null are
				// skipped.
				for (int i = 1; i < GetFieldName.length; i++) {
					if (GetRecogResult[i] != null) {
						if (!recogResultString.equals("")) {
							recogResultString = recogResultString + GetFieldName[i] + ":"+ GetRecogResult[i] + ",";
						} else {
							recogResultString = GetFieldName[i] + ":"+ GetRecogResult[i] + ",";
						}
					}
				}

				// 获取Vibrator服务
				vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
				// 设置震动时间
				vibrator.vibrate(200);
				Log.d("ocr", "HeadJpgPath------->" + headImagePath);
				Log.d("ocr", "recogResultString------->" + recogResultString);
				Log.d("ocr", "picPathString------->" + cutImagePath);

				// On the back side only the back image path is stored, keeping the front's text
				// and head image.
				if (flag != 2) {
					RecogData.picPathString = cutImagePath;
					RecogData.recogResultString = recogResultString;
					RecogData.headJpgPath = headImagePath;
				} else {
					RecogData.backImagePath = cutImagePath;
				}

				// 身份证正面识别完成后切换到反面
				if (documentType == 2 && flag == 1) {
					launchNextSide(2);
				} else {
					// The focus loop and camera are released before finishAll; the result intent
					// is limited to this package.
					focusHandler.removeMessages(100);
					releaseCamera();
					ActivityCollector.getInstance().finishAll();
					Intent intent = new Intent("com.pet.ocr.face").setPackage(getPackageName());
					intent.putExtra("headJpgPath", RecogData.headJpgPath);
					intent.putExtra("recogResultString", RecogData.recogResultString);
					intent.putExtra("picPathString", RecogData.picPathString);
					intent.putExtra("back_image_path", RecogData.backImagePath);
					intent.putExtra("nMainIDX", documentType);
					startActivity(intent);
				}

			} else {
				String strVersionInfo = "";
				// The message reports the first stage that failed, checked in order: authority,
				// init, load, then recognition.
				if (recogResult.ReturnAuthority == -100000) {
					strVersionInfo = getString(R.string.exception) + recogResult.ReturnAuthority;
				} else if (recogResult.ReturnAuthority != 0) {
					strVersionInfo = getString(R.string.exception1) + recogResult.ReturnAuthority;
				} else if (recogResult.ReturnInitIDCard != 0) {
					strVersionInfo = getString(R.string.exception2) + recogResult.ReturnInitIDCard;
				} else if (recogResult.ReturnLoadImageToMemory != 0) {
					switch (recogResult.ReturnLoadImageToMemory) {
					case 3:
						strVersionInfo = getString(R.string.exception3) + recogResult.ReturnLoadImageToMemory;
						break;
					case 1:
						strVersionInfo = getString(R.string.exception4) + recogResult.ReturnLoadImageToMemory;
						break;
					default:
						strVersionInfo = getString(R.string.exception5) + recogResult.ReturnLoadImageToMemory;
						break;
					}
				} else if (recogResult.ReturnRecogIDCard <= 0) {
					if (recogResult.ReturnRecogIDCard == -6) { //分类不一致
						strVersionInfo = getString(R.string.exception9);
					} else {
						strVersionInfo = getString(R.string.exception6) + recogResult.ReturnRecogIDCard;
					}
				}
				// 分类不一致时仅在手动拍摄时提示
				if (recogResult.ReturnRecogIDCard != -6 || true == takePictureRequested){
					final String message = strVersionInfo;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Toast needs the main thread's Looper; a FrameThread has none.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), getString(R.string.recognized_failed), Toast.LENGTH_SHORT).show();
				}
			});
		} finally {

			// A -6 result resets the gates so automatic frames retry, and restarts autofocus;
			// after a manual -6 the shot flag is cleared and the service unbound. Any other
			// outcome unbinds if bound.
			if (recogResult != null && recogResult.ReturnRecogIDCard == -6) {
				recogInProgress = false;
				sideCaptured = false;
				sideResult = -1;
				loadResult = -1;
				focusHandler.sendEmptyMessageDelayed(100, 0);
				if (takePictureRequested) {
					takePictureRequested = false;
					if (recogBinder != null) {
						unbindService(recogConnection);
						recogBinder = null;
					}
				}
			} else if (recogBinder != null) {
				unbindService(recogConnection);
				recogBinder = null;
			}
		
		}
	}

	/**
	 * 正反面切换
	 * @param mainId
	 */
	private void launchNextSide(int mainId) {

		// Closes every collected activity, then starts this screen again for the back side with
		// flag 2 and cropType 0. On API 23 and later with missing permissions, PermissionActivity
		// is started instead.
		ActivityCollector.getInstance().finishAll();

		Intent mainIntent = new Intent(this, CameraActivity.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionsChecker checker = new PermissionsChecker(CameraActivity.this);
			if (checker.lacksPermissions(MainActivity.PERMISSIONS)) { 
				PermissionActivity.startActivityForResult(CameraActivity.this, 0, mainId, RecogData.devcode, 2, 0, 1, MainActivity.PERMISSIONS);
			} else {
				mainIntent.putExtra("nMainId", mainId);
				mainIntent.putExtra("devcode", RecogData.devcode);
				mainIntent.putExtra("flag", 2);
				mainIntent.putExtra("nCropType", 0);
				startActivity(mainIntent);
			}
		} else {
			mainIntent.putExtra("nMainId", mainId);
			mainIntent.putExtra("devcode", RecogData.devcode);
			mainIntent.putExtra("flag", 2);
			mainIntent.putExtra("nCropType", 0);
			startActivity(mainIntent);
		}
	}

	/**
	 * The camera starts from onResume and layout happens in surfaceChanged, so nothing is needed
	 * here.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * Runs one processFrame at raised priority; onPreviewFrame creates one thread per accepted
	 * frame.
	 */
	class FrameThread extends Thread {
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			processFrame();
		}

	}

}
