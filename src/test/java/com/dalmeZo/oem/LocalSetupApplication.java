package com.dalmeZo.oem;

import android.content.Context;

import butterknife.internal.DebouncingOnClickListener;
import stubs.backend.BackendStub;

import java.lang.reflect.Field;

/**
 * The app as the start command and the app's tests run it: before OEMApplication starts, the stand-ins are up
 * (backend and MQTT broker on 127.0.0.1) and the settings point the app at them: the account backend through the
 * debug environment's project URL (prefs "oem_debug"), the SDK host, OSS and the door units' port through the SDK's
 * system properties.
 */
public class LocalSetupApplication extends OEMApplication {
    public static BackendStub backend;

    @Override
    public void onCreate() {
        Screens.closeAll();
        try {
            // Each test has a new main looper: a click's re-enable that ButterKnife posted in the last test is lost.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            backend = BackendStub.shared();
            backend.trustDoorUnit();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        System.setProperty("jalnelix.service.url", "http://127.0.0.1:" + backend.port());
        System.setProperty("jalnelix.door.port", String.valueOf(backend.doorPort()));
        getSharedPreferences("oem_debug", Context.MODE_PRIVATE).edit()
                .putString("debug_env", OEMConfig.Env.Release.name())
                .putString("debug_project_url", backend.oemBase())
                .commit();
        super.onCreate();
    }
}
