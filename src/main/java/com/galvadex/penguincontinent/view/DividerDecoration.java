/*
 * Reserves a strip after each item through getItemOffsets and paints the drawable into that strip
 * in onDraw, which runs before the items themselves are drawn. Both methods use the same last-item
 * test, so paint never lands outside the reserved space.
 */
package com.galvadex.penguincontinent.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item of a list but the last: below it in a vertical list, to its
 * right in a horizontal one. The divider is the given drawable, size pixels thick.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    /**
     * Thickness in pixels, used both for the reserved gap and for the painted bounds.
     */
    private int size = 1;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public DividerDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    public void setDividerSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Comparing with the item count from state means a list of n items gets n - 1 gaps.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider attached to a row while an animation is
                // moving it.
                int top = child.getBottom() + (int) child.getTranslationY();
                // A vertical divider spans the parent's width inside its left and right padding;
                // the horizontal case mirrors this with top and bottom padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
