/*
 * Lists how a form closed and parcels each value by constant name: valueOf in CREATOR needs both
 * sides to share names, and throws IllegalArgumentException for one it lacks.
 */
package com.quanonia.android.fdx.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @see Fcb#onFormClose(Kfin, String)
 */
public enum Kfin implements Parcelable {

    ERROR,
    SUBMIT,
    DISCARD,
    DRAFT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<Kfin> CREATOR = new Creator<Kfin>() {
        public Kfin[] newArray(int size) {
            return new Kfin[size];
        }

        public Kfin createFromParcel(Parcel source) {
            return Kfin.valueOf(source.readString());
        }
    };
}
