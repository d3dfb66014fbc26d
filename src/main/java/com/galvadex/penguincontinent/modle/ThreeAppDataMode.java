/*
 * Groups a version string with three KeyMode entries, for weixin, qq and weibo, and passes them
 * through an Android Parcel. Each KeyMode is written with writeParcelable, which records its class
 * name too, and read back with KeyMode's class loader in the same order.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ThreeAppDataMode implements Parcelable{
    public String version;
    public KeyMode weixin;
    public KeyMode qq;
    public KeyMode weibo;

    protected ThreeAppDataMode(Parcel in) {
        version = in.readString();
        // The order weixin, qq, weibo must match writeToParcel; all three share one type, so a
        // swap would silently put keys in the wrong field.
        weixin = in.readParcelable(KeyMode.class.getClassLoader());
        qq = in.readParcelable(KeyMode.class.getClassLoader());
        weibo = in.readParcelable(KeyMode.class.getClassLoader());
    }

    public static final Creator<ThreeAppDataMode> CREATOR = new Creator<ThreeAppDataMode>() {
        @Override
        public ThreeAppDataMode createFromParcel(Parcel in) {
            return new ThreeAppDataMode(in);
        }

        @Override
        public ThreeAppDataMode[] newArray(int size) {
            return new ThreeAppDataMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeParcelable(weixin, flags);
        dest.writeParcelable(qq, flags);
        dest.writeParcelable(weibo, flags);
    }
}
