/*
 * Carries one address's province, city and area, each as an id and a name, through an Android
 * Parcel as six strings. The constructor reads them in the exact order writeToParcel writes them,
 * so the two must change together.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressLocation implements Parcelable {
    public String area_id;
    public String area_name;
    public String city_id;
    public String city_name;
    public String province_name;
    public String province_id;


    /**
     * Read order must match writeToParcel field for field; since all six are strings, swapping two
     * lines would put values in the wrong fields without any error.
     */
    protected AddressLocation(Parcel in) {
        area_id = in.readString();
        area_name = in.readString();
        city_id = in.readString();
        city_name = in.readString();
        province_name = in.readString();
        province_id = in.readString();
    }

    public static final Creator<AddressLocation> CREATOR = new Creator<AddressLocation>() {
        @Override
        public AddressLocation createFromParcel(Parcel in) {
            return new AddressLocation(in);
        }

        @Override
        public AddressLocation[] newArray(int size) {
            return new AddressLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area_id);
        dest.writeString(area_name);
        dest.writeString(city_id);
        dest.writeString(city_name);
        dest.writeString(province_name);
        dest.writeString(province_id);
    }
}
