package com.quanonia.android.fdx.client;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Used to pass an {@link FdxRemote FDX API} instance over Intent.
 *
 * <p>
 * This implements Android Parcel protocols, so an instance of an {@link FdxBinderWrp} class may be passed over Intent (through {@link #writeToIntent(Intent, String)}) and on the other end the instance of the {@link FdxRemote FDX API} may be retrieved by {@link #FdxRemoteFromIntent(Intent)}.
 * </p>
 */
public class FdxBinderWrp implements Parcelable {

    /**
     * Intent extra key; writeToIntent and FdxRemoteFromIntent must agree on it.
     */
    private static final String EXTRA_WRAPPER = "FdxBinderWrp";

    private IBinder binder;
    public FdxBinderWrp(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Chunk size in bytes for image transfer. In both directions, a chunk shorter than this marks
     * the end of the data.
     */
    private static final int cChunk = 10000;

    private IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<FdxBinderWrp> CREATOR = new Creator<FdxBinderWrp>() {

        public FdxBinderWrp[] newArray(int size) {
            return new FdxBinderWrp[size];
        }

        public FdxBinderWrp createFromParcel(Parcel source) {
            return new FdxBinderWrp(source.readStrongBinder());
        }
    };

    /**
     * Exception that FDX Api calls throw
     */
    public static final class FdxException extends RemoteException {

        private static final long serialVersionUID = 1L;

        private final String msg;
        /**
         * The message is kept in a field and returned by getMessage rather than passed to the
         * superclass.
         */
        private FdxException(String msg) {
            this.msg = msg;
        }

        @Override
        public String getMessage() {
            return msg;
        }
    }

    private static final String NPTH_BUTTON = "FdxNpthButton";

    /**
     * Reads NPTH button, if known.
     *
     * @param intent the intent the button was written to
     *
     * @return the button stored in the intent, or null if none.
     */
    public static String NpthButton(Intent intent) {
        return intent.getStringExtra(NPTH_BUTTON);
    }

    /**
     * Serializes this wrapper to the Intent.
     *
     * @param intent Intent through which the FdxRemote will be published
     *
     * @param onpthCallBtn on paths button to store as well, if null, no extra is stored (binder only)
     */
    public void writeToIntent(Intent intent, String onpthCallBtn) {
        intent.putExtra(EXTRA_WRAPPER, this);
        // With a null button nothing is written, so an NPTH_BUTTON extra already in the intent
        // stays as it was.
        if (onpthCallBtn != null) {
            intent.putExtra(NPTH_BUTTON, onpthCallBtn);
        }
    }

    /**
     * Extracts the wrapper from the Intent.
     *
     * @return null if binder was not serialized into the Intent, else the instance
     */
    public static FdxRemote FdxRemoteFromIntent(Intent intent) {
        // Returns null if the extra is missing.
        FdxBinderWrp wrp = intent.getParcelableExtra(EXTRA_WRAPPER);
        if (wrp == null) {
            return null;
        }
        return FdxRemote.Stub.asInterface(wrp.getBinder());
    }

    /**
     * Makes an InputStream out of {@link FdxRemote FdxRemote's} ability to fetch image chunk.
     * The chunks are fetched on demand, when {@link InputStream#read} is called for a new chunk.
     *
     * @throws RemoteException if fetching the first chunk fails
     */
    public static InputStream getImageInputStream(final FdxRemote fdxRemote, final String npth, final int iImage) throws RemoteException {

        return new InputStream() {

            private int iStartByte = 0;
            private byte[] buffer;
            private int pos;
            {
                // The first chunk is fetched while the stream is built, so a failure surfaces as
                // RemoteException from getImageInputStream rather than IOException from read.
                readNextChunk();
            }

            @Override
            public int read() throws IOException {
                // Only a full chunk can be followed by more data. A 25000-byte image arrives as
                // 10000, 10000 and 5000 bytes; for exactly 20000 bytes, a third, empty chunk is
                // fetched before -1 is returned.
                if (pos == buffer.length && buffer.length == cChunk) {
                    try {
                        readNextChunk();
                    } catch (RemoteException e) {
                        throw new IOException(e);
                    }
                }
                // Once a short chunk is used up, every further read returns -1.
                if (pos == buffer.length && buffer.length < cChunk) {
                    return -1;
                }
                int b = buffer[pos] & 0xff;
                pos++;
                return b;
            }

            private void readNextChunk() throws RemoteException {
                buffer = fdxRemote.getImageChunk(npth, iImage, iStartByte, cChunk);
                // The offset advances by the bytes actually received, not by cChunk.
                iStartByte += buffer.length;
                pos = 0;
            }
        };
    }

    /**
     * Consumes whole InputStream and passes it to {@link FdxRemote} in chunks.
     * On failure the addition is cancelled.
     * <p>
     * Stream must be closed from the caller.
     *
     * @param strmImage the image content
     *
     * @throws RemoteException will signal, that the addition was not complete
     * @throws IOException raised when reading the input fails
     */
    public static void addImage(FdxRemote fdxRemote, String npth, InputStream strmImage) throws RemoteException, IOException {
        // Failures inside the loop cancel this addition; endAddImage runs only after all chunks
        // were sent.
        String strid = fdxRemote.startAddImage(npth);
        try {
            byte[] buffer = new byte[cChunk];
            int cbytRead = buffer.length;
            // Starting at cChunk makes the loop run at least once. Each chunk is filled by as many
            // reads as it takes; the loop stops after the first chunk that the stream's end leaves
            // short of cChunk bytes, and that last chunk, possibly empty, is still sent: a
            // 20000-byte stream sends 10000, 10000 and 0 bytes.
            while (cbytRead == cChunk) {
                cbytRead = 0;
                int cbyt;
                while (cbytRead < cChunk && (cbyt = strmImage.read(buffer, cbytRead, cChunk - cbytRead)) >= 0) {
                    cbytRead += cbyt;
                }
                if (cbytRead < buffer.length) {
                    // Trims the array so the remote side receives only the bytes read.
                    buffer = Arrays.copyOf(buffer, cbytRead);
                }
                fdxRemote.appendImageChunk(strid, buffer);
            }
        } catch (RemoteException ex) {
            fdxRemote.cancelAddImage(strid);
            throw ex;
        } catch (IOException ex) {
            fdxRemote.cancelAddImage(strid);
            throw ex;
        }
        fdxRemote.endAddImage(strid);
    }
}
