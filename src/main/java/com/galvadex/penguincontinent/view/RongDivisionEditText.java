/*
 * Keeps a phone number field regrouped after every edit by stripping the spaces and inserting them
 * again. getPhone reads the field back without the spaces.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone number field that divides the digits as they are typed into groups of 3, 4 and 4
 * ("138 0013 8000"). getPhone() gives the digits without the spaces.
 */
public class RongDivisionEditText extends AppCompatEditText {

    public RongDivisionEditText(Context context) {
        this(context, null);
    }

    public RongDivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The phone input type selects a keypad that offers digits and a few symbols.
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces are removed, so any other character the keypad allows stays in the
                // text and counts as a position.
                String digits = s.toString().replace(" ", "");
                StringBuilder divided = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Spaces go before the 4th and 8th characters, so 13800138000 becomes 138 0013
                    // 8000. Characters beyond the 11th just extend the last group.
                    if (i == 3 || i == 7) divided.append(' ');
                    divided.append(digits.charAt(i));
                }
                // Rewriting the text calls this watcher again, which then finds nothing to change.
                if (!divided.toString().equals(s.toString())) {
                    s.replace(0, s.length(), divided);
                }
            }
        });
    }

    public String getPhone() {
        return getText().toString().replace(" ", "");
    }
}
