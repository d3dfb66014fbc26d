/*
 * Declares only the two constructors, so it behaves exactly like AppCompatEditText; any length
 * limit comes from the filters its owner sets.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field for a recognised document field; its owner sets the length limit through setFilters.
 */
public class LimitEditText extends AppCompatEditText {

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
