/*
 * A province id and name pair that moves through an Android Parcel as two strings, read in the
 * order they are written; ProvinceDataMode rebuilds its list elements through CREATOR.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ProvinceMode implements Parcelable {
    public String id;
    public String name;

    /**
     * Public no-arg constructor lets callers build an instance directly, with both fields null.
     */
    public ProvinceMode() {
    }

    public ProvinceMode(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<ProvinceMode> CREATOR = new Creator<ProvinceMode>() {
        @Override
        public ProvinceMode createFromParcel(Parcel in) {
            return new ProvinceMode(in);
        }

        @Override
        public ProvinceMode[] newArray(int size) {
            return new ProvinceMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
