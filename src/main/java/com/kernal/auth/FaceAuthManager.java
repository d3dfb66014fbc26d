/*
 * Wraps a native live-face detector behind a license check. init reads license text from the app
 * assets, prepares the model files and passes both to the detector, then stores the returned code
 * in a shared result object. Every later call (detect, setRotation, setDegree, release,
 * getVersion) checks that stored code and reaches the detector only when it is 0 or -10090, so
 * each of them depends on init having stored a code first. On -10090 a one-in-ten random roll
 * posts a message, and its handler shows a long toast asking the user to renew.
 */
package com.kernal.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kernal.util.AssetUtils;
import com.kernal.util.ResultMessage;

import java.util.Map;

import kernal.face.android.Constants;
import kernal.face.android.LiveDetectAPI;

public class FaceAuthManager {
    private Context context ;

    private LiveDetectAPI detector; //LiveDetect Class
    private ResultMessage authResult ;

    private int expiryStatus = 0 ; // 0 means will not expired，1 means will expired ;

    //remind soon to be out of date authorization Handler，
    private Handler expiryHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Toast.makeText(context.getApplicationContext(),"Your authorization will expire, please update the authorization, otherwise the " +
                    "identification function will stop using",Toast.LENGTH_LONG).show();
        }
    };

    /*
    * 构造函数，创建LiveDetectAPI
    * @param context
    *
    * */
    public FaceAuthManager(Context context){
        this.context = context ;
        this.detector = new LiveDetectAPI() ;
        this.authResult = new ResultMessage() ;
    }

    public int init() throws Exception {
        String file_name = "faceDetection/authmode.lsc";
        String auth = AssetUtils.readText(this.context.getAssets(), file_name);
        // The literal text "null", an empty string and a single space all count as missing license
        // content. In those cases -10613 is stored and returned before any model file is prepared
        // or the detector is touched.
        if(auth == null || auth.equals("null") || auth.equals("") || auth.equals(" ")){
            authResult.ReturnAuthority= -10613;
            return authResult.ReturnAuthority;
        }
        // Model files are put in place before LiveFaceInit, which also receives the shape model
        // path from Constants.
        AssetUtils.prepareModelFiles(context);
        authResult.ReturnAuthority = detector.LiveFaceInit(this.context,auth, Constants.getFaceShapeModelPath());

        //The authorization will expire soon
        if(authResult.ReturnAuthority == -10090){
            //10% Possibility of trigger out of expiration reminder
            expiryStatus = rollExpiryWarning();
            if(expiryStatus == 1){
                // The message is empty; its arrival alone triggers the toast in the handler above.
                Message m = new Message();
                expiryHandler.sendMessage(m);
            }
        }else if(authResult.ReturnAuthority == 0){
            // getVersion passes its own code check here because the stored code is already 0.
            String version = this.getVersion() ;
            System.out.println("Kernal Version:" + version);
        }
        return authResult.ReturnAuthority;
    }


    /*
    * 人脸检测算法，未授权时返回null
    *
    *  */
    public Map<String,Boolean> detect(byte[] pixelArray, int imgWidth, int imgHeight, int[] result,int pointMode) {
        // Callers must handle a null map, which is returned instead of calling det whenever the
        // stored code is neither 0 nor -10090.
        if(authResult.ReturnAuthority != 0 && authResult.ReturnAuthority != -10090){
            return null;
        }
        return detector.det(pixelArray,imgWidth,imgHeight,result,pointMode);
    }

    /*
    * 设置图像数据的Rotation属性
    * */
    public void setRotation(int rotation){
        if(authResult.ReturnAuthority == 0 || authResult.ReturnAuthority == -10090){
            detector.Rotation(rotation);
        }
    }

    /*
         * 设置人脸检测算法的识别角度
         * */
    public void setDegree(int r_degree){
        if(authResult.ReturnAuthority == 0 || authResult.ReturnAuthority == -10090){
            detector.Degree(r_degree);
        }
    }

    /*
    * 资源的释放操作
    * */
    public boolean release(){
        // Returns false without touching the detector when unlicensed, so false can mean either no
        // license or a failed release.
        if(authResult.ReturnAuthority != 0 && authResult.ReturnAuthority != -10090){
            return false ;
        }
        return detector.Release();
    }

    /*
    * 获取Kernal SDK 的版本信息
    * */
    public String getVersion(){
        if(authResult.ReturnAuthority != 0 && authResult.ReturnAuthority != -10090){
            return null ;
        }
        return detector.FaceGetVersion();
    }

    /*
    *
    * 10%几率触发友情提示功能
    *
    * */
    public int rollExpiryWarning(){
        int status = 0 ;
        double rollV = Math.random();
        // Math.random yields values in [0,1), so the first test always holds and only values up to
        // 0.1 give 1. For example, 0.07 gives 1 and 0.42 gives 0.
        if(rollV >= 0 && rollV <= 0.1){
            status = 1 ;
        }else{
            status = 0 ;
        }
        return status ;
    }
}
