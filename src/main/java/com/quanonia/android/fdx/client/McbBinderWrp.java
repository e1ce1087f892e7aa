/*
 * Carries an Mcb's binder through a Parcel, so it can travel as an Intent extra: writeToParcel
 * writes the strong binder, CREATOR reads it back, and getMcb converts it with
 * Mcb.Stub.asInterface.
 */
package com.quanonia.android.fdx.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Needed to pass an {@link Mcb} through an intent.
 */
public class McbBinderWrp implements Parcelable {

    private IBinder binder;

    /**
     * @see #getMcb()
     */
    public McbBinderWrp(IBinder binder) {
        // No null check; the binder is kept as given.
        this.binder = binder;
    }

    /**
     * @return the wrapped {@link Mcb}
     */
    public Mcb getMcb() {
        return Mcb.Stub.asInterface(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<McbBinderWrp> CREATOR = new Creator<McbBinderWrp>() {

        public McbBinderWrp[] newArray(int size) {
            return new McbBinderWrp[size];
        }

        public McbBinderWrp createFromParcel(Parcel source) {
            return new McbBinderWrp(source.readStrongBinder());
        }
    };

}
