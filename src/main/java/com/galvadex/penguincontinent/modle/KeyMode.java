/*
 * Holds one app_key and app_secret pair and passes it through an Android Parcel as two strings.
 * ThreeAppDataMode holds three of these, under weixin, qq and weibo.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyMode implements Parcelable {
    public String app_key;
    public String app_secret;

    /**
     * Reads app_key before app_secret, the same order writeToParcel uses; either comes back null
     * if null was written.
     */
    protected KeyMode(Parcel in) {
        app_key = in.readString();
        app_secret = in.readString();
    }

    public static final Creator<KeyMode> CREATOR = new Creator<KeyMode>() {
        @Override
        public KeyMode createFromParcel(Parcel in) {
            return new KeyMode(in);
        }

        @Override
        public KeyMode[] newArray(int size) {
            return new KeyMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_key);
        dest.writeString(app_secret);
    }
}
