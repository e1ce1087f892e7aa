/*
 * Tests Plugins against Robolectric's shadows of the application. It covers the binding to the
 * host's service and the flags used, the failures a bind can raise, the intent that launches the
 * host, and the action, extra and permission names a broadcast receiver relies on.
 */
package com.quanonia.android.fdx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.quanonia.android.mobildeviceapi.AnbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * The component every bind is expected to target. The shadow answers only binds to this exact
     * package and class name.
     */
    private static final ComponentName ANB_SERVICE =
            new ComponentName("com.quanonia.android", "com.quanonia.android.mobildeviceapi.AnbService");

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bindToQuanoniaHandsTheMexToTheConnection() {
        // Wrapped by Ipc.remote, so the connection receives a Proxy around this binder.
        IBinder binder = Ipc.remote((Mex.Stub) Robolectric.setupService(AnbService.class).onBind(new Intent()));
        // From here on, the shadow answers a bind to ANB_SERVICE with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ANB_SERVICE, binder);
        final List<Mex> received = new ArrayList<>();

        // The connection must be called with ANB_SERVICE as its name and a Mex built from the
        // binder.
        Plugins.bindToQuanonia(app, true, new MexServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, Mex service) {
                assertEquals(ANB_SERVICE, name);
                received.add(service);
            }
        });
        // The shadow posts the connection callback to the main looper, so nothing arrives until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The Mex handed over must wrap the very binder the shadow returned.
        assertSame(binder, received.get(0).asBinder());
    }

    @Test
    public void bindToQuanoniaBindsWithAutoCreateOnlyWhenAskedTo() {
        final List<Integer> flags = new ArrayList<>();
        // Records the flag and returns true instead of binding, so no connection is ever called
        // and null connections are allowed.
        Context context = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flag) {
                assertEquals(ANB_SERVICE, service.getComponent());
                flags.add(flag);
                return true;
            }
        };
        Plugins.bindToQuanonia(context, true, null);
        Plugins.bindToQuanonia(context, false, null);
        // true must give exactly BIND_AUTO_CREATE, and false must give 0 with no other flags.
        assertEquals(Context.BIND_AUTO_CREATE, (int) flags.get(0));
        assertEquals(0, (int) flags.get(1));
    }

    @Test
    public void bindToQuanoniaFailsWhenTheBindFailsOrIsRefused() {
        // Makes bindService return false. Plugins must then throw IllegalStateException with a
        // message that mentions "installed".
        shadowOf(app).declareComponentUnbindable(ANB_SERVICE);
        try {
            Plugins.bindToQuanonia(app, true, null);
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("installed"));
        }
        SecurityException refusal = new SecurityException("not allowed");
        // Makes bindService throw. Plugins must rethrow the refusal as the cause of an
        // IllegalStateException.
        shadowOf(app).setThrowInBindService(refusal);
        try {
            Plugins.bindToQuanonia(app, true, null);
            fail();
        } catch (IllegalStateException expected) {
            assertSame(refusal, expected.getCause());
        }
    }

    @Test
    public void launchQuanoniaStartsTheLauncherActivityInANewTask() {
        // The shadow records started activities, so the test reads the intent without any activity
        // running.
        Plugins.launchQuanonia(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.quanonia.android", "com.quanonia.android.Actlunc"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Starting an activity from an application context, not an activity, needs NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Stopped packages are included, so the intent can still match the host app while it is
        // stopped.
        assertTrue((started.getFlags() & Intent.FLAG_INCLUDE_STOPPED_PACKAGES) != 0);
    }

    @Test
    public void aReceiverGetsTheHostsBroadcastsByTheirNames() {
        final List<Intent> received = new ArrayList<>();
        // The filter is built from the Plugins constants only, so a wrong constant shows up as a
        // missed broadcast.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {Plugins.ACTION_PAIRED, Plugins.ACTION_UNPAIRED,
                Plugins.ACTION_SYNC_FINISHED, Plugins.ACTION_UPDATED, Plugins.ACTION_FORM_OPENED}) {
            filter.addAction(action);
        }
        // Registered as exported with PERMISSION_BROADCAST as the permission a sender must hold.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Plugins.PERMISSION_BROADCAST, null, Context.RECEIVER_EXPORTED);

        // What the host sends, by the names it uses, to receivers that hold its permission.
        String host = "com.quanonia.android.";
        // Actions and permission are spelled out as literals, not taken from Plugins, so the
        // constants are checked against these names. FORM_OPENED is sent fourth and SYNC_FINISHED
        // fifth.
        for (String action : new String[] {"PAIRED", "UNPAIRED", "UPDATED", "FORM_OPENED", "SYNC_FINISHED"}) {
            app.sendBroadcast(new Intent(host + action).putExtra("formName", "Order").putExtra("syncSucceeded", true),
                    host + "permission.BROADCAST");
        }
        // Broadcasts are delivered through the main looper, so it must be idled before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // All five must arrive, so each constant matches the action sent.
        assertEquals(5, received.size());
        // Index 3 is FORM_OPENED; EXTRA_FORM_NAME must equal "formName".
        assertEquals("Order", received.get(3).getStringExtra(Plugins.EXTRA_FORM_NAME));
        // Index 4 is SYNC_FINISHED; EXTRA_SYNC_SUCCEEDED must equal "syncSucceeded".
        assertTrue(received.get(4).getBooleanExtra(Plugins.EXTRA_SYNC_SUCCEEDED, false));
    }
}
