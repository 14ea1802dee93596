/*
 * Covers the home tab for the demo account: the header and key list, the room change, and opening
 * doors by app, Wi-Fi and TOTP PIN. keys waits until KeyListFragment's adapter holds a given count
 * and lays the list out, so that rows can be clicked. openedSince reads the backend's open log
 * from an index taken before an action, so each test checks only its own openings. onWifi sets the
 * connected network in both application contexts. Because results arrive asynchronously, tests
 * idle the main looper or wait before asserting.
 */
package com.dalmeZo.oem.page.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.event.OpenDoorResultEvent;
import com.dalmeZo.oem.page.main.home.fragment.KeyListFragment;
import com.google.gson.Gson;
import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.KeyListInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's header and key list, and the ways of opening a door from a key (app, Wi-Fi, TOTP PIN). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class HomeKeysTest {

    @After
    public void closeScreens() {
        // Closes the screens opened by a test before the next test starts.
        HomeSupport.closeAll();
    }

    /**
     * Returns the home key list once it holds exactly count keys and has child views: 3 for
     * Lakeside Gardens and 1 for Hillside Apartments.
     */
    private RecyclerView keys(MainActivity main, int count) {
        HomeSupport.child(main, KeyListFragment.class);
        RecyclerView list = main.findViewById(R.id.recycler_view_key);
        Screens.waitFor(count + " keys", () -> list.getAdapter().getItemCount() == count);
        HomeSupport.layout(list);
        return list;
    }

    /** The doors opened since {@code from} entries of the stand-in's log. */
    private static List<String> openedSince(int from) {
        List<String> log = LocalSetupApplication.backend.openLog();
        // subList gives the entries from index from to the current end; from was read earlier from
        // the same log, so it never exceeds the size.
        return log.subList(from, log.size());
    }

    /**
     * Puts the phone on a Wi-Fi network whose DHCP gateway is 127.0.0.1 (the door unit stand-in). The SDK keeps the first
     * Application of the test JVM, so its WifiManager gets the same state as the test's.
     */
    private static void onWifi(String ssid) {
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), JalnelixSDKManager.getApp()}) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            shadowOf(info).setSSID(ssid);
            // The changed WifiInfo is set back on the manager, so later getConnectionInfo calls
            // return the new SSID.
            shadowOf(wifi).setConnectionInfo(info);
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo stores IPv4 addresses in little-endian order, so 0x0100007f is the bytes 7f
            // 00 00 01, which is 127.0.0.1.
            dhcp.gateway = 0x0100007f;
            shadowOf(wifi).setDhcpInfo(dhcp);
        }
    }

    @Test
    public void headerKeyListRefreshAndChangeRoom() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        RecyclerView list = keys(main, 3);
        TextView weather = main.findViewById(R.id.tv_weather_desc);
        // The weather text is awaited separately from the keys, before the snapshot checks the
        // temperature and the labels.
        Screens.waitFor("weather", () -> "Cloudy".contentEquals(weather.getText()));
        List<String> texts = Screens.show(main, "home-keys");
        // 3 keys is the count label for the three keys of Lakeside Gardens, and room 102 later
        // reads 1 keys in the same format.
        assertTrue(texts.toString(), texts.containsAll(List.of("18℃", "Lakeside Gardens", "3 keys", "East gate", "Car park")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_bluetooth).getVisibility());

        // pull to refresh: the spinner stops once the fresh list is in
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // The spinner is switched on by hand because onRefresh is called directly, so the wait
        // shows that the fragment switches it off.
        swipe.setRefreshing(true);
        HomeSupport.child(main, KeyListFragment.class).onRefresh();
        Screens.waitFor("refresh done", () -> !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        // change room: house choice, then the header and keys of room 102
        main.findViewById(R.id.linear_layout_select_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hillside Apartments is room 102, which has a single key.
        HomeSupport.choose(HomeSupport.next(main, HouseChooseActivity.class), "Hillside Apartments");
        keys(main, 1);
        Screens.waitFor("weather of 102", () -> "Sunny".contentEquals(weather.getText()));
        texts = Screens.show(main, "home-room-102");
        assertTrue(texts.toString(), texts.containsAll(List.of("Hillside Apartments", "1 keys", "Block A entrance")));
        assertEquals(View.GONE, main.findViewById(R.id.button_bluetooth).getVisibility());
    }

    /** A key list asked for another room than the current one is that room's, not the current room's cached list. */
    @Test
    public void keyListOfAnotherRoomIsThatRooms() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        keys(main, 3);
        List<List<KeyInfo>> answers = new ArrayList<>();
        // Asks DDManager directly for room 102 while Lakeside Gardens is current; the callback
        // only records the list, and the assertions run after the wait.
        DDManager.instance().getKeyList("102", new JalnelixAPICallBack<KeyListInfo>() {
            @Override
            public void onResponse(KeyListInfo info) {
                answers.add(info.list);
            }

            @Override
            public void onFailure(CustomerThrowable throwable) {
                // A failure answer fails the test with the SDK's throwable as the cause.
                throw new AssertionError(throwable);
            }
        });
        Screens.waitFor("room 102's keys", () -> !answers.isEmpty());
        assertEquals(1, answers.get(0).size());
        assertEquals("Block A entrance", answers.get(0).get(0).getDoor_name());
    }

    @Test
    public void tapAKeyOpensByAppAndTheRowShowsTheResult() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        RecyclerView list = keys(main, 3);
        // The log size before the tap marks where this test's openings begin.
        int from = LocalSetupApplication.backend.openLog().size();
        View row = list.getChildAt(1);
        row.performClick();
        // Right after the click, before any answer, the row shows its loading view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_layout_open_door_loading).getVisibility());
        View success = row.findViewById(R.id.tv_open_door_success);
        Screens.waitFor("open result", () -> success.getVisibility() == View.VISIBLE);
        // Door 2002 is the door of row 1, and the entry must record the app route.
        assertTrue(openedSince(from).toString(), openedSince(from).contains("2002 by 10001 via app"));
        assertTrue(Screens.show(main, "home-key-opened").contains("Opened"));

        // a result for the same door carried by a refreshed key (an equal, not the same, id string) reaches the row
        KeyInfo copy = new Gson().fromJson("{\"door_id\":\"2002\"}", KeyInfo.class);
        // The event carries 0 and false, which the row shows as a failure, so the failure view
        // proves that the row matched the event by the value of its id. Idling runs the row update
        // before the check.
        RxBus.getDefault().post(new OpenDoorResultEvent(new KeyData(copy), 0, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open_door_failure).getVisibility());
    }

    @Test
    public void wifiOpenOnTheDoorsNetworkElseTheWifiDialog() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        RecyclerView list = keys(main, 3);
        // DOOR-3001-E is the network of East gate, row 0, so a tap on that row takes the Wi-Fi
        // route to the door unit at the gateway address.
        onWifi("DOOR-3001-E");

        // on the door's network a tap opens through the door unit
        int from = LocalSetupApplication.backend.openLog().size();
        View row = list.getChildAt(0);
        row.performClick();
        Screens.waitFor("wifi open", () -> row.findViewById(R.id.tv_open_door_success).getVisibility() == View.VISIBLE);
        // via wifi rather than via app shows that the tap used the door's network.
        assertTrue(openedSince(from).toString(), openedSince(from).contains("2001 by 10001 via wifi"));

        // elsewhere, long press -> Wi-Fi: the dialog names the door's network and hands over its password
        onWifi("HOME-NET");
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.linear_layout_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("DOOR-3001-E"));
        // The open button copies the door network's password to the clipboard and opens the system
        // Wi-Fi settings, both checked below.
        dialog.findViewById(R.id.tv_wifi_open_door).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wifi3001e", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, HomeSupport.started(main).getAction());
    }

    @Test
    public void longPressOffersTheWaysTheDoorHasAndTotpShowsThePinWithItsCountdown() {
        MainActivity main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        RecyclerView list = keys(main, 3);
        // Car park: a Wi-Fi network but no TOTP token
        list.getChildAt(2).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.findViewById(R.id.linear_layout_wifi).isEnabled());
        // A door without a TOTP token keeps the offline PIN entry visible but disabled.
        assertFalse(chooser.findViewById(R.id.linear_layout_offline_pwd).isEnabled());
        // Dismisses the Car park chooser, so only East gate's chooser is showing after the next
        // long press.
        chooser.dismiss();

        // East gate: TOTP -> a 5-digit PIN and a bar counting down the seconds the PIN has left
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.findViewById(R.id.linear_layout_offline_pwd).isEnabled());
        chooser.findViewById(R.id.linear_layout_offline_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog totp = ShadowDialog.getLatestDialog();
        assertTrue(totp.isShowing());
        // All the dialog's texts serve only as the failure message; the check looks at the fifth
        // digit view, which must hold one digit.
        String pin = Screens.texts(totp.getWindow().getDecorView()).toString();
        assertTrue(pin, ((TextView) totp.findViewById(R.id.tv_totp_5)).getText().toString().matches("\\d"));
        ProgressBar bar = totp.findViewById(R.id.progressbar_time);
        // The bar's maximum is the number of seconds the PIN has left, accepted from 1 to 60.
        assertTrue("valid seconds " + bar.getMax(), bar.getMax() > 0 && bar.getMax() <= 60);
        // Moving the clock one second past the maximum lets the countdown run out, after which the
        // dialog must have closed itself; with a maximum of 30 the clock moves 31 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(bar.getMax() + 1));
        assertFalse(totp.isShowing());
    }
}
