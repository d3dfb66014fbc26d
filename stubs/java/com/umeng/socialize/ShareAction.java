// Stand-in for Umeng share (com.umeng.socialize.ShareAction): a share service, so a plain stand-in: a small share sheet in place of the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * share() reports onStart, then onError when no platform is set or its app is not installed;
 * otherwise it shows a sheet where the user taps "分享" (onResult) or "取消" or back (onCancel).
 */
public class ShareAction {
    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        if (callback != null) {
            callback.onStart(target);
        }
        if (target == null || !UMShareAPI.get(activity).isInstall(activity, target)) {
            if (callback != null) {
                callback.onError(target, new Throwable(target == null ? "no platform" : target + " is not installed"));
            }
            return;
        }
        StringBuilder content = new StringBuilder();
        if (text != null) {
            content.append(text).append('\n');
        }
        if (media != null) {
            content.append(media.describe());
        }
        // In place of the platform's app, this stub shows a dialog and sends nothing. "分享" reports
        // onResult at once, while the real ShareAction hands the text and media to the platform.
        new AlertDialog.Builder(activity)
                .setTitle(target.name())
                .setMessage(content.toString())
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(target);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(target);
                        }
                    }
                })
                .show();
    }
}
