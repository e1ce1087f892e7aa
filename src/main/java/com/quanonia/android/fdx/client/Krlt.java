package com.quanonia.android.fdx.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Possible results of the FDX call
 */
public enum Krlt implements Parcelable {

    SUCCESS,

    SUCCESS_DELAYED,

    VALIDATION_ERROR,

    FATAL_ERROR,

    TIMESTAMP_ERROR;

    /**
     * IPC detail. Allows passing this class over binders/intents
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the constant name, so both sides need the same names; their order does not
        // matter.
        dest.writeString(name());
    }

    /**
     * IPC detail. Allows passing this class over binders/intents
     */
    public static final Creator<Krlt> CREATOR = new Creator<Krlt>() {
        public Krlt[] newArray(int size) {
            return new Krlt[size];
        }

        public Krlt createFromParcel(Parcel source) {
            // A name unknown to this side makes valueOf throw IllegalArgumentException instead of
            // returning a value.
            return Krlt.valueOf(source.readString());
        }
    };
}
