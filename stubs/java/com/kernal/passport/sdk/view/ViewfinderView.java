package com.kernal.passport.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import kernal.idcard.android.Frame;

/**
 * Stand-in for the document reader SDK's viewfinder: dims the screen around the frame the document
 * must fill (the region CameraActivity hands the engine in landscape), draws the frame in
 * frameColor, the card edges the engine found, and the MRZ sides found; and puts the prompt into
 * the reject text view. setViewfinderFrame may be called from a worker thread.
 */
public class ViewfinderView extends View {
    /** The types whose frame has an ID card's shape; the others get a taller one. */
    private static final List<Integer> CARD_SHAPED = Arrays.asList(2, 5, 6, 14, 15, 22, 25, 26, 1001, 1005, 1013,
            1030, 1031, 1032, 2001, 2002, 2003, 2004, 2010, 2011);
    public static int frameColor = Color.rgb(58, 116, 207);
    /** Where the preview surface starts on the display. */
    public int frameLeft, frameTop;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private volatile Frame edges;
    private int idcardType;
    private int cropType;
    private int direction;
    private TextView rejectText;
    private volatile boolean checkLeft, checkTop, checkRight, checkBottom;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIdcardType(int idcardType) {
        this.idcardType = idcardType;
    }

    public void setnCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setTvRejectRecog(TextView rejectText) {
        this.rejectText = rejectText;
    }

    /** The display rotation (Surface.ROTATION_*). */
    public void setDirecttion(int direction) {
        this.direction = direction;
    }

    /** The card edges to draw, and the prompt to show (null keeps the one shown). */
    public void setViewfinderFrame(Frame edges, final String prompt) {
        this.edges = edges;
        if (prompt != null && rejectText != null) {
            rejectText.post(new Runnable() {
                @Override
                public void run() {
                    rejectText.setText(prompt);
                }
            });
        }
        postInvalidate();
    }

    public void setCheckLeftFrame(int found) {
        checkLeft = found == 1;
        postInvalidate();
    }

    public void setCheckTopFrame(int found) {
        checkTop = found == 1;
        postInvalidate();
    }

    public void setCheckRightFrame(int found) {
        checkRight = found == 1;
        postInvalidate();
    }

    public void setCheckBottomFrame(int found) {
        checkBottom = found == 1;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (idcardType == 3000) {
            frame.set((int) (width * 0.15), height / 3, (int) (width * 0.85), height * 2 / 3);
        } else {
            double left = idcardType == 5 || idcardType == 6 ? 0.24 : 0.2, right = idcardType == 5 || idcardType == 6 ? 0.81 : 0.85;
            double tall = CARD_SHAPED.contains(idcardType) ? 0.41004673 : 0.45;
            frame.set((int) (width * left), (int) ((height - width * tall) / 2), (int) (width * right),
                    (int) ((height + width * tall) / 2));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        paint.setColor(Color.GREEN);
        if (checkLeft) canvas.drawLine(frame.left, frame.top, frame.left, frame.bottom, paint);
        if (checkTop) canvas.drawLine(frame.left, frame.top, frame.right, frame.top, paint);
        if (checkRight) canvas.drawLine(frame.right, frame.top, frame.right, frame.bottom, paint);
        if (checkBottom) canvas.drawLine(frame.left, frame.bottom, frame.right, frame.bottom, paint);
        Frame e = edges;
        if (cropType == 1 && e != null && (e.ltStartX | e.ltStartY | e.rbStartX | e.rbStartY) != 0) {
            canvas.drawLine(e.ltStartX, e.ltStartY, e.rtStartX, e.rtStartY, paint);
            canvas.drawLine(e.rtStartX, e.rtStartY, e.rbStartX, e.rbStartY, paint);
            canvas.drawLine(e.rbStartX, e.rbStartY, e.lbStartX, e.lbStartY, paint);
            canvas.drawLine(e.lbStartX, e.lbStartY, e.ltStartX, e.ltStartY, paint);
        }
    }
}
