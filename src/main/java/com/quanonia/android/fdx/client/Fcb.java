/*
 * Defines a one-method binder callback, onFormClose, together with the plumbing that carries it
 * between processes. The receiving side subclasses Stub and implements onFormClose. The calling
 * side gets an Fcb from asInterface, which returns the local object when the binder lives in this
 * process and a Proxy otherwise. Proxy writes the interface token, a presence flag with the Kfin,
 * then the string, and Stub.onTransact reads them in that same order, so both must change
 * together.
 */
package com.quanonia.android.fdx.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote callback interface, allows Quanonia to notify FDX when user discards or submits the form.
 */
public interface Fcb extends IInterface {

    /**
     * Called by QuanoNia when the form closes
     * @param kfin the way the form was closed
     * @param onpthButton on paths button, may be null
     */
    void onFormClose(Kfin kfin, String onpthButton) throws RemoteException;

    /**
     * IPC details - not to be used by {@link Fcb} clients
     */
    abstract class Stub extends Binder implements Fcb {

        /**
         * Serves both as the key for attachInterface and queryLocalInterface and as the token
         * checked on every incoming call, so both ends need the same string.
         */
        private static final String DESCRIPTOR = "com.quanonia.android.fdx.client.Fcb";
        static final int TRANSACTION_onFormClose = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Fcb asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder belongs to this process; the call then goes straight
            // to the object without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof Fcb))) {
                return ((Fcb)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFormClose: {
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    Kfin _arg0;
                    // A flag of 0 means a null Kfin, matching the flag Proxy writes before the
                    // value.
                    if ((0 != data.readInt())) {
                        _arg0 = Kfin.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1 = data.readString();
                    onFormClose(_arg0, _arg1);
                    // Lets the proxy's readException return normally instead of rethrowing.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
                }
            }

        private static class Proxy implements Fcb {

            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onFormClose(Kfin result, String onpthButton) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(onpthButton);
                    // Flags 0 makes this a blocking two-way call that returns after the remote
                    // onTransact finishes.
                    mRemote.transact(Stub.TRANSACTION_onFormClose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
