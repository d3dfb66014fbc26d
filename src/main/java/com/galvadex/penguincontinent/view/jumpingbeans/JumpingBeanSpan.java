/*
 * Each span starts its own endlessly repeating animator in the constructor and stores the current
 * value in shift. It adds shift to the baseline whenever the text is measured or drawn, and each
 * animator update invalidates the TextView.
 */
package com.galvadex.penguincontinent.view.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 一个跳动的字符：动画改变基线偏移并重绘TextView
 */
final class JumpingBeanSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<TextView> textView;
    private int shift;

    JumpingBeanSpan(TextView textView, int loopDuration, int delay) {
        this.textView = new WeakReference<>(textView);
        int height = (int) (textView.getPaint().ascent() / 2);
        // The four values split the loop into thirds: the dot goes up, comes back down, then rests
        // at 0. Ascent is negative, so the peak raises the dot by half the ascent.
        ValueAnimator animator = ValueAnimator.ofInt(0, height, 0, 0);
        animator.setDuration(loopDuration);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.baselineShift += shift;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift += shift;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = textView.get();
        if (view == null) {
            // Once the TextView has been collected, the animator is cancelled, which ends the
            // infinite loop.
            animation.cancel();
            return;
        }
        shift = (int) animation.getAnimatedValue();
        view.invalidate();
    }
}
