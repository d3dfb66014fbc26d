package com.kernal.util;

import java.util.Random;

/**
 * Stand-in for the liveness SDK's array helper.
 */
public class IntArrays {

    private static final Random random = new Random();

    /** A copy of values in random order (Fisher-Yates); the original is left as it is. */
    public static int[] reorder(int[] values) {
        int[] copy = values.clone();
        for (int i = copy.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = copy[i];
            copy[i] = copy[j];
            copy[j] = swap;
        }
        return copy;
    }
}
