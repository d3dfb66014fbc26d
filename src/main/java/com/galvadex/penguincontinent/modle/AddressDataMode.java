/*
 * Holds a list of shipping addresses and passes it through an Android Parcel. The parcel form is
 * only the typed list, written with writeTypedList and rebuilt with createTypedArrayList through
 * ShippingAddressMode.CREATOR.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class AddressDataMode extends BaseMode {
    public List<ShippingAddressMode> data = new ArrayList<>();

    protected AddressDataMode(Parcel in) {
        // Replaces the default empty list with the one read back; a null list written by
        // writeTypedList comes back as null here, not empty.
        data = in.createTypedArrayList(ShippingAddressMode.CREATOR);
    }

    public static final Creator<AddressDataMode> CREATOR = new Creator<AddressDataMode>() {
        @Override
        public AddressDataMode createFromParcel(Parcel in) {
            return new AddressDataMode(in);
        }

        @Override
        public AddressDataMode[] newArray(int size) {
            return new AddressDataMode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }
}
