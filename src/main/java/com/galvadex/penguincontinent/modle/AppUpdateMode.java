package com.galvadex.penguincontinent.modle;

import android.os.Parcel;

/**
 * Update-check response whose payload is one AppUpdateDataMode.
 */
public class AppUpdateMode extends BaseMode {
    public AppUpdateDataMode data;

    protected AppUpdateMode(Parcel in) {
        super(in);
        // After code and message, resolves the class name stored by writeParcelable with AppUpdateDataMode's class loader.
        // A null payload reads back null.
        data = in.readParcelable(AppUpdateDataMode.class.getClassLoader());
    }

    public static final Creator<AppUpdateMode> CREATOR = new Creator<AppUpdateMode>() {
        @Override
        public AppUpdateMode createFromParcel(Parcel in) {
            return new AppUpdateMode(in);
        }

        @Override
        public AppUpdateMode[] newArray(int size) {
            return new AppUpdateMode[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
}
