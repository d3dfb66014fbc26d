/*
 * Share content of url, title, description and icon, passed through an Android Parcel as four
 * strings in fixed order. Both constructors are public, so callers can also build one with the
 * no-arg constructor and set the fields directly.
 */
package com.galvadex.penguincontinent.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareModle implements Parcelable {
    public String shareUrl;
    public String title;
    public String description;
    public String icon;

    public ShareModle() {
    }

    /**
     * Reading must follow writeToParcel's order, shareUrl first and icon last, since every value
     * is a string and a mismatch would not be detected.
     */
    public ShareModle(Parcel in) {
        shareUrl = in.readString();
        title = in.readString();
        description = in.readString();
        icon = in.readString();
    }

    public static final Creator<ShareModle> CREATOR = new Creator<ShareModle>() {
        @Override
        public ShareModle createFromParcel(Parcel in) {
            return new ShareModle(in);
        }

        @Override
        public ShareModle[] newArray(int size) {
            return new ShareModle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
    }
}
