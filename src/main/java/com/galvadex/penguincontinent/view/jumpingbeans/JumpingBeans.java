/*
 * The Builder copies the TextView's current text, appends three dots, attaches one JumpingBeanSpan
 * to each dot and puts the text back on the view. Text set on the view afterwards replaces the
 * dots.
 */
package com.galvadex.penguincontinent.view.jumpingbeans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

/**
 * 在TextView文字后追加三个依次跳动的点：JumpingBeans.with(textView).appendJumpingDots().build()
 */
public final class JumpingBeans {
    private static final int LOOP_DURATION = 1300;

    private JumpingBeans() {
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static final class Builder {
        private final TextView textView;
        private final SpannableStringBuilder text;
        private int dotsStart = -1;

        private Builder(TextView textView) {
            this.textView = textView;
            // This copy is what build writes back, so any text set on the view between with and
            // build is overwritten.
            this.text = new SpannableStringBuilder(textView.getText());
        }

        public Builder appendJumpingDots() {
            dotsStart = text.length();
            text.append("...");
            return this;
        }

        public JumpingBeans build() {
            if (dotsStart >= 0) {
                for (int i = 0; i < 3; i++) {
                    // The start delays are 0, 216 and 433 ms, so the dots rise one after another
                    // within the same 1300 ms loop.
                    JumpingBeanSpan span = new JumpingBeanSpan(textView, LOOP_DURATION, i * LOOP_DURATION / 6);
                    text.setSpan(span, dotsStart + i, dotsStart + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text);
            return new JumpingBeans();
        }
    }
}
