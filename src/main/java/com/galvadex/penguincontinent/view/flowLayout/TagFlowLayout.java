/*
 * Turns a TagAdapter into child views once per setAdapter call and tells the adapter each tag's
 * selection state right after adding that tag.
 */
package com.galvadex.penguincontinent.view.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose tags come from a TagAdapter; each tag is shown selected or not as the adapter
 * says.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Clearing first makes a second setAdapter call replace the tags instead of adding to
        // them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            if (adapter.isSelected(i)) {
                adapter.onSelected(i, tag);
            } else {
                adapter.unSelected(i, tag);
            }
        }
    }
}
