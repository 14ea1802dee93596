/*
 * Drives JalneLixPhoneService through PhoneServiceSupport and inspects StandInEngine and
 * StandInSipServer after each step. The helper's constructor resets both and adds the account,
 * start() creates the service and runs four loop rounds, and loop(n) pumps further rounds after a
 * later command or broadcast. The tests cover the engine settings and registration after a first
 * start, a second start command, a wrong password followed by an unavailable and then available
 * server, and stopping. tearDown goes through the helper's stop, which only stops the service if
 * it is still ready.
 */
package com.jalnelix.sdk.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.RegisterState;
import com.valsaza.voip.sipenginev2.Config;
import com.valsaza.voip.standin.StandInEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1-J3: the phone service starts its engine, registers the account, and stops. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PhoneRegistrationTest {
    private PhoneServiceSupport phone;

    @After
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void serviceStartsEngineAndRegisters() {
        phone = new PhoneServiceSupport();
        JalneLixPhoneService svc = phone.start();

        assertTrue(JalneLixPhoneService.isReady());
        StandInEngine.Engine engine = StandInEngine.current();
        assertTrue(engine.initialized);
        // The random SIP ports saved before Initialize survive the second GetDefaultConfig/Save.
        Config cfg = engine.savedConfig();
        assertEquals(0, cfg.udp_port);
        assertEquals("Android Client v2.0", cfg.user_agent);
        // The call limit and the audio-processing values are read from what StandInEngine recorded
        // during start.
        assertEquals(1, engine.maxConcurrentCalls);
        assertEquals(1, engine.aecOn);
        assertEquals(4, engine.aecMode);
        assertEquals(1, engine.nsOn);
        // The default STUN host, given without a port, keeps the default STUN port.
        assertEquals("203.0.113.10", cfg.stun_server);
        assertEquals(19302, cfg.stun_server_port);
        // Registration is checked from three sides: the service's state, the server's record and
        // the engine's profile.
        assertEquals(RegisterState.success, svc.getRegisterState());
        assertTrue(phone.server.isRegistered(PhoneServiceSupport.SIP_NO));
        assertTrue(svc.ProfileIsRegistered());
        // The sip info was saved without rtcp_fb: the stored default "0" leaves RTCP feedback off.
        assertFalse(engine.profile(PhoneServiceSupport.SIP_NO).rtcp_fb);
    }

    @Test
    public void secondStartKeepsTheRunningEngine() {
        phone = new PhoneServiceSupport();
        JalneLixPhoneService svc = phone.start();
        StandInEngine.Engine engine = StandInEngine.current();

        // A second onStartCommand, with start ID 2, on the same service instance, followed by four
        // loop rounds as in start().
        phone.controller.startCommand(0, 2);
        phone.loop(4);

        // assertSame shows the running engine object was kept rather than replaced by a new one.
        assertSame(engine, StandInEngine.current());
        assertEquals(RegisterState.success, svc.getRegisterState());
    }

    @Test
    public void failedRegistrationStates() {
        phone = new PhoneServiceSupport();
        // Re-adds the account with a different password than the one saved in the sip info, so the
        // first registration is rejected.
        phone.server.addAccount(PhoneServiceSupport.SIP_NO, "other");
        JalneLixPhoneService svc = phone.start();
        assertEquals(RegisterState.failer, svc.getRegisterState());
        assertFalse(phone.server.isRegistered(PhoneServiceSupport.SIP_NO));

        // 503: the transport is reset and the receiver registers again.
        phone.server.addAccount(PhoneServiceSupport.SIP_NO, PhoneServiceSupport.SIP_PASSWORD);
        // The password matches again, so only the server's unavailability stands in the way of
        // this attempt.
        phone.server.available = false;
        svc.setRegisterState(RegisterState.none);
        // An explicit intent to SipRegisterReceiver; it is delivered when loop(3) idles the main
        // looper.
        phone.app.sendBroadcast(new android.content.Intent(phone.app, SipRegisterReceiver.class));
        phone.loop(3);
        // Exactly one transport reset is expected after these three rounds.
        assertEquals(1, StandInEngine.current().transportResets);
        phone.server.available = true;
        // Six more rounds after the server is back are expected to reach a successful
        // registration.
        phone.loop(6);
        assertEquals(RegisterState.success, svc.getRegisterState());
    }

    @Test
    public void stopServiceTerminatesEngine() {
        phone = new PhoneServiceSupport();
        phone.start();
        StandInEngine.Engine engine = StandInEngine.current();

        // Both the static stop request and the controller's destroy are needed, because under
        // Robolectric stopping a service does not run onDestroy by itself.
        JalneLixPhoneService.stopService(phone.app);
        phone.controller.destroy();

        assertFalse(JalneLixPhoneService.isReady());
        // The engine reference was taken before stopping, so this checks the instance that was
        // running.
        assertTrue(engine.terminated);
        assertFalse(phone.server.isRegistered(PhoneServiceSupport.SIP_NO));
    }
}
