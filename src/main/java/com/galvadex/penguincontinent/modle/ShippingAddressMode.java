/*
 * One shipping address entry of id, name, phone, address text, an is_first flag and a nested
 * AddressLocation, passed through an Android Parcel. AddressDataMode stores a list of these and
 * rebuilds them with CREATOR.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAddressMode implements Parcelable {
    public String id;
    public String name;
    public String phone;
    public String address;
    /**
     * Boxed so it can be null; the byte encoding below keeps null, true and false apart.
     */
    public Boolean is_first;
    public AddressLocation location;

    protected ShippingAddressMode(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        byte tmpIsFirst = in.readByte();
        // 0 gives null, 1 gives true and anything else false; a written false arrives as 2 and
        // reads back false.
        is_first = tmpIsFirst == 0 ? null : tmpIsFirst == 1;
        // The location comes last and was written with writeParcelable along with its class name,
        // so it is resolved here with AddressLocation's class loader; a null location reads back
        // null.
        location = in.readParcelable(AddressLocation.class.getClassLoader());
    }

    public static final Creator<ShippingAddressMode> CREATOR = new Creator<ShippingAddressMode>() {
        @Override
        public ShippingAddressMode createFromParcel(Parcel in) {
            return new ShippingAddressMode(in);
        }

        @Override
        public ShippingAddressMode[] newArray(int size) {
            return new ShippingAddressMode[size];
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
        dest.writeString(phone);
        dest.writeString(address);
        // Encodes null as 0, true as 1 and false as 2, matching the constructor's decoding.
        dest.writeByte((byte) (is_first == null ? 0 : is_first ? 1 : 2));
        dest.writeParcelable(location, flags);
    }
}
