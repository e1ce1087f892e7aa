package com.quanonia.android.fdx.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

/**
 * A bunch of utility functions helpful for calling Quanonia plugins
 */
public class Plugins {
    /**
     * Permission that receivers of the broadcast must have to receive it
     */
    public static final String PERMISSION_BROADCAST = "com.quanonia.android.permission.BROADCAST";

    /**
     * Broadcast action to when we pair with a new server.
     */
    public static final String ACTION_PAIRED = "com.quanonia.android.PAIRED";

    /**
     * Broadcast action to when we unpair from server
     */
    public static final String ACTION_UNPAIRED = "com.quanonia.android.UNPAIRED";

    /**
     * Broadcast action to when a sync finishes.
     */
    public static final String ACTION_SYNC_FINISHED = "com.quanonia.android.SYNC_FINISHED";

    /**
     * Broadcast action to when documents are updated in the database
     */
    public static final String ACTION_UPDATED = "com.quanonia.android.UPDATED";

    /**
     * Broadcast action when a form is opened.
     */
    public static final String ACTION_FORM_OPENED = "com.quanonia.android.FORM_OPENED";

    /**
     * Intent extra: name of form that sent the broadcast
     */
    public static String EXTRA_FORM_NAME = "formName";

    /**
     * Intent extra: whether or not the sync succeeded.
     */
    public static String EXTRA_SYNC_SUCCEEDED = "syncSucceeded";

    /**
     * Starts the Quanonia launcher activity in a new task.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void launchQuanonia(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //noinspection ResourceType
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The flag only exists from API 12, hence this runtime check alongside @TargetApi.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1){
            //noinspection ResourceType
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // The explicit component means only this package's launcher activity is started.
        intent.setClassName("com.quanonia.android", "com.quanonia.android.Actlunc");
        context.startActivity(intent);
    }
    /**
     *
     * @param autoStart if true, binds with {@link Context#BIND_AUTO_CREATE}
     * @param conn the connection notified about the bound service
     * @throws IllegalStateException  if binding fails for any reason
     */
    public static void bindToQuanonia(Context context, boolean autoStart, ServiceConnection conn) {
        Intent quanoniaService = new Intent();
        // The explicit component means binding targets exactly this service.
        quanoniaService.setClassName("com.quanonia.android","com.quanonia.android.mobildeviceapi.AnbService");
        boolean fBound = false;
        try {
            // Without BIND_AUTO_CREATE the bind does not start the service, and conn is only
            // notified once the service is running. A SecurityException means a missing
            // permission.
            fBound = context.bindService(quanoniaService, conn, autoStart ? Context.BIND_AUTO_CREATE : 0);
        }
        catch (SecurityException ex) {
            throw new IllegalStateException("Cannot bind to quanonia, no permission", ex);
        }
        // A false return is turned into an exception, so a failed bind cannot be ignored by the
        // caller.
        if (!fBound) {
            // The connection stays registered after a false return until it is unbound.
            context.unbindService(conn);
            throw new IllegalStateException("Cannot bind to quanonia, is it installed?");
        }
    }
}
