/*
 * Wraps an Android Dialog showing the loading_dialog layout with an animated icon, starting the
 * animation on show and clearing it on dismiss. Both constructors build everything up front. The
 * one-argument form cannot be cancelled by the back key or an outside touch, while the
 * two-argument form applies the given flag to both.
 */
package com.galvadex.penguincontinent.net;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galvadex.penguincontinent.R;

public class LoadingDialog {
    private Dialog dialog;
    private Animation loadingAnimation;

    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.iv_loading);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(loadingView);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.iv_loading);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setContentView(loadingView);
    }

    public void show() {
        if (dialog != null) {
            // A dialog that is already visible is left alone, so repeated show() calls do not
            // restart the animation.
            if (!dialog.isShowing()) {
                loadingIcon.startAnimation(loadingAnimation);
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Dismissing a hidden dialog does nothing, so calling dismiss more than once has no
            // further effect.
            if (dialog.isShowing()) {
                loadingIcon.clearAnimation();
                dialog.dismiss();
            }
        }
    }

}
