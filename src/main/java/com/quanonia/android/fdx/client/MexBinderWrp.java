package com.quanonia.android.fdx.client;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Allows publishing the {@link Mex} to an intent
 */
public class MexBinderWrp implements Parcelable {

    /**
     * Extra key shared by writeToIntent and readFromIntent.
     */
    private static final String EXTRA_WRAPPER = "MexBinderWrp";

    private IBinder binder;

    /**
     * @param binder the binder of the Mex
     */
    public MexBinderWrp(IBinder binder) {
        this.binder = binder;
    }

    /**
     * get the Mex.
     */
    public Mex getMex() {
        return Mex.Stub.asInterface(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written; in another process readStrongBinder returns a proxy to the
        // same remote object.
        dest.writeStrongBinder(binder);
    }

    public static final Creator<MexBinderWrp> CREATOR = new Creator<MexBinderWrp>() {

        public MexBinderWrp[] newArray(int size) {
            return new MexBinderWrp[size];
        }

        public MexBinderWrp createFromParcel(Parcel source) {
            return new MexBinderWrp(source.readStrongBinder());
        }
    };

    /**
     * retrieves mex from the binder wrapper in an intent
     * @param intent the Intent an instance of the Mex is placed under the string constant "MexBinderWrp"
     * @return wrapper
     */
    public static MexBinderWrp readFromIntent(Intent intent) {
        // Returns null when the intent has no extras or nothing under EXTRA_WRAPPER.
        return intent.getParcelableExtra(EXTRA_WRAPPER);
    }

    /**
     * Publishes the Binder through the intent
     * @param intent will have the Mex under the name "MexBinderWrp" after this call
     * @see #readFromIntent
     */
    public void writeToIntent(Intent intent) {
        // Stores the whole wrapper, but only its binder is parcelled.
        intent.putExtra(EXTRA_WRAPPER, this);
    }

}
