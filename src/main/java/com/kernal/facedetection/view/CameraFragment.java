/*
 * Runs a front-camera liveness check and saves a face photo when it passes. Each preview frame
 * goes to a worker thread that asks the detector about the current required action. Results are
 * posted as numbered messages to a main-thread Handler, which updates the prompt text and
 * animation. Passing the last action starts a two-second timer task that rotates and crops the
 * latest frame into a JPEG, after which the result is opened and the activity finishes. Losing the
 * face resets progress to the first action, and pausing releases the camera and forces the
 * detector to initialize again on the next session.
 */
package com.kernal.facedetection.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.auth.FaceAuthManager;
import com.kernal.camera.CameraUtils;
import com.kernal.camera.PreviewSurfaceView;
import com.kernal.facedetection.FaceDetection_Camera;
import com.kernal.facedetection.R;
import com.kernal.util.IntArrays;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CameraFragment extends Fragment implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private PreviewSurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	/**
	 * True when the display is narrower than it is tall; it is passed to the preview view and to
	 * the preview-size search.
	 */
	private Boolean portrait;
	private Camera camera;
	private ImageView faceImage;
	private TextView tipText;
	private MyGifView gifView;

	/**
	 * Replaced by a new instance in every `onStart` and released in `onDestroy`, so code must not
	 * hold on to an older reference.
	 */
	public FaceAuthManager detector;

	private RelativeLayout.LayoutParams layoutParams;

	// 正在检测的帧数
	private int pendingFrames = 0;

	/**
	 * Latest frame accepted for detection. The capture task reads it two seconds after it is
	 * scheduled, so the saved photo is whichever frame was accepted most recently at that moment,
	 * not the one that passed the last action.
	 */
	private byte[] frameData;
	/**
	 * Used only to open the saved photo once capture succeeds.
	 */
	private FaceDetection_Camera faceSaver;

	private Point previewSize;
	private Map<String, Boolean> resultMap;
	private int srcWidth;
	private int srcHeight;// 屏幕的宽高
	private Point srcSize; // 屏幕宽高
	/**
	 * Chosen in `startPreview` and used for detection, for the detect region and as the unrotated
	 * frame size in `saveJpeg`.
	 */
	private int previewWidth, previewHeight;// 预览尺寸
	/**
	 * Written by the capture task on the timer thread and read by message 3 on the main thread.
	 */
	private String savedPath;

	private static final String photoDir = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera/";

	/**
	 * Overwritten on every `sendMessage`; each call builds a fresh `Message`, so no queued message
	 * is reused.
	 */
	private Message message;
	// 检测区域
	private int[] detectRegion = { 0, 0, 0, 0 };
	// 检测结果
	private int detectResult = -1;
	// 检测区域
	private int regionTop, regionLeft, regionBottom, regionRight;

	/**
	 * Gates the one-time detector setup in `runDetection`. `onPause` sets it back to true, so
	 * setup runs again with the next camera.
	 */
	private boolean firstFrame = true;

	/**
	 * Starts true so the first `openCamera` leaves preview to `surfaceCreated`. `onPause` sets it
	 * false, so a later reopen starts preview right away, because the surface may not be created
	 * again.
	 */
	private boolean previewEnabled = true;

	// 活体检测的顺序
	private int[] actionSequence = { 1, 2, 3, 4, 6, 7 };

	// 每次活体检测的动作个数
	private int actionCount = 2;

	// 每次活体检测的动作序列
	private int[] actions = new int[actionCount];

	// 当前这个阶段需要检测的动作
	private int currentAction = 1;

	// 检测动作序列下标
	private int actionIndex = 0;

	// 是否需要提示
	private Boolean hintPending = true;

	/**
	 * Filled and applied in `startPreview`; the JPEG quality set here affects camera still
	 * pictures, not the JPEGs written by `saveJpeg`.
	 */
	Camera.Parameters cameraParams;

	// 拍照线程
	private Timer timer = new Timer();

	// 是否在拍照
	private boolean captureScheduled = false;

	// 是否使用时间戳，拍照的时候使用
	private boolean useTimestamp = true;

	/**
	 * Kept between captures. When `useTimestamp` is false the previous name is reused, so a
	 * retried capture writes over the file of the abandoned one.
	 */
	private String timestamp = "";

	// 声音池
	private SoundPool soundPool;

	// 声音是否加载完成
	private boolean soundLoaded = false;

	/**
	 * Created on the thread that builds the fragment, so every message is handled there, including
	 * those sent from the detect, sound and timer threads. Codes: 0 no face, 1 prompt for
	 * `currentAction`, 2 start capture, 3 capture written, 4 show the init code, 5 sounds ready.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Resources are looked up by name at run time, so renaming a string or drawable silently
		// breaks its prompt rather than failing the build.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 没有检测到人脸
			case 0:
				tipText.setText(getResources().getIdentifier("no_face", "string",
						getActivity().getPackageName()));
				break;

			// 活体检测进行中
			case 1:
				// `currentAction` is written by the detect thread; by the time this runs it may
				// already hold a later action.
				if (currentAction == 1) {
					// 张嘴
					gifView.setMovieResource(getResources().getIdentifier("face_openmouth_gif",
							"drawable", getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("open_mouth", "string",
							getActivity().getPackageName()));
					break;
				} else if (currentAction == 2) {
					// 眨眼
					gifView.setMovieResource(getResources().getIdentifier("face_blinks_gif",
							"drawable", getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("blinks", "string", getActivity()
							.getPackageName()));
					break;
				} else if (currentAction == 3) {
					// 摇头（包含向左摇头和向右摇头）
					gifView.setMovieResource(getResources().getIdentifier("shakehead", "drawable",
							getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("shakehead", "string",
							getActivity().getPackageName()));
					break;
				} else if (currentAction == 4) {
					// 点头（包含向上点头和向下点头）
					gifView.setMovieResource(getResources().getIdentifier("nod_down", "drawable",
							getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("nod_down", "string", getActivity()
							.getPackageName()));
					break;
				} else if (currentAction == 5) {
					// 向上点头
					gifView.setMovieResource(getResources().getIdentifier("nod_up", "drawable",
							getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("nod_up", "string", getActivity()
							.getPackageName()));
					break;
				} else if (currentAction == 6) {
					// 向右摇头
					gifView.setMovieResource(getResources().getIdentifier("right_shakehead",
							"drawable", getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("right_shakehead", "string",
							getActivity().getPackageName()));
					break;
				} else if (currentAction == 7) {
					// 向左摇头
					gifView.setMovieResource(getResources().getIdentifier("left_shakehead",
							"drawable", getActivity().getPackageName()));
					tipText.setText(getResources().getIdentifier("left_shakehead", "string",
							getActivity().getPackageName()));
					break;
				}
				// 其他动作值时继续进入拍照流程
			// 正在拍照
			case 2:
				// 拍照状态
				captureScheduled = true;
				// The flag set just above stops `runDetection` from sending further 2 messages
				// once this one has been handled.
				gifView.setMovieResource(getResources().getIdentifier("directcamera", "drawable",
						getActivity().getPackageName()));
				tipText.setText(getResources().getIdentifier("directcamera", "string", getActivity()
						.getPackageName()));
				// Runs on the `Timer` thread, not the main thread, so it only writes the file and
				// posts message 3 instead of touching views.
				TimerTask task = new TimerTask() {
					@Override
					public void run() {

						// A fresh name is made only when the previous capture was not abandoned;
						// see message 3.
						if (useTimestamp) {
							// 以当前时间生成JPEG文件名
							timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date(System.currentTimeMillis()));
						}
						savedPath = photoDir + "Face_" + timestamp + ".jpg";
						// 将原始YUV数据旋转、裁剪后保存为JPEG文件
						if (saveJpeg(frameData, "Face_" + timestamp + ".jpg",
								photoDir, previewWidth, previewHeight,
								detectRegion[0], detectRegion[1],
								detectRegion[2], detectRegion[3])) {
							CameraFragment.this.sendMessage(3);
						} else {
							// Nothing was written, so no result opens and capturing is allowed
							// again.
							captureScheduled = false;
						}
					}
				};
				// Gives the user two seconds to hold still before the frame is read.
				timer.schedule(task, 2000);

				break;
			// 生成的照片成功
			case 3:
				// `actionIndex` drops back to 0 only when a face is lost. Reaching here with 0
				// means the face left during the wait, and a null camera means the screen was left
				// (`onPause` released it). Either way the result is not opened and capturing is
				// allowed again.
				if (actionIndex == 0 || camera == null) {
					// 跳出活体检测主流程
					captureScheduled = false;
					useTimestamp = false;
				} else {
					tipText.setText(getResources().getIdentifier("done", "string", getActivity()
							.getPackageName()));
					// 重置状态变量
					actionIndex = 0;
					useTimestamp = true;
					// The callback is cleared first so no further frame starts a detection while
					// the camera stops and the activity finishes.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					faceSaver.openOcrResult(getActivity(), savedPath);
					getActivity().finish();
				}
				break;
			case 4:
				// Shows the raw code returned by `detector.init()` when it is neither usable nor
				// the initial -1.
				tipText.setText(String.valueOf(detectResult));
				break;
			case 5:
				// 声音已经加载完成
				soundLoaded = true;
				break;
			}
		}
	};

	/**
	 * One thread is started per accepted frame. `pendingFrames` keeps at most one running at a
	 * time.
	 */
	class DetectThread extends Thread {
		public DetectThread() {
		}

		@Override
		public void run() {
			// Raised priority so detection keeps pace with the preview.
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			runDetection();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 创建视图
		View creatView = createView(inflater, container, savedInstanceState);
		Window window = getActivity().getWindow();
		// 强制全屏
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 屏幕不变暗
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 音量键调节媒体音量
		getActivity().getWindow().setVolumeControlStream(
				AudioManager.STREAM_MUSIC);

		// 对当前的进行次序拷贝
		actionSequence = IntArrays.reorder(actionSequence);
		// Copies the first `actionCount` codes of the reordered sequence. With 2 of 6 entries the
		// user is asked for two actions, for example {3, 6}.
		for (int i = 0; i < actionCount; i++) {
			actions[i] = actionSequence[i];
		}

		// 开启线程加载声音，以免卡住主线程
		new Thread(new Runnable() {
			public void run() {
				try {
					soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
					// A country of "CN" picks one set of eight clips; any other country picks the
					// matching set prefixed "us_".
					String lang = getResources().getConfiguration().locale
							.getCountry();
					if (lang.equals("CN")) {
						soundPool.load(getActivity().getAssets()
								.openFd("open_mouth.ogg"), 1);
						soundPool.load(
								getActivity().getAssets()
										.openFd("blinks.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"shakehead.ogg"), 1);
						soundPool.load(
								getActivity().getAssets()
										.openFd("nod_down.ogg"), 1);
						soundPool.load(
								getActivity().getAssets().openFd("nod_up.ogg"),
								1);
						soundPool.load(getActivity().getAssets().openFd(
								"right_shakehead.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"left_shakehead.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"directcamera.ogg"), 1);
					} else {
						soundPool.load(getActivity().getAssets()
								.openFd("us_open_mouth.ogg"), 1);
						soundPool.load(getActivity().getAssets()
								.openFd("us_blinks.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"us_shakehead.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"us_nod_down.ogg"), 1);
						soundPool.load(
								getActivity().getAssets()
										.openFd("us_nod_up.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"us_right_shakehead.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"us_left_shakehead.ogg"), 1);
						soundPool.load(getActivity().getAssets().openFd(
								"us_directcamera.ogg"), 1);
					}
					// Sent only if every load call returned. An `IOException` from any `openFd`
					// skips it, leaving `soundLoaded` false, and then the detector is never
					// initialized.
					sendMessage(5);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
		return creatView;
	}

	@SuppressLint("NewApi")
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater, container and saved state are not used; the whole tree is built in code.
		return buildLayout();
	}

	// 显示提示语，和人脸区域框
	private View buildLayout() {
		// Reads the display size once. Every later size and margin in this method is a fraction of
		// these values.
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		portrait = display.getWidth() < display.getHeight();
		srcWidth = display.getWidth();
		srcHeight = display.getHeight();
		srcSize = new Point(srcWidth, srcHeight);
		System.out.println("srcWidth:" + srcWidth + ";srcHeight:" + srcHeight);
		previewView = new PreviewSurfaceView(getActivity(), portrait);
		// 外部包装的FramLayout
		FrameLayout wrappdFrame = new FrameLayout(getActivity());
		android.widget.FrameLayout.LayoutParams wrapptedParam = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		wrapptedParam.gravity = Gravity.CENTER_VERTICAL;
		// Overrides the gravity set just above, so the frame ends up top-aligned.
		wrapptedParam.gravity = Gravity.TOP;
		wrappdFrame.setLayoutParams(wrapptedParam);
		wrappdFrame.addView(previewView, wrapptedParam);

		// 用来显示动作库中的gif图片
		gifView = new MyGifView(getActivity());
		// 屏幕上的人脸上的椭圆，不是很准确
		ImageView circleImage = new ImageView(getActivity());
		tipText = new TextView(getActivity());
		faceImage = new ImageView(getActivity());
		ImageView cancel = new ImageView(getActivity());

		View view = new View(getActivity());
		View leftVeiw = new View(getActivity());
		View rightView = new View(getActivity());

		// 顶级的RelativeLayout
		RelativeLayout topLayout = new RelativeLayout(getActivity());
		// ---
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// `faceImage` has id 1, which the three white views use in their LEFT_OF, RIGHT_OF and
		// BELOW rules. They fill the screen around it, so the camera preview shows only in the
		// area the face image covers.
		faceImage.setBackgroundResource(getResources().getIdentifier("face", "mipmap",
				getActivity().getPackageName()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		faceImage.setLayoutParams(layoutParams);
		faceImage.setId(1);
		topLayout.addView(faceImage, layoutParams);
		// ---
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		leftVeiw.setBackgroundColor(0xffffffff);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 1);
		topLayout.addView(leftVeiw, layoutParams);
		// ---
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightView.setBackgroundColor(0xffffffff);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		topLayout.addView(rightView, layoutParams);
		// ---
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(Color.parseColor("#ffffff"));
		layoutParams.addRule(RelativeLayout.BELOW, 1);
		topLayout.addView(view, layoutParams);
		// ---
		if (srcWidth * 4 == srcHeight * 3) {
			layoutParams = new RelativeLayout.LayoutParams(
					(int) (srcWidth * 0.2), (int) (srcWidth * 0.2));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = (int) (srcHeight * 0.01);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(
					(int) (srcWidth * 0.4), (int) (srcWidth * 0.4));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = (int) (srcHeight * 0.1);
		}
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gifView.setMovieResource(getResources().getIdentifier("face_blinks_gif",
				"drawable", getActivity().getPackageName()));

		gifView.setLayoutParams(layoutParams);
		topLayout.addView(gifView, layoutParams);
		// ---
		if (srcWidth * 4 == srcHeight * 3) {
			// The circle is one hundredth of the width smaller than the animation and sits
			// slightly higher, so it is drawn over the animation's edge.
			layoutParams = new RelativeLayout.LayoutParams(
					(int) (srcWidth * 0.19), (int) (srcWidth * 0.19));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = (int) (srcHeight * 0.0099);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(
					(int) (srcWidth * 0.39), (int) (srcWidth * 0.39));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = (int) (srcHeight * 0.103);
		}
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		circleImage.setBackgroundResource(getResources().getIdentifier("shape_circle", "drawable",
				getActivity().getPackageName()));
		circleImage.setLayoutParams(layoutParams);
		topLayout.addView(circleImage, layoutParams);

		// ---显示提示语的文本框
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (srcWidth * 4 == srcHeight * 3) {
			layoutParams.topMargin = (int) (srcHeight * 0.005);
		} else {
			layoutParams.topMargin = (int) (srcHeight * 0.1);
		}
		// Top margin follows the same 3:4 test: 0.5% of the height on 3:4 screens, otherwise 10%.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tipText.setText(getResources().getIdentifier("initing", "string",getActivity()
				.getPackageName()));
		tipText.setTextSize(20);
		tipText.setTextColor(0xff3c4451);
		tipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tipText.setLayoutParams(layoutParams);
		topLayout.addView(tipText, layoutParams);

		// ---关闭
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both margins scale with width; a 1080 px wide screen gives 69 px.
		layoutParams.topMargin = (int) (srcWidth * 0.0648);
		layoutParams.leftMargin = (int) (srcWidth * 0.0648);
		cancel.setImageResource(R.mipmap.cross);
		cancel.setLayoutParams(layoutParams);

		topLayout.addView(cancel, layoutParams);
		// Closing the activity is the only cleanup; the camera is released by `onPause` as the
		// activity goes away.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		wrappdFrame.addView(topLayout);
		return wrappdFrame;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The surface callback is registered here rather than in `onCreateView`, so preview can
		// start as soon as the surface exists.
		faceSaver = new FaceDetection_Camera();
		// A start after a stop replaces the detector, so the one it replaces is released.
		if (detector != null) {
			// Releasing first keeps only one detector alive when a start follows a stop.
			detector.release();
		}
		detector = new FaceAuthManager(getActivity());

		// 初始化预览视图并关联回调
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 自动锁定，隐藏虚拟按键，全屏模式
		CameraUtils.hideSystemUi(getActivity().getWindow()
				.getDecorView());

		// Opened on every resume; `onPause` releases it so other apps can use the camera.
		openCamera();
	}

	/**
	 * Does nothing if a camera is already held. On failure a toast is shown and `camera` stays
	 * null, so `startPreview` and message 3 treat the session as having no camera.
	 */
	private void openCamera() {
		if (camera == null) {
			try {
				// Camera.open()：默认打开后置摄像头
				// Camera.open(cameraId):打开指定的摄像头
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				// Only a reopen after `onPause` starts preview here; on first open
				// `surfaceCreated` does it.
				if (!previewEnabled) {
					startPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("camara", "Exception--------->" + e.toString());
				Toast toast = Toast.makeText(getActivity(), getResources().getIdentifier("OpenCamera_catch",
						"string", getActivity().getPackageName()),// 摄像头已被其他程序占用或开启
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void startPreview() {
		if (camera != null) {
			// 设置之前检查摄像头支持的各属性
			previewSize = CameraUtils.findPreviewSize(camera, portrait, srcSize);
			previewWidth = previewSize.x;
			previewHeight = previewSize.y;

			// 设置参数
			cameraParams = camera.getParameters();

			// 输出格式：JPG
			cameraParams.setPictureFormat(ImageFormat.JPEG);

			// 更新参数
			int minEx = cameraParams.getMinExposureCompensation();
			// Both limits are only logged; exposure compensation is set to 0 regardless.
			int maxEx = cameraParams.getMaxExposureCompensation();
			Log.d("camera", "minExposureCompensation--------->" + minEx);
			Log.d("camera", "maxExposureCompensation--------->" + maxEx);
			cameraParams.setExposureCompensation(0);
			cameraParams.setJpegQuality(80);
			System.out.println("preWidth:" + previewWidth + ";preHeight:"
					+ previewHeight);
			cameraParams.setPreviewSize(previewWidth, previewHeight);
			// Continuous-video focus is set only when the camera lists it; otherwise the default
			// mode is kept.
			if (cameraParams.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParams
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 1连续对焦
			}
			// 开启预览
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// setDisplayOrientation 在 startPreview 之前调用
			setCameraOrientation(getActivity(),
					Camera.getNumberOfCameras() - 1, camera);
			// Registers this fragment for every preview frame, which drives `onPreviewFrame` and
			// so the whole detection loop.
			camera.setPreviewCallback(this);
			camera.setParameters(cameraParams);
			camera.startPreview();
		}
	}

	/**
	 * Maps the display rotation to degrees and combines it with the sensor orientation. Front
	 * camera: orientation 270 at rotation 0 gives (270+0)%360=270, then (360-270)%360=90. Back
	 * camera: orientation 90 at rotation 90 gives (90-90+360)%360=0. Errors are printed and the
	 * orientation is left unchanged.
	 */
	private void setCameraOrientation(Activity activity, int id, Camera camera) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(id, info);
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
			}

			int result = 0;
			// 若前置则摄像头旋转角度=（摄像头原始角度正值+屏幕旋转的反方向角度）%360（顺正逆负）,结果需要镜像一下
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360;
			} else { // 若后置则结果就是前置镜像的结果，无需二次镜像
				result = (info.orientation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips a frame whenever a detection is still running, so detection trails the preview instead
	 * of queueing threads.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		// data是预览的视频流
		// 为缓解卡的问题,判断上一图片是否已经检测完,如果没有检测完则跳过该帧,否则new检测
		if (pendingFrames == 0) {
			frameData = data;
			// Counts the frame as in progress before its thread starts, so `onPreviewFrame` skips
			// new frames until `runDetection` ends.
			pendingFrames++;
			new DetectThread().start();
		}
	}

	// 检测逻辑
	public synchronized void runDetection() {

		// 初始化
		if (firstFrame && soundLoaded) {
			// 只加载一次检测插件，节省时间
			try {
				// The setup runs once per camera session, and only after the sounds are loaded. If
				// `init` throws, `detectResult` keeps its previous value, which starts as -1, and
				// no message is sent.
				detectResult = detector.init();
				// Same rule as in `saveJpeg`: a picture rotation of 270 pairs with detector
				// rotation 90, and anything else with 270.
				if (getPictureRotation(getActivity(),
						Camera.getNumberOfCameras() - 1, camera) == 270) {
					detector.setRotation(90);
				} else {
					detector.setRotation(270);
				}
				detector.setDegree(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 检测插件可用
			if (detectResult == 0 || detectResult == -10090) {
				// 初始化SDK，设置检测区域，竖屏情况
				if (srcWidth * 4 == srcHeight * 3) {
					// Region for 3:4 screens; a 640x480 preview gives top 48, left 12, bottom 384,
					// right 448. Other screens give top 48, left 64, bottom 432, right 576.
					regionTop = (int) (previewHeight * 0.1);
					regionLeft = (int) (previewWidth * 0.02);
					regionBottom = (int) (previewHeight * 0.8);
					regionRight = (int) (previewWidth * 0.7);
				} else {
					regionTop = (int) (previewHeight * 0.1);
					regionLeft = (int) (previewWidth * 0.1);
					regionBottom = (int) (previewHeight * 0.9);
					regionRight = (int) (previewWidth * 0.9);
				}

				// Filled as top, left, bottom, right. The array stays all zeros until the detector
				// reports a usable result.
				detectRegion[0] = regionTop;
				detectRegion[1] = regionLeft;
				detectRegion[2] = regionBottom;
				detectRegion[3] = regionRight;

				resultMap = new HashMap<String, Boolean>();
			}
			// Runs even when init failed, so `currentAction` is always set from `actions` before
			// the first prompt.
			currentAction = actions[actionIndex];
			firstFrame = false;
		}
		// Results 0 and -10090 are both treated as usable.
		if (detectResult == 0 || detectResult == -10090) {
			// 开始检测
			resultMap = detector.detect(frameData, previewWidth,
					previewHeight, detectRegion, actions[actionIndex]);

			// The detector reports through two keys: "is_Face" for whether a face is present and
			// "LDresult" for whether the requested action passed.
			if (resultMap.get("is_Face").booleanValue() == false) {
				// 没有检测到人脸
				sendMessage(0);
				// 重置活体检测标识
				actionIndex = 0;
				// Setting `hintPending` makes the next frame with a face re-send the prompt for
				// the first action.
				hintPending = true;
				currentAction = actions[actionIndex];
			} else {
				// 检测到人脸显示检测动画及提示语
				if (resultMap.get("LDresult").booleanValue() == true) {
					// 本次检测完成
					if (currentAction != actions[actions.length - 1]) {
						// Compares action values, not indexes. With actions {3, 6}, passing 3
						// moves to index 1 and prompts for 6; passing 6 matches the last value and
						// leads to capture.
						actionIndex++;
						// 切换为下一个动作
						currentAction = actions[actionIndex];
						sendMessage(1);
					} else {
						// 拍照阶段，只会触发一次，通过captureScheduled进行标识
						if (!captureScheduled) {
							// Message 2 sets `captureScheduled` on the main thread, so frames
							// checked before it is handled can still send 2.
							sendMessage(2);
						}
					}
				} else {
					// 动作检测中且尚未触发检测时
					if (hintPending) {
						// The prompt is sent once, on the first in-progress frame after start or
						// after the face was lost; advancing to the next action prompts directly.
						hintPending = false;
						sendMessage(1);
					}
				}
			}
		} else if (detectResult != -1) {
			// Any other code from `init` is shown on screen; -1 means `init` has not produced a
			// result.
			sendMessage(4);
		}

		// Lets `onPreviewFrame` accept the next frame. It must run on every path through this
		// method, or detection stops.
		pendingFrames--;
	}

	/**
	 * Uses the same formula as `setCameraOrientation` but returns the angle. It falls back to 270
	 * if the camera info or display lookup throws.
	 */
	private int getPictureRotation(Activity activity, int id, Camera camera) {
		int result = 270;
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(id, info);
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
			}
			Log.d("degrees", "degrees------>" + degrees);

			// 若前置则摄像头旋转角度=（摄像头原始角度正值+屏幕旋转的反方向角度）%360（顺正逆负）,结果需要镜像一下
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360;
			} else { // 若后置则结果就是前置镜像的结果，无需二次镜像
				result = (info.orientation - degrees + 360) % 360;
			}
			Log.d("result", "result------>" + result);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Safe to call from any of the worker threads, because the handler runs each message on its
	 * own thread.
	 */
	private void sendMessage(int what) {
		message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Does nothing if the camera failed to open, because `startPreview` checks for null.
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Consumes only the back key, finishing the activity; every other key returns false so the
	 * caller can handle it.
	 */
	public boolean handleKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭摄像头，以便其它应用调用
		if (camera != null) {
			// `camera` takes whatever `releaseCamera` returns; message 3 treats a null camera as
			// the screen having been left.
			camera = CameraUtils.releaseCamera(camera);
		}

		// 标记预览未开始，等待下次打开
		firstFrame = true;
		previewEnabled = false;
	}

	/** Returns whether the JPEG was written. */
	public boolean saveJpeg(byte[] data, String filename, String photoDir,
			int previewWidth, int previewHeight, int regionLeft,
			int regionTop, int regionRight, int regionBottom) {
		// A quarter turn swaps width and height, so the `YuvImage` is built as previewHeight wide
		// by previewWidth tall, and the clip rectangle is in rotated coordinates. It returns true
		// only after the bytes are written.
		byte[] bufRotate = null;
		// 判断不同手机机型
		if ("Nexus 5X".equals(Build.MODEL)) {
			bufRotate = rotateYuv180(data, previewWidth, previewHeight);
		} else {
			// 先旋转
			if (getPictureRotation(getActivity(),
					Camera.getNumberOfCameras() - 1, camera) == 270) {
				bufRotate = rotateYuv270(data, previewWidth, previewHeight);
			} else {
				bufRotate = rotateYuv90(data, previewWidth, previewHeight);
			}
		}
		File photo = new File(photoDir);
		// Creates the photo directory and any missing parents before the write.
		if (!photo.exists()) {
			photo.mkdirs();
		}
		// 以交换宽、高后的尺寸创建YuvImage对象
		YuvImage image = new YuvImage(bufRotate, ImageFormat.NV21,
				previewHeight, previewWidth, null);

		// 取交换宽、高后的区域
		Rect clip = new Rect(regionLeft, regionTop, regionRight, regionBottom);

		// 压缩为byte[] JPEG格式文件并写入
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Only the clip rectangle is encoded, at quality 90.
		image.compressToJpeg(clip, 90, output);
		FileOutputStream outputSteam = null;
		try {
			outputSteam = new FileOutputStream(photoDir + filename);
			outputSteam.write(output.toByteArray());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed whether or not the write succeeded; close errors are printed
			// and ignored.
			try {
				if (outputSteam != null) {
					outputSteam.close();
				}
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * `createBitmap` can hand back the source itself when no new bitmap is needed. The source is
	 * recycled only when a distinct bitmap was made, so the returned bitmap is never one that was
	 * just recycled.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, float orientation) {
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.setRotate(orientation);

		Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);

		if (rotatedBmp.equals(bitmap)) {
			return rotatedBmp;
		} else {
			bitmap.recycle();
			return rotatedBmp;
		}
	}

	/**
	 * Quarter turn counterclockwise: it reads columns from right to left and writes each as an
	 * output row. For example, with w=4 and h=2 the first output row is src[3], src[7], so the
	 * output is h wide and w tall.
	 */
	private byte[] rotateYuv90(byte[] src, int imageWidth, int imageHeight) {
		byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
		// ——————————————————————————————————
		// Rotate the Y luma
		// ——————————————————————————————————
		// Y
		int i = 0;
		for (int x = imageWidth - 1; x >= 0; x--) {
			for (int y = 0; y < imageHeight; y++) {
				yuv[i] = src[y * imageWidth + x];
				i++;
			}
		}
		// ——————————————————————————————————
		// Rotate the U and V color components
		// ——————————————————————————————————
		i = imageWidth * imageHeight;

		// Each chroma row holds w bytes, that is w/2 pairs. Pair columns are taken from the right
		// while keeping each pair's byte order. With w=4 and h=4 the first bytes come from offsets
		// 16+2, 16+3, then 16+6, 16+7.
		for (int x = imageWidth - 1; x > 0; x = x - 2) {
			for (int y = 0; y < imageHeight / 2; y++) {
				yuv[i] = src[(imageWidth * imageHeight) + (y * imageWidth) + x
						- 1];
				i++;
				yuv[i] = src[(imageWidth * imageHeight) + (y * imageWidth) + x];
				i++;
			}
		}
		return yuv;
	}

	/**
	 * Half turn: the Y plane is copied in reverse, and the chroma pairs are walked from the end
	 * two bytes at a time so each pair keeps its byte order. Width and height are unchanged.
	 */
	private static byte[] rotateYuv180(byte[] src, int imageWidth,
			int imageHeight) {
		byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
		// ——————————————————————————————————
		// Rotate the Y luma
		// ——————————————————————————————————
		int i = 0;
		int count = 0;
		for (i = imageWidth * imageHeight - 1; i >= 0; i--) {
			yuv[count] = src[i];
			count++;
		}
		// ——————————————————————————————————
		// Rotate the U and V color components
		// ——————————————————————————————————
		i = imageWidth * imageHeight * 3 / 2 - 1;
		for (i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth
				* imageHeight; i -= 2) {
			yuv[count++] = src[i - 1];
			yuv[count++] = src[i];
		}

		return yuv;

	}

	/**
	 * Quarter turn clockwise: it reads columns from left to right, each from bottom to top. With
	 * w=4 and h=2 the first output row is src[4], src[0].
	 */
	private byte[] rotateYuv270(byte[] src, int imageWidth, int imageHeight) {
		byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
		int wh = 0;
		wh = imageWidth * imageHeight;
		// ——————————————————————————————————
		// Rotate the Y luma
		// ——————————————————————————————————
		int i = 0;
		for (int x = 0; x < imageWidth; x++) {
			for (int y = imageHeight - 1; y >= 0; y--) {
				yuv[i] = src[y * imageWidth + x];
				i++;
			}
		}
		// ——————————————————————————————————
		// Rotate the U and V color components
		// ——————————————————————————————————
		// 从缓冲区末尾向前写入UV分量
		i = wh * 3 / 2 - 1;

		// Fills the chroma from the end of the buffer backwards, writing the right byte of each
		// pair before the left one. This keeps each pair's byte order and completes the clockwise
		// turn.
		for (int x = imageWidth - 1; x > 0; x = x - 2) {
			for (int y = 0; y < imageHeight / 2; y++) {

				yuv[i] = src[(imageWidth * imageHeight) + (y * imageWidth) + x];
				i--;
				yuv[i] = src[(imageWidth * imageHeight) + (y * imageWidth)
						+ (x - 1)];
				i--;
			}
		}
		return yuv;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops any capture still waiting its two seconds, so no file is
		// written after the fragment is gone.
		timer.cancel();
		soundPool.release();
		if (detector != null) {
			detector.release();
		}
	}

}
