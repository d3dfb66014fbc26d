/*
 * Lays a full-size FrameLayout over a parent and uses its visibility to switch between the
 * parent's content and an empty page that is inflated on first use.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvadex.penguincontinent.R;

/**
 * Placeholder page laid over a content view: showEmpty() covers the content with the empty page
 * (layout_state_empty, whose tv_empty its owner fills in), showContent() uncovers it.
 */
public class StateView extends FrameLayout {
    private View emptyView;

    public StateView(Context context) {
        super(context);
        // Starts hidden, so injecting it alone changes nothing on screen.
        setVisibility(GONE);
    }

    /**
     * Adds a StateView on top of parent, which must be a ViewGroup. With containTitle the page
     * leaves a title bar's height at the top uncovered.
     */
    public static StateView inject(View parent, Boolean containTitle) {
        StateView stateView = new StateView(parent.getContext());
        // containTitle is unboxed here, so it must not be null.
        if (containTitle) {
            TypedValue value = new TypedValue();
            // The height comes from the theme's actionBarSize attribute, converted to pixels.
            parent.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
            stateView.setPadding(0, TypedValue.complexToDimensionPixelSize(value.data,
                    parent.getResources().getDisplayMetrics()), 0, 0);
        }
        ((ViewGroup) parent).addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public View showEmpty() {
        // Inflated once and kept, so every later call returns the same view for the owner to fill.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_empty, this, false);
            addView(emptyView);
        }
        setVisibility(VISIBLE);
        // bringToFront puts it above any children added to the same parent after inject.
        bringToFront();
        return emptyView;
    }

    public void showContent() {
        // Only hides the page; the inflated empty view is kept for the next showEmpty.
        setVisibility(GONE);
    }
}
