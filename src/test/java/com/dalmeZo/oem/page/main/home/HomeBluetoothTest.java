/*
 * Follows the Bluetooth door button through its states, using Robolectric's Bluetooth shadows, for
 * the demo account in Lakeside Gardens. Permissions are granted and an advertising-capable adapter
 * is enabled before the home tab opens. Showing BluetoothOpenDoorFragment must start
 * OpenDoorBluetoothService for the estate, which the test then runs by hand to read the advertised
 * payload. Advancing the main looper's clock covers the automatic stop, a manual start and stop,
 * and the settings prompt once the adapter is off.
 */
package com.dalmeZo.oem.page.main.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.fragment.BluetoothOpenDoorFragment;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.core.OpenDoorBluetoothService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Opening by Bluetooth from the home tab: the SDK's service advertises the open payload on Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class HomeBluetoothTest {

    @After
    public void closeScreens() {
        HomeSupport.closeAll();
    }

    @Test
    public void bluetoothTabAdvertisesTheOpenPayloadThenStopsAndAsksForBluetoothWhenOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The two Bluetooth permissions are granted up front, so the fragment and the service can
        // use the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Android hands out no LE advertiser when multiple advertisement is unsupported, so
        // without this getBluetoothLeAdvertiser below would have nothing to read.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        // The Bluetooth tab button is shown for this room; HomeKeysTest expects it gone for room
        // 102.
        Screens.waitFor("the Bluetooth tab", () -> main.findViewById(R.id.button_bluetooth).isShown());

        // shown: the SDK starts its advertising service for the room's estate
        main.findViewById(R.id.button_bluetooth).performClick();
        HomeSupport.child(main, BluetoothOpenDoorFragment.class);
        // Idling lets the fragment's start-up work run, including the service start and the
        // Searching text checked below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = main.findViewById(R.id.tv_bluetooth_button);
        assertEquals("Searching for the door…", button.getText().toString());
        Intent start = shadowOf(app).getNextStartedService();
        // Reads the recorded started services in order until the first one naming
        // OpenDoorBluetoothService.
        while (!OpenDoorBluetoothService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService(); // the phone service starts first
        }
        // The estate id travels in the intent_key_depid extra; 0 is only the default, so 0 here
        // would mean the extra was missing.
        assertEquals(3001, start.getIntExtra("intent_key_depid", 0));
        // Robolectric does not run started services itself, so the service is built from the
        // captured intent and given one start command to make it advertise.
        Robolectric.buildService(OpenDoorBluetoothService.class, start).create().startCommand(0, 1);
        AdvertiseData data = shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData();
        // The payload is looked up under manufacturer id 0x38a1; only its length, 18, and its
        // first three bytes are fixed here.
        byte[] payload = data.getManufacturerSpecificData().get(0x38a1);
        assertNotNull(payload);
        assertEquals(18, payload.length);
        assertArrayEquals(new byte[]{0x77, 2, 1}, Arrays.copyOf(payload, 3));

        // an automatic start stops after 3 s; the system lists the service as running, so the SDK stops it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OpenDoorBluetoothService.class);
        ActivityManager am = (ActivityManager) JalnelixSDKManager.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // The running list is set on the ActivityManager of JalnelixSDKManager's app, the instance
        // the SDK reads.
        shadowOf(am).setServices(Collections.singletonList(running));
        // Moving the paused main looper on by 3 s fires the timed stop: the button text goes back
        // to Open by Bluetooth and a stop for the service is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Open by Bluetooth", button.getText().toString());
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(OpenDoorBluetoothService.class.getName(), stop.getComponent().getClassName());

        // the button starts it until tapped again
        button.performClick();
        // Five seconds, longer than the automatic 3 s, show that a manual start does not time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Searching for the door…", button.getText().toString());
        button.performClick();
        assertEquals("Open by Bluetooth", button.getText().toString());

        // Bluetooth off: the dialog leads to the Bluetooth settings
        shadowOf(adapter).setEnabled(false);
        button.performClick();
        // With the adapter off the click shows a dialog, and idling lets it appear before its
        // go-setting view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_setting).performClick();
        // The activity started from main must be the system Bluetooth settings.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, HomeSupport.started(main).getAction());
    }
}
