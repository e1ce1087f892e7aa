package com.quanonia.android.fdx.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * {@link ServiceConnection} that has the difference that it directly provides a {@link Mex} instead of the Binder.
 * @see Plugins#bindToQuanonia(android.content.Context, boolean, ServiceConnection)
 */
abstract public class MexServiceConnection implements ServiceConnection {

    public abstract void onServiceConnected(ComponentName name, Mex service);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Converted once here so subclasses receive a typed Mex instead of the raw binder.
        onServiceConnected(name, Mex.Stub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
