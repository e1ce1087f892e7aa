/*
 * Tests the plug-in side of the FDX API. It covers taking the remote and the button from an
 * intent, adding images and reading them back as a stream, and cancelling an addition that fails.
 * Each FdxApi is reached through Ipc.remote and a parcelled intent, so every call passes through
 * the FdxRemote Proxy and Stub.onTransact as it would between processes.
 */
package com.quanonia.android.fdx.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.RemoteException;

import com.quanonia.android.fdx.FdxApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FdxBinderWrpTest {

    /** The host's FDX API as a plug-in sees it: across a binder, from an intent. */
    private final FdxRemote fdx = fromHost(new FdxApi(), "OK");

    /**
     * Wraps api in a forwarding binder and writes it to a fresh intent with the button. It then
     * parcels the intent and reads the remote back from it.
     */
    private static FdxRemote fromHost(FdxApi api, String button) {
        Intent intent = new Intent();
        new FdxBinderWrp(Ipc.remote(api)).writeToIntent(intent, button);
        return FdxBinderWrp.FdxRemoteFromIntent(Ipc.parcelled(intent));
    }

    /**
     * Builds deterministic bytes, so a misplaced or dropped chunk shows up as a mismatch. The
     * i/256 term shifts each block of 256, so blocks differ: i = 1 gives 31, and i = 256 gives
     * (byte) 7937, which is 1.
     */
    private static byte[] image(int size) {
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) {
            image[i] = (byte) (i * 31 + i / 256);
        }
        return image;
    }

    /**
     * Reads one byte at a time until -1, so only the single-byte read of the returned stream is
     * exercised.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void thePluginGetsTheFdxApiAndTheButtonFromTheIntent() throws Exception {
        Intent intent = new Intent();
        FdxApi api = new FdxApi();
        new FdxBinderWrp(Ipc.remote(api)).writeToIntent(intent, "Save");
        Intent received = Ipc.parcelled(intent);

        FdxRemote remote = FdxBinderWrp.FdxRemoteFromIntent(received);
        assertEquals("Save", FdxBinderWrp.NpthButton(received));
        // Starting and ending an addition with no chunks must store an empty image. Reading it
        // directly from the local api then gives zero bytes.
        remote.endAddImage(remote.startAddImage("/orders/1"));
        assertArrayEquals(new byte[0], api.getImageChunk("/orders/1", 0, 0, 10));
    }

    @Test
    public void anIntentWithoutBinderGivesNull() {
        // An intent with an unrelated extra and no binder gives a null remote.
        assertNull(FdxBinderWrp.FdxRemoteFromIntent(new Intent().putExtra("other", 1)));
    }

    @Test
    public void aNullButtonKeepsTheOneAlreadyInTheIntent() {
        Intent intent = new Intent();
        new FdxBinderWrp(null).writeToIntent(intent, "Save");
        // Writing a null button must leave the "Save" written earlier in place.
        new FdxBinderWrp(null).writeToIntent(intent, null);
        assertEquals("Save", FdxBinderWrp.NpthButton(Ipc.parcelled(intent)));
    }

    @Test
    public void anAddedImageReadsBackWholeAtEveryChunkEdge() throws Exception {
        // All three images go to one path, so index i in getImageInputStream must return the i-th
        // image added, the empty one included.
        int[] sizes = {0, 20000, 25000};
        for (int size : sizes) {
            FdxBinderWrp.addImage(fdx, "/orders/1", new ByteArrayInputStream(image(size)));
        }
        for (int i = 0; i < sizes.length; i++) {
            InputStream in = FdxBinderWrp.getImageInputStream(fdx, "/orders/1", i);
            assertArrayEquals("size " + sizes[i], image(sizes[i]), readAll(in));
            // Once the end is reached, a further read must still return -1.
            assertEquals(-1, in.read());
        }

        // A stream that hands out at most 4096 bytes a read, as network streams do.
        InputStream shortReads = new FilterInputStream(new ByteArrayInputStream(image(25000))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps each bulk read at 4096 bytes. The whole 25000 bytes must still come back,
                // so addImage must not treat a short read as the end of input.
                return super.read(b, off, Math.min(len, 4096));
            }
        };
        FdxBinderWrp.addImage(fdx, "/orders/2", shortReads);
        assertArrayEquals(image(25000), readAll(FdxBinderWrp.getImageInputStream(fdx, "/orders/2", 0)));
    }

    @Test
    public void aFailedAdditionIsCancelledAndNotStored() throws Exception {
        // Collects the id of each addition the host is asked to cancel.
        final List<String> cancelled = new ArrayList<>();
        // Held in a one-element array so the anonymous FdxApi sees a failure set later in the
        // test.
        final RemoteException[] appendFailure = {null};
        FdxApi api = new FdxApi() {
            @Override
            public void appendImageChunk(String strid, byte[] chunk) throws RemoteException {
                if (appendFailure[0] != null) {
                    throw appendFailure[0];
                }
                super.appendImageChunk(strid, chunk);
            }

            @Override
            public void cancelAddImage(String strid) {
                cancelled.add(strid);
                super.cancelAddImage(strid);
            }
        };
        // A null button; only the remote is used here.
        FdxRemote remote = fromHost(api, null);
        final IOException failure = new IOException("disk gone");
        // A first chunk of 10000 bytes is sent, then the second read fails.
        InputStream failing = new InputStream() {
            // Counts single-byte reads.
            private int cReads;

            @Override
            public int read() throws IOException {
                // The old count is compared, so reads 0 to 9999 return 7 and read number 10000
                // throws.
                if (cReads++ == 10000) {
                    throw failure;
                }
                return 7;
            }
        };
        try {
            FdxBinderWrp.addImage(remote, "/orders/1", failing);
            fail();
        } catch (IOException expected) {
            // addImage must rethrow the stream's own IOException unchanged, not a wrapper.
            assertSame(failure, expected);
        }
        // From now on the host side fails inside appendImageChunk, and the same RemoteException
        // object must reach the caller.
        appendFailure[0] = new RemoteException("host gone");
        try {
            FdxBinderWrp.addImage(remote, "/orders/1", new ByteArrayInputStream(image(3)));
            fail();
        } catch (RemoteException expected) {
            assertSame(appendFailure[0], expected);
        }
        // The two failed additions together produce two cancel calls.
        assertEquals(2, cancelled.size());

        appendFailure[0] = null;
        // Neither failed addition was stored, so this three-byte image must be the one read at
        // index 0.
        FdxBinderWrp.addImage(remote, "/orders/1", new ByteArrayInputStream(image(3)));
        assertArrayEquals(image(3), readAll(FdxBinderWrp.getImageInputStream(remote, "/orders/1", 0)));
    }
}
