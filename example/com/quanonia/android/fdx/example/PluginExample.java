package com.quanonia.android.fdx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.quanonia.android.fdx.FdxApi;
import com.quanonia.android.fdx.client.Fcb;
import com.quanonia.android.fdx.client.FcbBinderWrp;
import com.quanonia.android.fdx.client.FdxBinderWrp;
import com.quanonia.android.fdx.client.FdxRemote;
import com.quanonia.android.fdx.client.Kfin;
import com.quanonia.android.fdx.client.Mex;
import com.quanonia.android.fdx.client.MexServiceConnection;
import com.quanonia.android.fdx.client.Plugins;
import com.quanonia.android.mobildeviceapi.AnbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * A plug-in's use of the library, with Robolectric as its host and the stand-in of the host app
 * (stubs/) as the other side. Run: mvn -q test -Dtest=PluginExample -Dimage=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /** Sends the intent through a parcel, as between processes. */
    private static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return received;
    }

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String image = System.getProperty("image");
        if (image == null) {
            throw new IllegalArgumentException("give an image file with -Dimage=FILE");
        }

        // 1. Bind to the host app. Host side: its service's binder answers the bind.
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName("com.quanonia.android", AnbService.class.getName()),
                Robolectric.setupService(AnbService.class).onBind(new Intent()));
        Plugins.bindToQuanonia(context, true, new MexServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, Mex mex) {
                System.out.println("1. Mex arrived from " + name.flattenToShortString());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // 2. Host side: the FDX API and the on-paths button go into the intent that starts the plug-in.
        Intent hostIntent = new Intent();
        new FdxBinderWrp(new FdxApi()).writeToIntent(hostIntent, "Attach photo");
        Intent intent = acrossProcesses(hostIntent);
        FdxRemote fdx = FdxBinderWrp.FdxRemoteFromIntent(intent);
        System.out.println("2. FDX API received, button: " + FdxBinderWrp.NpthButton(intent));

        // 3. Add the image, then read it back.
        byte[] original = Files.readAllBytes(Paths.get(image));
        try (InputStream in = new FileInputStream(image)) {
            FdxBinderWrp.addImage(fdx, "/order/photos", in);
        }
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        InputStream in = FdxBinderWrp.getImageInputStream(fdx, "/order/photos", 0);
        for (int b = in.read(); b >= 0; b = in.read()) {
            back.write(b);
        }
        System.out.println("3. added " + original.length + " bytes, read back " + back.size()
                + " bytes, same: " + Arrays.equals(original, back.toByteArray()));

        // 4. Hand the plug-in's Fcb to the host; the host calls it when the form closes.
        Fcb fcb = new Fcb.Stub() {
            @Override
            public void onFormClose(Kfin kfin, String onpthButton) {
                System.out.println("4. form closed: " + kfin + ", button: " + onpthButton);
            }
        };
        Intent toHost = acrossProcesses(new Intent().putExtra("fcb", new FcbBinderWrp(fcb.asBinder())));
        FcbBinderWrp fromPlugin = toHost.getParcelableExtra("fcb");
        fromPlugin.getFcb().onFormClose(Kfin.SUBMIT, "Attach photo");

        // 5. Start the host app.
        Plugins.launchQuanonia(context);
        System.out.println("5. started " + shadowOf(context).getNextStartedActivity().getComponent().flattenToShortString());
    }
}
