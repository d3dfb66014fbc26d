/*
 * Colour helpers for Android's packed ARGB ints: a two-colour ColorStateList for button tints,
 * darkening, a test for light colours and random colours. randomColor builds a
 * RandomColorGenerator, which clamps its bounds and then draws red, green and blue each uniformly
 * from the inclusive range.
 */
package com.galvadex.penguincontinent.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
    /**
     * Creates a ColorStateList used to tint a Button in all of its states.
     *
     * @return the ColorStateList defined using the specified colors
     */
    public static ColorStateList createColorStateList(int normal, int pressed) {
        // ColorStateList uses the first spec that matches the view's state, so the empty default
        // spec must stay last; a disabled button matches neither earlier spec and gets white.
        int[][] states = new int[][]{
                // Enabled and pressed
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                // Enabled
                {android.R.attr.state_enabled},
                // Default
                {}
        };

        int[] colors = new int[]{
                pressed,
                normal,
                Color.WHITE
        };

        return new ColorStateList(states, colors);
    }

    /**
     * 降低颜色明度
     *
     * @param color
     * @return
     */
    public static int darken(int color) {
        // Each colour channel is multiplied by 0.8 and truncated, and alpha is kept; a channel of
        // 200 becomes 160.
        return Color.argb(
                Color.alpha(color),
                (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
    }

    /**
     * 判断是不是浅色
     *
     * @param color
     * @return
     */
    public static boolean isLight(int color) {
        // Brightness uses the Rec. 601 luma weights and is compared with 180 out of 255; white
        // scores 255 and counts as light, pure red scores about 76 and does not.
        return ((0.299f * Color.red(color)) +
                (0.587f * Color.green(color)) +
                (0.114f * Color.blue(color))) > 180;
    }

    /**
     * 生成随机颜色
     *
     * @param alpha
     * @param min
     * @param max
     * @return
     */
    public static int randomColor(int alpha, int min, int max) {
        RandomColorGenerator rcg = new RandomColorGenerator(alpha, min, max);
        return rcg.generate();
    }

    /**
     * 生成随机颜色
     *
     * @return
     */
    public static int randomColor() {
        RandomColorGenerator rcg = new RandomColorGenerator(255, 80, 200);
        return rcg.generate();
    }

    public static class RandomColorGenerator {
        int alpha;
        int min;
        int max;

        public RandomColorGenerator(int alpha, int min, int max) {
            // The check runs on the raw arguments before setMin and setMax clamp them, so min -10
            // with max 300 passes and becomes 0 to 255.
            if (max <= min)
                throw new IllegalArgumentException("must be lower < upper");

            setAlpha(alpha);
            setMin(min);
            setMax(max);
        }

        public int generate() {
            // nextInt(max - min + 1) returns 0 through max - min; with the defaults 80 and 200
            // that is nextInt(121), shifted to 80 through 200.
            int r = getMin() + new Random().nextInt(getMax() - getMin() + 1);
            int g = getMin() + new Random().nextInt(getMax() - getMin() + 1);
            int b = getMin() + new Random().nextInt(getMax() - getMin() + 1);

            return Color.argb(getAlpha(), r, g, b);
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            if (alpha > 255)
                alpha = 255;

            if (alpha < 0)
                alpha = 0;

            this.alpha = alpha;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            if (min < 0)
                min = 0;

            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            if (max > 255)
                max = 255;

            this.max = max;
        }
    }
}
