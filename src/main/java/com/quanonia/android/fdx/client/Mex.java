package com.quanonia.android.fdx.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the Quanonia service that a plug-in binds to.
 *
 * @see Plugins#bindToQuanonia(android.content.Context, boolean, android.content.ServiceConnection)
 */
public interface Mex extends IInterface {

    /**
     * IPC details - not to be used by {@link Mex} clients
     */
    abstract class Stub extends Binder implements Mex {

        private static final String DESCRIPTOR = "com.quanonia.android.fdx.client.Mex";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, the Stub itself in the same process, a Proxy otherwise.
         */
        public static Mex asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof Mex))) {
                return ((Mex)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements Mex {

            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
