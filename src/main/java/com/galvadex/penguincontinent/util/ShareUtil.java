/*
 * Shares web links, bitmaps and text through the Umeng social SDK to WeChat, WeChat Moments, QQ,
 * QZone and Weibo. The three dialog methods inflate the same share layout and show it through
 * DialogUtil. Each builds one ShareAction up front and wires every platform row to dismiss the
 * dialog, check that the target app is installed, and then send that shared action to its
 * platform. The two direct methods skip the dialog and share a bitmap saved to a file. Callers
 * reach all of this through one lazily created instance, whose default listener reports each
 * outcome as a toast.
 */
package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.modle.ShareModle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtil {

    /**
     * Default callback used when a caller passes no listener. Each outcome passes the matching
     * string resource to ToastUtils.showShort, and start is ignored.
     */
    private UMShareListener shareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The message text is looked up through the context held by OkGo rather than the
            // sharing activity, so OkGo must already have a context when a result arrives.
            ToastUtils.showShort(com.lzy.okgo.OkGo.getInstance().getContext().getText(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(com.lzy.okgo.OkGo.getInstance().getContext().getText(R.string.share_fail));

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(com.lzy.okgo.OkGo.getInstance().getContext().getText(R.string.share_cancel));
        }
    };
    /**
     * Public, and created on the first getInstance call without a lock; every caller then shares
     * one default shareListener.
     */
    public static ShareUtil instance = null;

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance; each instance would otherwise carry its
     * own default listener.
     */
    private ShareUtil() {

    }

    /**
     * Shares a web page built from modle. There is no listener parameter, so results always go to
     * the default toasts.
     */
    public void showShareDialog(final Activity activity, ShareModle modle) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_view_share, null);
        final Dialog dialog = DialogUtil.createMenuDialogWithAnimation(activity, view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The rows ll_wechat, ll_weixin_circle, ll_qq, ll_qzone and ll_sina, plus tv_cancel, must
        // all exist in dialog_view_share, because each lookup result is used without a null check.
        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        // Every platform row reuses this one UMWeb and ShareAction; only the target platform
        // changes from click to click.
        final UMWeb web = new UMWeb(modle.shareUrl);
        web.setTitle(modle.title);//标题
        // A null or empty icon falls back to the launcher icon as the thumbnail; otherwise the
        // icon string itself is given to UMImage.
        if (TextUtils.isEmpty(modle.icon)){
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));  //缩略图
        }else {
            web.setThumb(new UMImage(activity, modle.icon));  //缩略图
        }
        web.setDescription(modle.description);//描述
        final ShareAction shareAction = new ShareAction(activity);
        // The title is also attached as plain text alongside the web media.
        shareAction.withText(modle.title);
        shareAction.withMedia(web).setCallback(shareListener);

        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, so it closes even when the app is missing and
                // only the toast is shown.
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                // toSnsPlatform().mPlatform yields the same SHARE_MEDIA value. setPlatform
                // replaces whatever platform an earlier click set on the shared action.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).share();
            }
        });


        LinearLayout ll_weixin_circle = (LinearLayout) view.findViewById(R.id.ll_weixin_circle);
        ll_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Moments is checked against the WeChat app, since both go through it.
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // QZone is checked against the QQ app rather than an app of its own.
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Weibo is checked against the SINA app.
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.SINA)){
                    ToastUtils.showShort("请先安装微博");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.SINA.toSnsPlatform().mPlatform).share();
            }
        });

        // Unlike the other rows, this button is found through the dialog rather than view, so view
        // must be the dialog's content for the lookup to find it.
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Same dialog as showShareDialog, but shares bitmap as an image; a null listener falls back to
     * the default toasts.
     */
    public void shareBitmap(final Activity activity, final Bitmap bitmap,UMShareListener listener) {

        // Inflated and shown the same way as showShareDialog, with a fresh ShareAction on each
        // call so calls do not share state.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_view_share, null);
        final Dialog dialog = DialogUtil.createMenuDialogWithAnimation(activity, view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        final ShareAction shareAction = new ShareAction(activity);
         if (listener == null){
             shareAction.setCallback(shareListener);
         }else {
             shareAction.setCallback(listener);
         }

        final UMImage umImage = new UMImage(activity, bitmap);
        // The same bitmap is wrapped a second time to serve as its own thumbnail.
        umImage.setThumb(new UMImage(activity, bitmap));  //缩略图
        shareAction.withMedia(umImage);


        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).share();
            }
        });


        LinearLayout ll_weixin_circle = (LinearLayout) view.findViewById(R.id.ll_weixin_circle);
        ll_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                // The bitmap rows mirror showShareDialog, with the same install checks and the
                // same shared action per platform.
                shareAction.setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.SINA)){
                    ToastUtils.showShort("请先安装微博");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.SINA.toSnsPlatform().mPlatform).share();
            }
        });

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shares plain text, which is attached with withText when a row is clicked rather than when
     * the action is built.
     */
    public void shareText(final Activity activity, final String text,UMShareListener listener) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_view_share, null);
        final Dialog dialog = DialogUtil.createMenuDialogWithAnimation(activity, view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        final ShareAction shareAction = new ShareAction(activity);
         // A null listener falls back to the default toasts, the same rule as in shareBitmap.
         if (listener == null){
             shareAction.setCallback(shareListener);
         }else {
             shareAction.setCallback(listener);
         }

        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                // The install check runs before withText, so a refused share never touches the
                // action.
                shareAction.withText(text).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).share();
            }
        });


        LinearLayout ll_weixin_circle = (LinearLayout) view.findViewById(R.id.ll_weixin_circle);
        ll_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }

                shareAction.withText(text).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                // QQ text goes through an explicit ACTION_SEND intent to QQ's JumpActivity instead
                // of the SDK action, so the listener gets no callback for this row.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(intent);
            }
        });

        LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)){
                    ToastUtils.showShort("请先安装QQ");
                    return;
                }
                // QZone, unlike the QQ row, still shares the text through the SDK action.
                shareAction.withText(text).setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.SINA)){
                    ToastUtils.showShort("请先安装微博");
                    return;
                }
                shareAction.withText(text).setPlatform(SHARE_MEDIA.SINA.toSnsPlatform().mPlatform).share();
            }
        });

        LinearLayout ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        // Only this method makes the copy row visible; the other two dialogs leave it as the
        // layout defines it.
        ll_copy.setVisibility(View.VISIBLE);
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.text ClipboardManager, which takes the text directly through
                // setText. Here the dialog is dismissed after the toast, unlike on the platform
                // rows.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);

                ToastUtils.showShort("复制成功，快去分享吧~");
                dialog.dismiss();
            }
        });

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shares straight to WeChat Moments without a dialog, using the path BitmapSaver.saveBitmap
     * returns for both the image and its thumbnail.
     */
    public void shareBitmapToWeixinCircle(Activity activity,Bitmap bitmap,UMShareListener listener){
        String file = BitmapSaver.saveBitmap(bitmap);
        ShareAction shareAction = new ShareAction(activity);
        // Same null-listener fallback as in the dialog methods.
        if (listener == null){
            shareAction.setCallback(shareListener);
        }else {
            shareAction.setCallback(listener);
        }
        // new File(file) wraps the saved path so that UMImage reads the image from that file.
        UMImage image = new UMImage(activity, new File(file));
        image.setThumb(new UMImage(activity, new File(file)));
        shareAction.withMedia(image);
        // The install check comes after the bitmap is saved, so the file is written even when
        // WeChat is missing.
        if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
            ToastUtils.showShort("请先安装微信");
            return;
        }
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).share();

    }
    /**
     * Same as the Moments variant but sends to a WeChat chat; listener is set exactly as given,
     * with no fallback to the default toasts.
     */
    public void shareBitmapToWeixin(Activity activity,Bitmap bitmap,UMShareListener listener){
        String file = BitmapSaver.saveBitmap(bitmap);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setCallback(listener);
        UMImage image = new UMImage(activity, new File(file));
        image.setThumb(new UMImage(activity, new File(file)));
        shareAction.withMedia(image);
        if(!UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)){
            ToastUtils.showShort("请先安装微信");
            return;
        }
        // The target here is WEIXIN, where the other direct method targets WEIXIN_CIRCLE.
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).share();

    }



}
