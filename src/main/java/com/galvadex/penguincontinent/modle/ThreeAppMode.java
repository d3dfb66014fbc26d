/*
 * Reply that extends BaseMode, inheriting code and message, and carries a ThreeAppDataMode
 * payload. Its parcel form holds only the nested data object, written with writeParcelable and
 * read back with readParcelable.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;

public class ThreeAppMode extends BaseMode {
    public ThreeAppDataMode data;

    protected ThreeAppMode(Parcel in) {
        // Only the nested object is read here; code and message keep their defaults of 0 and null.
        data = in.readParcelable(ThreeAppDataMode.class.getClassLoader());
    }

    public static final Creator<ThreeAppMode> CREATOR = new Creator<ThreeAppMode>() {
        @Override
        public ThreeAppMode createFromParcel(Parcel in) {
            return new ThreeAppMode(in);
        }

        @Override
        public ThreeAppMode[] newArray(int size) {
            return new ThreeAppMode[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }
}
