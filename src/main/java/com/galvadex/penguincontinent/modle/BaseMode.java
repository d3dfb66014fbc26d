/*
 * Common reply shape with a numeric code and a message, written to a Parcel as an int and then a
 * string. Subclasses that call super(in) and super.writeToParcel place their own fields after
 * these two.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMode implements Parcelable {
    public int code;
    public String message;

    /**
     * Leaves code at 0 and message null.
     */
    public BaseMode() {
    }

    public BaseMode(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<BaseMode> CREATOR = new Creator<BaseMode>() {
        @Override
        public BaseMode createFromParcel(Parcel in) {
            return new BaseMode(in);
        }

        @Override
        public BaseMode[] newArray(int size) {
            return new BaseMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        // The text labels the fields status and msg rather than code and message.
        return "BaseBean [status=" + code + ", msg=" + message + "]";
    }
}
