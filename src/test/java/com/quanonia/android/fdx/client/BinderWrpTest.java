/*
 * Checks that the Mex, Mcb and Fcb binder wrappers survive an intent that is written to a parcel
 * and read back, and that the binder read back is the one written. Each binder is wrapped by
 * Ipc.remote, so asInterface gives a Proxy and calls go through transact. The Fcb test also checks
 * that calls through the wrapper reach the plug-in's stub with their arguments.
 */
package com.quanonia.android.fdx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import com.quanonia.android.mobildeviceapi.AnbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderWrpTest {

    @Test
    public void aMexCrossesAnIntent() {
        // The service's binder is cast to Mex.Stub and then wrapped. The wrapper attaches no
        // interface, so the reader sees it as a remote binder.
        IBinder binder = Ipc.remote((Mex.Stub) Robolectric.setupService(AnbService.class).onBind(new Intent()));
        Intent intent = new Intent();
        new MexBinderWrp(binder).writeToIntent(intent);

        Mex mex = MexBinderWrp.readFromIntent(Ipc.parcelled(intent)).getMex();
        // assertSame demands the very binder object that was written.
        assertSame(binder, mex.asBinder());
    }

    @Test
    public void anMcbCrossesAnIntent() {
        IBinder binder = Ipc.remote(new Mcb.Stub() { });
        Intent intent = Ipc.parcelled(new Intent().putExtra("mcb", new McbBinderWrp(binder)));

        McbBinderWrp wrp = intent.getParcelableExtra("mcb");
        assertSame(binder, wrp.getMcb().asBinder());
    }

    @Test
    public void theHostTellsThePluginsFcbThatTheFormClosed() throws Exception {
        final List<Object> calls = new ArrayList<>();
        Fcb.Stub plugin = new Fcb.Stub() {
            @Override
            public void onFormClose(Kfin kfin, String onpthButton) {
                calls.add(kfin);
                calls.add(onpthButton);
            }
        };
        // A call on the Fcb read back runs Proxy, then transact, then Ipc's forwarding binder,
        // then the plug-in stub's onTransact.
        Intent intent = Ipc.parcelled(new Intent().putExtra("fcb", new FcbBinderWrp(Ipc.remote(plugin))));

        FcbBinderWrp wrp = intent.getParcelableExtra("fcb");
        wrp.getFcb().onFormClose(Kfin.SUBMIT, "Save");
        // Both a null Kfin and a null button must arrive as null, so the calls list gets two
        // nulls.
        wrp.getFcb().onFormClose(null, null);
        assertEquals(4, calls.size());
        assertEquals(Kfin.SUBMIT, calls.get(0));
        assertEquals("Save", calls.get(1));
        assertNull(calls.get(2));
        assertNull(calls.get(3));
        // A wrapper around a null binder gives a null Fcb.
        assertNull(new FcbBinderWrp(null).getFcb());
    }
}
