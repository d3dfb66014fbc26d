/*
 * Stacks a row of equal-width TextView boxes under a full-size EditText whose text, background and
 * cursor are invisible. Taps and typing go to the field, and afterTextChanged copies each
 * character into its box. The same watcher tracks whether the code is full and reports changes
 * between full and not full to the listener.
 */
package com.galvadex.penguincontinent.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;

/**
 * Code entry of CODE_LENGTH boxes, one character each. The characters are typed into a
 * transparent field laid over the boxes; the listener hears when the last box is filled and when
 * a filled code loses a character.
 */
public class VerifyCodeView extends RelativeLayout {
    public static final int CODE_LENGTH = 6;
    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            boxes[i].setTextColor(Color.BLACK);
            boxes[i].setBackgroundResource(R.drawable.bg_verify_code_box);
            // Zero width with weight 1 gives every box the same width, with a 4 dp margin on each
            // side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(boxes[i], lp);
        }
        // The row goes in first, so the EditText added last lies on top and receives the touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The length filter refuses input beyond CODE_LENGTH characters, so the box index never
        // runs out of range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            // Remembers whether the last reported state was full, so onInputIncomplete fires once
            // when a full code loses a character and not on every later edit.
            private boolean complete;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Example: the text AB1 fills boxes 0 to 2 and clears boxes 3 to 5, so
                    // deleting a character also empties its box.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Without a listener the flag is not updated either. A listener set while the code
                // is already full therefore hears no onInputIncomplete until the code has been
                // completed again.
                if (inputCompleteListener == null) return;
                if (s.length() == CODE_LENGTH) {
                    complete = true;
                    // Fires on every change that leaves CODE_LENGTH characters, not only the first
                    // one.
                    inputCompleteListener.onInputComplete();
                } else if (complete) {
                    complete = false;
                    inputCompleteListener.onInputIncomplete();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
