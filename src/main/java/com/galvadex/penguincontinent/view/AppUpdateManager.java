/*
 * Drives an in-app update from the static updateData. On Android 6.0 and later, checkAndUpdate
 * first checks the storage write permission, and then showUpdateDialog offers the update.
 * startDownload fetches the package with OkGo while a second dialog shows progress, then hands the
 * file to the system installer. updateData must be set through setUpdateData before any of these
 * calls, because every path reads it without a null check. Its force flag decides whether the user
 * may close the dialogs or must update.
 */
package com.galvadex.penguincontinent.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.AppUpdateDataMode;
import com.galvadex.penguincontinent.util.DialogUtil;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义版本更新管理器
 */
public class AppUpdateManager {

    /**
     * Request code for the storage permission request; the result is delivered to the activity's
     * onRequestPermissionsResult, not to this class.
     */
    private static final int PERMISSION_REQUEST = 1;
    private static AppUpdateManager instance;
    /**
     * Shared by the instance and every click and download callback; force, url and content are
     * read directly, so this must be non-null before showUpdateDialog or startDownload run.
     */
    public static AppUpdateDataMode updateData;//更新数据
    /**
     * OkGo tag attached to the download so the close button can cancel exactly that request with
     * cancelTag.
     */
    public String tag = "fdsfsfs";
    public String downloadUrl = "http://121.29.10.1/f5.market.mi-img.com/download/AppStore/0b8b552a1df0a8bc417a5afae3a26b2fb1342a909/com.qiyi.video.apk";

    private AppUpdateManager() {
    }

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    public static void setUpdateData(AppUpdateDataMode updateData) {
        AppUpdateManager.updateData = updateData;
    }


    /**
     * 显示版本更新对话框
     */
    public void showUpdateDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        // Passes the negation of force, so a forced update gets the same false flag that the
        // progress dialog in startDownload always uses.
        final Dialog dialog = DialogUtil.createMenuDialog(activity, view, !updateData.force);
        dialog.show();
        ((TextView) view.findViewById(R.id.tv_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi starts the download and closes this dialog; 2G, 3G or 4G starts it but
                // leaves this dialog open; any other type, including no connection, shows a toast
                // and, for a forced update, finishes the activity.
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
                if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    startDownload(activity);
                    dialog.dismiss();
                } else {
                    // Non-short-circuit | on booleans; the result equals || here because the
                    // comparisons have no side effects.
                    boolean mobileNetwork = networkType == NetworkUtils.NetworkType.NETWORK_4G | networkType == NetworkUtils.NetworkType.NETWORK_3G | networkType == NetworkUtils.NetworkType.NETWORK_2G;
                    if (mobileNetwork) {
                        startDownload(activity);
                    } else {
                        ToastUtils.showShort(R.string.check_network);
                        if (updateData.force) {
                            activity.finish();
                        }
                    }
                }
            }
        });
        // The left button closes the offer only for an optional update; a forced one just repeats
        // the must-update toast.
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateData.force) {
                    ToastUtils.showShort(R.string.must_update);
                } else {
                    dialog.dismiss();
                }
            }
        });
        TextView updateMsg = view.findViewById(R.id.update_msg);
        updateMsg.setText(updateData.content);
    }


    /**
     * 开始下载
     */
    public void startDownload(final Activity activity) {
        // A new progress dialog is built on every call, so calling this twice gives two dialogs
        // and two downloads.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_view_update, null);
        final Dialog dialog = DialogUtil.createMenuDialog(activity, view, false);

        // A dialog that was just created is not showing yet, so this always shows it.
        if (!dialog.isShowing()) dialog.show();

        final ProgressBar progressBar = view.findViewById(R.id.prb_version_download);
        final TextView percentView = view.findViewById(R.id.tv_version_download_percent);//用来显示下载的百分比
        final NumberFormat percentFormat = NumberFormat.getPercentInstance();//获取百分比格式化
        ImageView closeView = view.findViewById(R.id.iv_version_download_close);//关闭
        // Closing is refused for a forced update; otherwise the request tagged with tag is
        // cancelled and the dialog is cancelled.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateData.force) {
                    ToastUtils.showShort(R.string.must_update);
                } else {
                    OkGo.getInstance().cancelTag(tag);
                    OkGo.delete(updateData.url);
                    dialog.cancel();
                }
            }
        });
        // Two fraction digits make a fraction of 0.1234 display as 12.34%.
        percentFormat.setMinimumFractionDigits(2);//设置小数点后最少两位
        // A max of 10000 gives the bar the same hundredth-of-a-percent resolution as the text:
        // fraction 0.1234 becomes progress 1234.
        progressBar.setMax(10000);
        OkGo.<File>get(updateData.url)
                .tag(this.tag)
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .execute(new com.lzy.okgo.callback.FileCallback("pengui.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // The installer is launched before the progress dialog is cancelled, using
                        // the activity as the context.
                        File file = response.body();
                        isApkInstalled(activity, file);
                        installApk(activity, file);
                        dialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        ToastUtils.showShort("下载出错");
                        dialog.cancel();
                    }


                    @Override
                    public void downloadProgress(Progress progress) {
                        percentView.setText(percentFormat.format(progress.fraction));
                        progressBar.setProgress((int) (progress.fraction * 10000));
                    }
                });
    }


    /**
     * 安装apk文件
     */
    public static void installApk(Context context, File apkFile) {
        // On Android 7.0 and later a file URI cannot be handed to another app, so the APK is
        // shared through the FileProvider authority with read permission granted; older versions
        // pass the file URI directly.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity Context start the installer activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //適配Android 7.0
            Uri apkUri = FileProvider.getUriForFile(context, "com.galvadex.penguincontinent.fileprovider", apkFile);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    /**
     * 检查并更新
     */
    public void checkAndUpdate(Activity activity) {
        // Android 6.0及以上先检查存储权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Runtime permissions exist only from 6.0 on; earlier versions grant storage at
            // install time, so the dialog is shown at once.
            checkStoragePermission(activity, updateData);
        } else {
            showUpdateDialog(activity);
        }
    }

    /**
     * 检查存储空间权限
     */
    private void checkStoragePermission(Activity activity, AppUpdateDataMode updateData) {
        // Without the permission, only the request is issued and the method returns; showing the
        // dialog after a grant is left to whatever handles the permission result.
        if (ContextCompat.checkSelfPermission(activity, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        } else {
            showUpdateDialog(activity);
        }
    }


    /**
     * Reads the archive's package name and checks whether an installed package has it; an
     * unreadable archive yields null, which matches no installed package name, so the result is
     * false.
     */
    public static boolean isApkInstalled(Context context, File apkFile) {
        return isPackageInstalled(context, getApkPackageName(context, apkFile.getAbsolutePath()));
    }

    /**
     * Builds a list of every installed package name and tests membership, so the cost grows with
     * the number of installed packages.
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
        // getPackageArchiveInfo returns null for a file that is not a readable package, and this
        // method then returns null too.
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }
}
