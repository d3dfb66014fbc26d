/*
 * Wraps a list of provinces for passing through an Android Parcel, stored as one typed list whose
 * elements are rebuilt with ProvinceMode.CREATOR.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDataMode implements Parcelable {
    public List<ProvinceMode> data = new ArrayList<>();

    protected ProvinceDataMode(Parcel in) {
        // Replaces the default empty list; a null list written by writeTypedList reads back as
        // null, not empty.
        data = in.createTypedArrayList(ProvinceMode.CREATOR);
    }

    public static final Creator<ProvinceDataMode> CREATOR = new Creator<ProvinceDataMode>() {
        @Override
        public ProvinceDataMode createFromParcel(Parcel in) {
            return new ProvinceDataMode(in);
        }

        @Override
        public ProvinceDataMode[] newArray(int size) {
            return new ProvinceDataMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }
}
