/*
 * Lists outcomes of opening a form, parcelled by constant name, so sender and receiver must share
 * the same names; valueOf throws IllegalArgumentException otherwise.
 */
package com.quanonia.android.fdx.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Possible results of opening a form
 */
public enum OpenFormResult implements Parcelable {

    OK_BACKGROUND,
    OK_OTHER_FORM_OPEN,
    OK;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the name rather than the ordinal means reordering constants does not change what
        // is read.
        dest.writeString(name());
    }

    public static final Creator<OpenFormResult> CREATOR = new Creator<OpenFormResult>() {
        public OpenFormResult[] newArray(int size) {
            return new OpenFormResult[size];
        }

        public OpenFormResult createFromParcel(Parcel source) {
            return OpenFormResult.valueOf(source.readString());
        }
    };
}
