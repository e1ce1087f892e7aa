/*
 * Carries an Fcb's binder through a Parcel, so a callback can travel as an Intent extra:
 * writeToParcel writes the strong binder, CREATOR reads it back, and getFcb turns it into a local
 * object or proxy.
 */
package com.quanonia.android.fdx.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Needed to pass an {@link Fcb} through an intent.
 */
public class FcbBinderWrp implements Parcelable {

    private IBinder binder;

    /**
     * @see #getFcb()
     */
    public FcbBinderWrp(IBinder binder) {
        this.binder = binder;
    }

    /**
     * @return the wrapped {@link Fcb}
     */
    public Fcb getFcb() {
        // A null binder gives a null Fcb.
        return Fcb.Stub.asInterface(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<FcbBinderWrp> CREATOR = new Creator<FcbBinderWrp>() {

        public FcbBinderWrp[] newArray(int size) {
            return new FcbBinderWrp[size];
        }

        public FcbBinderWrp createFromParcel(Parcel source) {
            return new FcbBinderWrp(source.readStrongBinder());
        }
    };

}
