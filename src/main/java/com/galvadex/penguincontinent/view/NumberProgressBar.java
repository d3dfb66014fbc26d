/*
 * Draws a thin bar split by the percentage text: the reached part sits left of the text and the
 * unreached part right of it. The text slides from the left edge to the right as progress goes
 * from 0 to max. Setters only store a value and invalidate, so all geometry is worked out again in
 * onDraw.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的水平进度条：已完成部分、百分比文字、未完成部分
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private int reachedBarColor = Color.rgb(66, 145, 241);
    private int unreachedBarColor = Color.rgb(204, 204, 204);
    private int progressTextColor = Color.rgb(66, 145, 241);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    /**
     * Gap of 3 dp between the text and each bar part.
     */
    private final float offset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2);
        offset = dp(3);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMax(int max) {
        // A non-positive max is ignored, which keeps the divisions by max in onDraw away from
        // zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..max using the current max; a later setMax does not clamp it
        // again.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height is the taller of the text line and the bar, plus vertical padding.
        int height = (int) (Math.max(paint.descent() - paint.ascent(), barHeight) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percentage is an integer rounded down: 37 of 120 gives 3700/120 = 30%.
        String text = progress * 100 / max + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text start moves across the width that is left after the text. In 300 px with 30 px
        // of text at half progress, it sits at 135.
        float textStart = left + (right - left - textWidth) * progress / max;

        paint.setColor(reachedBarColor);
        if (textStart - offset > left) {
            canvas.drawRect(left, centerY - barHeight / 2, textStart - offset, centerY + barHeight / 2, paint);
        }
        paint.setColor(progressTextColor);
        // Subtracting half the sum of descent and ascent (ascent is negative) moves the baseline
        // so that the text's middle lines up with the bar.
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedBarColor);
        if (textStart + textWidth + offset < right) {
            canvas.drawRect(textStart + textWidth + offset, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
