/*
 * Shows an update offer as a DialogFragment built from the AppUpdateDataMode parcelable in its
 * arguments, then downloads and installs the package. The lifecycle sets it up in order: onCreate
 * reads the data and style, onViewCreated binds views, onActivityCreated fills in the text and
 * click handlers, and onStart sizes the window and sets Back-key handling. The OK button requests
 * storage permission through the fragment, so onRequestPermissionsResult can resume the download.
 * The download runs on a copy of the shared OkGo client with its own logging, timeouts and
 * cookies. A forced update hides the close controls and turns Back into a double-press exit of the
 * whole app.
 */
package com.galvadex.penguincontinent.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.AppUpdateDataMode;
import com.galvadex.penguincontinent.net.ActivityCookieStore;
import com.galvadex.penguincontinent.net.HttpLoggingInterceptor;
import com.galvadex.penguincontinent.util.AppManager;
import com.galvadex.penguincontinent.util.ColorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Handles its own button clicks in onClick, switching on the clicked view's id.
 */
public class UpdateAppDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Toast text shown when a permission rationale is due or the permission is denied.
     */
    public static final String storagePermissionTip = "请授权访问存储空间权限，否则App无法更新";
    /**
     * Set in onDestroyView so that a download error arriving after the views are gone shows no
     * toast.
     */
    public boolean destroyed = false;
    private TextView updateInfoView;//升级信息
    private ImageView closeImage;//关闭
    private TextView titleView;//标题
    private Button okButton;//确定
    private NumberProgressBar progressBar;//进度条
    private AppUpdateDataMode updateData;
    /**
     * Static, so a first Back press is remembered across instances until the two-second timer
     * clears it.
     */
    private static boolean exitPressed;
    /**
     * Subscription for the two-second window that follows the first Back press.
     */
    private Subscription exitTimer;
    private LinearLayout closeLayout;
    private ImageView topImage;
    private TextView ignoreView;
    /**
     * ARGB colour applied to the progress text and reached bar; it also decides whether the OK
     * text is black or white.
     */
    private int progressColor = 0xffe94339;

    private int topBackground = R.mipmap.lib_update_app_top_bg;
    /**
     * True from onCreate until onDestroyView; static so callers can check whether an update dialog
     * is already up.
     */
    public static boolean showing;
    /**
     * Bundle key read in onCreate; ARG_UPDATE_INFO copies its value at class load, so reassigning
     * argKey later changes only what onCreate reads.
     */
    public static String argKey = "updateApp";
    public static final String ARG_UPDATE_INFO = argKey;

    /**
     * The bundle must be non-null and hold the data under argKey, because onCreate calls
     * getArguments() without a check.
     */
    public static UpdateAppDialog newInstance(Bundle args) {
        UpdateAppDialog dialog = new UpdateAppDialog();
        if (args != null)
            dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing parcelable leaves updateData null; showUpdateInfo then shows no text and binds
        // no click listeners.
        updateData = arguments.getParcelable(argKey);
        showing = true;

        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);//点击外部不可取消
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a forced update intercepts Back. Returning true consumes the key so the
                // dialog stays open; false lets an optional update's dialog close normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//按下返回键
                    if (updateData != null && updateData.force) {
                        handleBackPress();
                        return true;
                    }
                }
                return false;
            }
        });

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height is 80% of the screen: on a display 2000 pixels tall, the dialog is 1600 pixels.
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_update_app_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        updateInfoView = view.findViewById(R.id.tv_update_info);
        titleView = view.findViewById(R.id.tv_title);
        okButton = view.findViewById(R.id.btn_ok);
        progressBar = view.findViewById(R.id.npb);
        closeImage = view.findViewById(R.id.iv_close);
        closeLayout = view.findViewById(R.id.ll_close);
        topImage = view.findViewById(R.id.iv_top);
        ignoreView = view.findViewById(R.id.tv_ignore);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views bound there are available.
        showUpdateInfo();
    }

    /**
     * 显示更新信息
     */
    private void showUpdateInfo() {
        // The theme is applied before the null check, so colours are set even when there is no
        // data.
        applyTheme();

        if (updateData == null)
            return;

        String version = this.updateData.version;
        String size = this.updateData.size;
        String content = this.updateData.content;

        // With a size of 12M and some content, the message is the size line, a blank line, then
        // the content; each part is left out when empty.
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(size)) {
            message.append("新版本大小：").append(size).append("\n\n");
        }
        if (!TextUtils.isEmpty(content)) {
            message.append(content);
        }

        updateInfoView.setText(message.toString());

        titleView.setText(TextUtils.isEmpty("") ? String.format("是否升级到%s版本？", version) : "");

        // Forced updates hide the close row, leaving OK as the only way forward.
        if (updateData.force) {
            closeLayout.setVisibility(View.GONE);
        }

        // Reached only when data exists, so the buttons do nothing while updateData is null.
        bindClickListeners();
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        setThemeColors(progressColor, topBackground);
    }

    /**
     * 设置进度条、按钮的颜色
     */
    private void setThemeColors(int color, int topPic) {
        topImage.setImageResource(topPic);
        progressBar.setProgressTextColor(color);
        progressBar.setReachedBarColor(color);

        // Button text is black when ColorUtils.isLight reports the colour as light, and white
        // otherwise.
        okButton.setTextColor(ColorUtils.isLight(color) ? Color.BLACK : Color.WHITE);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        okButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://开始下载
                // Uses the fragment's requestPermissions, not ActivityCompat's, so the result
                // returns to this fragment's onRequestPermissionsResult with code 1. Both branches
                // send the same request; the first also shows the explanatory toast.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        Toast.makeText(getActivity(), storagePermissionTip, Toast.LENGTH_LONG).show();
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {

                        // No explanation needed, we can request the permission.
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    startDownload();
                }
                break;
            // Close and ignore both just dismiss; no download is running at this point, since
            // onStart hides OK once one begins.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ignore:
                dismiss();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 matches the requests made in onClick. An empty result array, as when the
            // request is interrupted, counts as denial. Denial dismisses an optional update but
            // leaves a forced one open so OK can be tried again.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    Toast.makeText(getActivity(), storagePermissionTip, Toast.LENGTH_LONG).show();
                    if (!updateData.force) {//非强制更新
                        dismiss();
                    }
                }
                break;
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // A max of 10000 maps a fraction of 0.5 to progress 5000, giving hundredth-of-a-percent
        // steps.
        progressBar.setMax(10000);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();

        // newBuilder shares the global client's connection pool and dispatcher, but the
        // interceptor, timeouts and cookie jar added below apply only to this request's client.
        OkHttpClient.Builder builder = client.newBuilder();
        configureHttp(builder);

        OkGo.<File>get(updateData.url)//
                .client(builder.build())//
                .tag(this)//
                .execute(new com.lzy.okgo.callback.FileCallback("pengui.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        // Swaps OK for the bar so the download cannot be started twice while it
                        // runs.
                        progressBar.setVisibility(View.VISIBLE);
                        okButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        File file = response.body();
                        isApkInstalled(getActivity(), file);
                        installApk(getActivity(), file);
                        // The installer is launched before the fragment is dismissed, while
                        // getActivity() still returns the host.
                        UpdateAppDialog.this.dismiss();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        // No toast once the view has been destroyed.
                        if (!destroyed) {
                            ToastUtils.showShort("下载出错");
                        }
                        if (!updateData.force) {//非强制更新
                            UpdateAppDialog.this.dismiss();//取消下载
                        } else {//强制更新：重新显示按钮以便重试
                            okButton.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void downloadProgress(Progress progress) {
                        progressBar.setProgress((int) (progress.fraction * 10000));
                    }
                });
    }

    /**
     * 安装apk文件
     */
    public static void installApk(Context context, File apkFile) {
        // On Android 7.0 and later the APK is shared through the FileProvider authority with read
        // permission, because a file URI cannot be passed to another app; older versions use the
        // file URI, and NEW_TASK allows a non-activity Context.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //适配Android 7.0
            Uri apkUri = FileProvider.getUriForFile(context, "com.galvadex.penguincontinent.fileprovider", apkFile);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17. A destroyed manager is skipped, and
        // any exception from super.show, such as the one thrown after state is saved, is
        // swallowed, so the dialog is simply not shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {//4.2
            boolean isDestroy = manager.isDestroyed();
            if (isDestroy) {
                return;
            }
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the shared flag and cancels the tagged download before the views are torn down.
        showing = false;
        OkGo.getInstance().cancelTag(this);
        destroyed = true;
        super.onDestroyView();
    }

    /**
     * Reads the archive's package name and checks the installed list; an unreadable archive gives
     * null, which matches no installed package, so the result is false.
     */
    public static boolean isApkInstalled(Context context, File apkFile) {
        return isPackageInstalled(context, getApkPackageName(context, apkFile.getAbsolutePath()));
    }

    /**
     * Collects every installed package name and tests membership; the cost grows with the number
     * of installed packages.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        List<String> packageNameList = new ArrayList<>();
        if (null != packageInfoList) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packName = packageInfoList.get(i).packageName;
                packageNameList.add(packName);
            }
        }
        return packageNameList.contains(packageName);
    }

    public static String getApkPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the file is not a readable package archive.
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * The first press sets the static flag, shows a toast and starts a two-second timer that
     * clears the flag. A second press within that window finishes the activities above the main
     * one and ends the process with System.exit(0).
     */
    private void handleBackPress() {
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(getActivity(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Observable.timer emits once after two seconds and then completes, so onCompleted is
            // where the flag is reset.
            exitTimer = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(Long aLong) {
//                            no op
                        }

                        @Override
                        public void onCompleted() {
                            exitPressed = false;
                        }

                        @Override
                        public void onError(Throwable e) {
//                            no op
                        }
                    });
        } else {
            AppManager.getInstance().finishActivitiesAboveMain();
            System.exit(0);
        }
    }

    /**
     * 配置Okhttp：日志、超时和cookie
     */
    private void configureHttp(OkHttpClient.Builder builder) {
        // Added with addInterceptor, so it logs each request once under the tag OkGo, with body
        // detail written at INFO.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setLogLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // 48 * 1000 gives 48 seconds for reads and writes, while connecting gets only 8 seconds.
        long timeout = 48 * 1000;
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(8000, TimeUnit.MILLISECONDS);

        // The cookie store is built on the host activity, so this must run while the fragment is
        // attached, as it is when called from a click or permission result.
        CookieJarImpl cookieJar = new CookieJarImpl(new ActivityCookieStore(getActivity()));
        builder.cookieJar(cookieJar);
    }


}
