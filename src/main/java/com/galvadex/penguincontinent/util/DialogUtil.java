/*
 * Builds the app's Android dialogs from a given Activity and view: full-screen, keyboard and
 * bottom-menu variants, a loading indicator and a switcher for the server host. The builders apply
 * a style, cancel behaviour and layout size and return the dialog; the loading builder does not
 * show it, while the host switcher shows itself. Two static fields carry state between calls. One
 * is the host recorded at class load, which the switcher compares against to decide whether to
 * restart. The other is a single loading dialog reused per owning Activity.
 */
package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.view.jumpingbeans.JumpingBeans;

/**
 * Dialog工具
 */

public class DialogUtil {

    /**
     * Set from ApiUrls.HOST when the class is first loaded and changed only by the close button
     * after a host switch, so it holds the host in effect at the last restart.
     */
    private static String currentEnvUrl = ApiUrls.HOST;

    /**
     * 创建一个全屏Dialog
     * @param activity
     * @param contentView
     * @return
     */
    public static Dialog createFullScreenDialog(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity, R.style.myStyleDialog);
        dialog.setCanceledOnTouchOutside(false); //点击对话框外部不能取消对话框
        dialog.setCancelable(false); //设置dialog不能点击返回键取消
        // MATCH_PARENT in both directions makes the content view fill the dialog's window.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView, params); //设置自定义样式的View
        return dialog;
    }

    /**
     * 创建一个键盘Dialog
     * @param activity
     * @param contentView
     * @return
     */
    public static Dialog createKeyboardDialog(Activity activity, View contentView) {
        // Unlike the full-screen dialog, the back key dismisses this one, while touches outside
        // still do not.
        Dialog dialog = new Dialog(activity, R.style.myStyleDialog_keyboard);
        dialog.setCanceledOnTouchOutside(false); //点击对话框外部不能取消对话框
        dialog.setCancelable(true); //设置dialog可以点击返回键取消
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView, params); //设置自定义样式的View
        return dialog;
    }

    /**
     * 创建一个宽度为全屏，高度自适应（内容高度）的Dialog
     * @param activity
     * @param content
     * @param cancel
     * @return
     */
    public static Dialog createMenuDialog(Activity activity, View content, boolean cancel) {
        // The cancel flag controls both outside touches and the back key; the width from
        // PhoneUtils is written into the window attributes before the dialog is shown.
        Dialog dialog = new Dialog(activity, R.style.MenuDialogStyle);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(cancel);
        //拦截返回键关闭dialog
        dialog.setCancelable(cancel);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = PhoneUtils.getScreenWidth(activity);
        return dialog;
    }

    /**
     * 创建一个从底部弹出的宽度满屏，高度自适应（内容高度）的Dialog
     * @param activity
     * @param content
     * @return
     */
    public static Dialog createMenuDialogWithAnimation(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, R.style.MenuDialogStyle);
        dialog.setContentView(content);
        // Like createMenuDialog, but always cancelable, placed at the bottom of the window and
        // animated with the MenuDialogAnimation style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        //拦截返回键关闭dialog
        dialog.setCancelable(true);
        params.width = PhoneUtils.getScreenWidth(activity);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MenuDialogAnimation);
        return dialog;
    }

    /**
     * 切换环境
     * @param activity
     */
    public static void showEnvironmentDialog(final Activity activity) {
        // The radio group changes ApiUrls.HOST as soon as an option is checked. Closing the dialog
        // restarts from MainActivity only when the host then differs from currentEnvUrl.
        View contentView = View.inflate(activity, R.layout.dialog_checkout_environment, null);
        final Dialog dialog = new Dialog(activity, R.style.myTransparentDialogStyle);
        dialog.setCanceledOnTouchOutside(false);//点击dialog不消失
        dialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView, params);
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg);
        RadioButton rb_1 = (RadioButton) contentView.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) contentView.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) contentView.findViewById(R.id.rb_3);
        final EditText et_address = (EditText) contentView.findViewById(R.id.et_address);
        TextView tv_hj = (TextView) contentView.findViewById(R.id.tv_hj);
        tv_hj.setText("当前环境："+ApiUrls.HOST);

        contentView.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal hosts mean no switch happened, so the dialog is only dismissed. Otherwise
                // the new host is recorded first, every Activity that AppManager tracks is
                // finished, and MainActivity is started again.
                if (currentEnvUrl.equals(ApiUrls.HOST)) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    currentEnvUrl = ApiUrls.HOST;
                    AppManager.getInstance().finishAllActivity();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
            }
        });

        // Preselects the option that matches the current host before the listener is attached, so
        // this setChecked does not write to ApiUrls. The first option matches by substring and the
        // second by exact equality; any other host selects the custom option.
        if (ApiUrls.HOST.contains("http://203.0.113.7:81")) {
            rb_1.setChecked(true);
        } else if (ApiUrls.HOST.equals("https://m.shop.example")){
            rb_2.setChecked(true);
        } else {
            rb_3.setChecked(true);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.rb_1:
                        ApiUrls.HOST = "http://203.0.113.7:81";
                        ApiUrls.setHost(ApiUrls.HOST);
                        break;
                    case R.id.rb_2:
                        ApiUrls.HOST = "https://m.shop.example";
                        ApiUrls.setHost(ApiUrls.HOST);
                        break;
                    case R.id.rb_3:
                        // Reads the address field when the option is checked, so text typed
                        // afterwards is not picked up.
                        ApiUrls.HOST = et_address.getText().toString().trim();
                        ApiUrls.setHost(ApiUrls.HOST);
                        break;
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared by all callers and created with the Activity passed; later calls from that Activity
     * reuse it and only replace its content view, and a call from another Activity creates a new one.
     */
    private static Dialog loadingDialog;

    /**
     * 数据加载中
     * @param activity
     * @return
     */
    public static Dialog showLoadingDialog(Activity activity) {
        // A fresh content view is inflated on every call and replaces the previous one, so the
        // close listener and the dots animation below attach to the new views.
        View contentView = View.inflate(activity, R.layout.load_layout, null);
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
            loadingDialog = new Dialog(activity, R.style.myTransparentDialogStyle);
            loadingDialog.setOwnerActivity(activity);
        }
        loadingDialog.setCanceledOnTouchOutside(false);//点击dialog不消失
        loadingDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setContentView(contentView, params);

        TextView tv_load = (TextView) contentView.findViewById(R.id.tv_load);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog; it stays in the field for reuse by the next call from
                // the same Activity.
                loadingDialog.dismiss();
            }
        });

        // Adds the JumpingBeans dots to the loading text each time the content view is rebuilt.
        JumpingBeans.with(tv_load).appendJumpingDots().build();

        // Returned without being shown; the caller shows and dismisses it.
        return loadingDialog;
    }

}
