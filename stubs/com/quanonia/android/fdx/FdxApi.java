/*
 * Stand-in of the host app's (com.quanonia.android) FDX API, the other side of FdxRemote. Not the
 * host's code: it keeps the images of each npth in memory, so that a plug-in can be run under
 * Robolectric. Part of the test sources, not shipped in the library.
 */
package com.quanonia.android.fdx;

import android.os.RemoteException;

import com.quanonia.android.fdx.client.FdxRemote;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FdxApi extends FdxRemote.Stub {

    /** The stored images of each npth, in the order they were added. */
    private final Map<String, List<byte[]>> images = new HashMap<>();
    /** The open additions by id, and the npth each one is for. */
    private final Map<String, ByteArrayOutputStream> additions = new HashMap<>();
    private final Map<String, String> npths = new HashMap<>();
    private int cAdditions;

    @Override
    public synchronized byte[] getImageChunk(String npth, int iImage, int iStartByte, int cbyt) {
        byte[] image = images.get(npth).get(iImage);
        int start = Math.min(iStartByte, image.length);
        return Arrays.copyOfRange(image, start, Math.min(start + cbyt, image.length));
    }

    @Override
    public synchronized String startAddImage(String npth) {
        String strid = npth + "#" + cAdditions++;
        additions.put(strid, new ByteArrayOutputStream());
        npths.put(strid, npth);
        return strid;
    }

    @Override
    public synchronized void appendImageChunk(String strid, byte[] chunk) throws RemoteException {
        additions.get(strid).write(chunk, 0, chunk.length);
    }

    @Override
    public synchronized void cancelAddImage(String strid) {
        additions.remove(strid);
        npths.remove(strid);
    }

    @Override
    public synchronized void endAddImage(String strid) {
        byte[] image = additions.remove(strid).toByteArray();
        images.computeIfAbsent(npths.remove(strid), npth -> new ArrayList<>()).add(image);
    }
}
