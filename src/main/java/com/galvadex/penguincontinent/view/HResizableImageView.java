/*
 * Measures itself at the width the parent offers and at a height that keeps the drawable's aspect
 * ratio.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度由布局决定，高度按图片宽高比计算
 */
public class HResizableImageView extends ImageView {

    public HResizableImageView(Context context) {
        super(context);
    }

    public HResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with an 800x600 drawable gives 1080*600/800 = 810. Integer
            // division drops any fraction, and the height spec is not consulted.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            // With no drawable, or one without an intrinsic size, normal ImageView measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
