/*
 * Describes an available app update (version name and number, update time, notes, size, download
 * url and a force flag) and passes it through an Android Parcel. Strings, an int and a three-state
 * byte are written and read in one fixed order.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateDataMode implements Parcelable {
    public String version;
    public String update_at;
    public int version_code;
    public String content;
    public String size;
    public String url;
    /**
     * Boxed, so besides true and false it can hold null, which the byte encoding below keeps
     * apart.
     */
    public Boolean force = false;

    protected AppUpdateDataMode(Parcel in) {
        version = in.readString();
        update_at = in.readString();
        version_code = in.readInt();
        content = in.readString();
        size = in.readString();
        url = in.readString();
        byte tmpForce = in.readByte();
        // Decodes the byte from writeToParcel: 0 gives null, 1 gives true, and any other value
        // gives false, so a written 2 reads back as false.
        force = tmpForce == 0 ? null : tmpForce == 1;
    }

    public static final Creator<AppUpdateDataMode> CREATOR = new Creator<AppUpdateDataMode>() {
        @Override
        public AppUpdateDataMode createFromParcel(Parcel in) {
            return new AppUpdateDataMode(in);
        }

        @Override
        public AppUpdateDataMode[] newArray(int size) {
            return new AppUpdateDataMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(update_at);
        dest.writeInt(version_code);
        dest.writeString(content);
        dest.writeString(size);
        dest.writeString(url);
        // Encodes null as 0, true as 1 and false as 2; for example force set to false writes 2,
        // which the constructor turns back into false.
        dest.writeByte((byte) (force == null ? 0 : force ? 1 : 2));
    }
}
