package kernal.idcard.android;

/**
 * Stand-in for the recognition engine's request: the document type, the licence fields (sn,
 * authfile, devcode), the NV21 frame and the output paths.
 */
public class RecogParameterMessage {
    public int nTypeLoadImageToMemory;
    public int nMainID;
    public int[] nSubID;
    public boolean GetSubID;
    public boolean GetVersionInfo;
    public String logo;
    public String userdata;
    public String sn;
    public String authfile;
    public boolean isSaveCut;
    public int triggertype;
    public String devcode;
    public boolean isOnlyClassIDCard;
    public boolean isAutoClassify;
    public byte[] nv21bytes;
    public int nv21_width;
    public int nv21_height;
    public String lpHeadFileName;
    public String lpFileName;
    public String cutSavePath;
    public boolean isCut;
    public int nProcessType;
    public int nSetType;
}
