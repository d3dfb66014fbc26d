package kernal.idcard.android;

/**
 * Stand-in for the recognition engine's edge frame: the four corner points of the card edges that
 * GetFourSideLines reports, in preview pixels.
 */
public class Frame {
    public int ltStartX, ltStartY, rtStartX, rtStartY, lbStartX, lbStartY, rbStartX, rbStartY;
}
