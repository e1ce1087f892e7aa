package com.quanonia.android.fdx.client;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Makes binders and intents cross as they do between processes.
 */
final class Ipc {

    private Ipc() {
    }

    /**
     * A binder that forwards each call to stub without attaching its interface, so asInterface
     * gives the Proxy and every call is parcelled.
     */
    static IBinder remote(final Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    /** Writes the value to a parcel and reads it back with creator. */
    static <T> T parcelled(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    static Intent parcelled(Intent intent) {
        return parcelled(intent, Intent.CREATOR);
    }
}
