package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the licensed ID card and passport recognition engine, a bound service. The engine's
 * libraries and its licence are not here, so it answers as an engine with no valid licence does:
 * its set-up fails on the licence check, every frame call fails, and getRecogResult hands back the
 * refusal in ReturnAuthority. No devcode, sn or authmode.lsc makes it pass.
 */
public class RecogService extends Service {

    /** The code of the refusal: no licence text, as FaceAuthManager names it for the liveness engine. */
    public static final int NO_LICENCE = -10613;

    public static int nTypeInitIDCard;
    public static int nMainID;
    public static boolean isRecogByPath;
    public static boolean isOnlyReadSDAuthmodeLSC;

    @Override
    public IBinder onBind(Intent intent) {
        Log.w("RecogService", "recognition engine not licensed: " + NO_LICENCE);
        return new recogBinder();
    }

    /** The engine's calls; none reaches an engine, since set-up stopped at the licence check. */
    public class recogBinder extends Binder {

        public void SetROI(int left, int top, int right, int bottom) {
        }

        public void SetRotateType(int type) {
        }

        public void SetVideoStreamCropTypeEx(int type) {
        }

        /** 0 would mean loaded; the engine is not set up, so it returns the refusal. */
        public int LoadBufferImageEx(byte[] nv21, int width, int height, int bits, int type) {
            return NO_LICENCE;
        }

        public void SetPixClearEx(int value) {
        }

        /** 0 would mean a light spot was found. */
        public int DetectLightspot() {
            return -1;
        }

        public void SetConfirmSideMethod(int method) {
        }

        public void IsDetectRegionValid(int value) {
        }

        public void IsDetect180Rotate(int value) {
        }

        public void SetDetectIDCardType(int flag) {
        }

        /** Above 0 would be the document type found. */
        public int ConfirmSideLineEx(int value) {
            return -1;
        }

        /**
         * The frame is left as passed, so a new Frame keeps all eight corner values at 0.
         */
        public void GetFourSideLines(Frame frame) {
        }

        /** 0 would mean sharp enough. */
        public int CheckPicIsClearEx() {
            return -1;
        }

        /**
         * Only ReturnAuthority is set: the other codes stay 0 and both string arrays stay null,
         * whatever the message holds.
         */
        public ResultMessage getRecogResult(RecogParameterMessage message) {
            ResultMessage result = new ResultMessage();
            result.ReturnAuthority = NO_LICENCE;
            return result;
        }
    }
}
