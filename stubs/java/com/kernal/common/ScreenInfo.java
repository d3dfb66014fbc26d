package com.kernal.common;

/**
 * Stand-in for the liveness SDK's screen size holder, filled by ScreenUtils.measure.
 */
public class ScreenInfo {
    public static int width;
    public static int height;
}
