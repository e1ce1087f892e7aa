/*
 * Stand-in of the host app's (com.quanonia.android) bound service, which Plugins.bindToQuanonia
 * binds to. Not the host's code: it only hands out a Mex binder, so that a plug-in can be run
 * under Robolectric. Part of the test sources, not shipped in the library.
 */
package com.quanonia.android.mobildeviceapi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quanonia.android.fdx.client.Mex;

public class AnbService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Mex.Stub() { };
    }
}
