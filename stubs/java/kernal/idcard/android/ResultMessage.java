package kernal.idcard.android;

/**
 * Stand-in for the recognition engine's result: the codes of the licence check, the engine set-up,
 * the image load and the recognition, with the field names and values read.
 */
public class ResultMessage {
    public int ReturnAuthority;
    public int ReturnInitIDCard;
    public int ReturnLoadImageToMemory;
    public int ReturnRecogIDCard;
    public String[] GetFieldName;
    public String[] GetRecogResult;
}
