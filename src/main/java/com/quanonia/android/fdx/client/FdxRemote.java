package com.quanonia.android.fdx.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The FDX API that Quanonia hands to a plug-in through an intent.
 *
 * @see FdxBinderWrp#FdxRemoteFromIntent(android.content.Intent)
 */
public interface FdxRemote extends IInterface {

    /**
     * Reads part of an image.
     * @param npth the path the image belongs to
     * @param iImage index of the image
     * @param iStartByte offset of the first byte to read
     * @param cbyt how many bytes to read at most
     * @return the bytes read, fewer than cbyt (or none) at the end of the image
     */
    byte[] getImageChunk(String npth, int iImage, int iStartByte, int cbyt) throws RemoteException;

    /**
     * Opens the addition of an image to npth.
     * @return the id of the addition, passed to the other image addition calls
     */
    String startAddImage(String npth) throws RemoteException;

    /**
     * Appends bytes to the addition strid.
     */
    void appendImageChunk(String strid, byte[] chunk) throws RemoteException;

    /**
     * Drops the addition strid.
     */
    void cancelAddImage(String strid) throws RemoteException;

    /**
     * Stores the addition strid as the next image of its npth.
     */
    void endAddImage(String strid) throws RemoteException;

    /**
     * IPC details - not to be used by {@link FdxRemote} clients
     */
    abstract class Stub extends Binder implements FdxRemote {

        private static final String DESCRIPTOR = "com.quanonia.android.fdx.client.FdxRemote";
        /**
         * Existing codes must keep their values; a new method takes the next code.
         */
        static final int TRANSACTION_getImageChunk = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startAddImage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_appendImageChunk = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancelAddImage = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_endAddImage = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, the Stub itself in the same process, a Proxy otherwise.
         */
        public static FdxRemote asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof FdxRemote))) {
                return ((FdxRemote)iin);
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
                case TRANSACTION_getImageChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = getImageChunk(data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_startAddImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = startAddImage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_appendImageChunk: {
                    data.enforceInterface(DESCRIPTOR);
                    appendImageChunk(data.readString(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAddImage: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelAddImage(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_endAddImage: {
                    data.enforceInterface(DESCRIPTOR);
                    endAddImage(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FdxRemote {

            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public byte[] getImageChunk(String npth, int iImage, int iStartByte, int cbyt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(npth);
                    _data.writeInt(iImage);
                    _data.writeInt(iStartByte);
                    _data.writeInt(cbyt);
                    mRemote.transact(Stub.TRANSACTION_getImageChunk, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String startAddImage(String npth) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(npth);
                    mRemote.transact(Stub.TRANSACTION_startAddImage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appendImageChunk(String strid, byte[] chunk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strid);
                    _data.writeByteArray(chunk);
                    mRemote.transact(Stub.TRANSACTION_appendImageChunk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelAddImage(String strid) throws RemoteException {
                call(Stub.TRANSACTION_cancelAddImage, strid);
            }

            @Override
            public void endAddImage(String strid) throws RemoteException {
                call(Stub.TRANSACTION_endAddImage, strid);
            }

            /**
             * Sends a call whose only argument is the addition's id and that returns nothing.
             */
            private void call(int code, String strid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strid);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
