/*
 * Exercises each IJalnelixAPIManager call the app relies on against BackendStub, checking decoded
 * models, started services or the backend's open log. Most tests begin with login, which through
 * SdkTestSupport starts the shared backend once, sets the SDK's service URL and door port as
 * system properties, initialises the SDK and runs initUserInfo. Each asynchronous call goes
 * through await, which runs the main looper until the callback arrives or 20 s pass, and turns
 * onFailure into an assertion error. Several steps read back backend state written earlier in the
 * same test, such as an alias and key order seen by getKeyList, or an authorisation seen by
 * getAuthList.
 */
package com.jalnelix.sdk.core;

import static com.jalnelix.sdk.core.SdkTestSupport.api;
import static com.jalnelix.sdk.core.SdkTestSupport.await;
import static com.jalnelix.sdk.core.SdkTestSupport.backend;
import static com.jalnelix.sdk.core.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import com.jalnelix.oss.OssTokenManager;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.model.AllDisturbData;
import com.jalnelix.sdk.model.AuthInfo;
import com.jalnelix.sdk.model.AuthListData;
import com.jalnelix.sdk.model.CallTransferData;
import com.jalnelix.sdk.model.DepMessage;
import com.jalnelix.sdk.model.DisturbData;
import com.jalnelix.sdk.model.DisturbInfo;
import com.jalnelix.sdk.model.KeyInfo;
import com.jalnelix.sdk.model.KeyListInfo;
import com.jalnelix.sdk.model.NoticeDetailData;
import com.jalnelix.sdk.model.NoticeInfo;
import com.jalnelix.sdk.model.PasswordOpenData;
import com.jalnelix.sdk.model.PasswordOpenDetailData;
import com.jalnelix.sdk.model.PasswordOpenInfo;
import com.jalnelix.sdk.model.Room;
import com.jalnelix.sdk.model.RoomDisturbData;
import com.jalnelix.sdk.model.VisitorsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Each SDK call the app makes, through IJalnelixAPIManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalnelixApiCallsTest {

    @Test
    public void loginRoomsEngineAndQuit() throws Exception {
        login();
        // Login stores the SIP account in SipInfoManager; the user id 10001 reappears in the
        // open-log lines checked in later tests.
        assertEquals("10001", SipInfoManager.getInstance().getSipInfo().getUser_id());
        List<Room> rooms = await(cb -> api().getRoomList(cb));
        assertEquals("101", rooms.get(0).getRoom_number_id());
        assertEquals("Lakeside Gardens", rooms.get(0).getDep_name());

        // Robolectric records started services without running them, so the engine start is
        // checked through the component of the next started intent.
        api().startJalneLixEngine();
        Intent started = shadowOf((Application) JalnelixSDKManager.getApp()).getNextStartedService();
        assertEquals(JalneLixPhoneService.class.getName(), started.getComponent().getClassName());

        // The explicit type argument lets await infer the callback type for quit, which answers
        // with the string "success".
        assertEquals("success", SdkTestSupport.<String>await(cb -> api().quit(cb)));
        // quit also drops the saved SDK token, so any further call in this sandbox would need a
        // new login.
        assertNull(TokenManager.getInstance().getToken());
    }

    @Test
    public void keysAliasSortAndAppOpen() throws Exception {
        login();
        // a non-ASCII alias and a comma-separated order arrive decoded once
        SdkTestSupport.<String>await(cb -> api().doorsAlias("2002", "大堂门", cb));
        // keySort takes the room and a comma-separated door order, and getKeyList follows it: 2003
        // comes first and 2002, renamed just above, lands at index 2.
        SdkTestSupport.<String>await(cb -> api().keySort("101", "2003,2001,2002", cb));
        KeyListInfo keys = await(cb -> api().getKeyList("101", cb));
        assertEquals("1", keys.getIs_bluetooth());
        assertEquals("2003", keys.getList().get(0).getDoor_id());
        assertEquals("大堂门", keys.getList().get(2).getDoor_alias());

        // appOpen records the door, the user and the channel on the backend, and the log line is
        // matched as text.
        SdkTestSupport.<String>await(cb -> api().appOpen("101", "2001", cb));
        assertTrue(backend().openLog().contains("2001 by 10001 via app"));
    }

    @Test
    public void wifiOpenDoorReachesTheDoorUnit() throws Exception {
        login();
        KeyListInfo keys = await(cb -> api().getKeyList("101", cb));
        // The first key carries the SSID that the Wi-Fi path compares with the current connection.
        KeyInfo key = keys.getList().get(0);
        // wifiOpenDoor gets the room only through the key, so the test sets it before the call.
        key.setRoomId("101");
        WifiManager wifi = (WifiManager) JalnelixSDKManager.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Setting the SSID on the shadow WifiInfo and installing it makes the device look
        // connected to the key's network.
        shadowOf(info).setSSID(key.getSsid());
        shadowOf(wifi).setConnectionInfo(info);
        // The door unit is reached at the DHCP gateway address set here, on the port
        // SdkTestSupport passed in through NetWorkUtils.DOOR_PORT_PROPERTY.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1
        shadowOf(wifi).setDhcpInfo(dhcp);

        SdkTestSupport.<String>await(cb -> api().wifiOpenDoor(key, cb));
        assertTrue(backend().openLog().contains(key.getDoor_id() + " by 10001 via wifi"));
    }

    @Test
    public void noticesAndDetail() throws Exception {
        login();
        List<NoticeInfo> notices = await(cb -> api().getNoticeList("1", "20", cb));
        assertEquals("Water supply cut", notices.get(0).getTitle());
        assertEquals("1", notices.get(0).getIs_urgent());
        NoticeDetailData detail = await(cb -> api().getNoticeDetail(notices.get(0).getNotice_id(), cb));
        assertEquals("Estate office", detail.getPublisher());
        // The content comes back as HTML markup rather than stripped text.
        assertTrue(detail.getContentRemark().startsWith("<p>"));
        assertEquals("2026-12-15 10:00:00", detail.getAddTime());
    }

    @Test
    public void visitorsAndTheirPhotoFromOss() throws Exception {
        login();
        List<VisitorsInfo> visitors = await(cb -> api().getRoomVisitorsInfoList("101", "0", "1", "20", cb));
        assertEquals(2, visitors.size());
        assertEquals("Visitor call", visitors.get(0).getOpen_type_info());
        // dowloadImage takes the thumbnail_url as an OSS object key and delivers a decoded Bitmap.
        Bitmap photo = await(cb -> api().dowloadImage(visitors.get(0).getThumbnail_url(), cb));
        assertNotNull(photo);
    }

    @Test
    public void twoPhotosAskedTogetherWithNoOssTokenCachedBothArrive() throws Exception {
        login();
        List<VisitorsInfo> visitors = await(cb -> api().getRoomVisitorsInfoList("101", "0", "1", "20", cb));
        // With no cached OSS token, both downloads below must obtain one, and issuing them
        // together makes them race for it.
        OssTokenManager.getInstance().clearToken();
        SdkTestSupport.Result<Bitmap> first = new SdkTestSupport.Result<>();
        // Both downloads start inside one await so that they overlap; the first reports to its own
        // holder and is waited for after the second arrives.
        Bitmap second = await(cb -> {
            api().dowloadImage(visitors.get(0).getThumbnail_url(), first);
            api().dowloadImage(visitors.get(1).getThumbnail_url(), cb);
        });
        assertNotNull(second);
        // waitFor keeps running the main looper in case the first callback arrives later than the
        // second.
        assertNotNull(SdkTestSupport.waitFor(first).value);
    }

    @Test
    public void visitorPhotoShownInAViewNotYetLaidOutKeepsItsSize() throws Exception {
        login();
        List<VisitorsInfo> visitors = await(cb -> api().getRoomVisitorsInfoList("101", "0", "1", "20", cb));
        // The view is never measured or laid out, so its width and height are still zero when
        // updateImg runs.
        ImageView view = new ImageView(JalnelixSDKManager.getApp());
        OssServiceInstance.getInstance().updateImg(view, 0, visitors.get(0).getThumbnail_url());
        // updateImg delivers the image asynchronously, so the loop runs the main looper until a
        // drawable is set or 20 s pass.
        for (long end = System.currentTimeMillis() + 20_000; view.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap keeps the source image's size instead of being scaled to the zero-sized view.
        assertEquals(32, shown.getWidth()); // visitor-1.png is 32x24
        assertEquals(24, shown.getHeight());
    }

    @Test
    public void publishMessageUploadsImageThenListsIt() throws Exception {
        login();
        File image = File.createTempFile("feedback", ".png");
        // The fixture PNG is copied to a temporary file so that publishMessage uploads a real
        // image from a path; the source path is relative to the working directory.
        Files.copy(new File("stubs/backend/visitor-1.png").toPath(), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The text holds Chinese characters and a comma, and both must survive the form encoding.
        SdkTestSupport.<String>await(cb -> api().publishMessage("门口灯不亮, 请修理", image.getPath(), "0", "101", cb));

        List<DepMessage> mine = await(cb -> api().getMessageList("3001", "1", "20", cb));
        DepMessage last = mine.get(0);
        assertEquals("门口灯不亮, 请修理", last.getContent());
        String key = last.getPhotosName().get(0);
        // The uploaded photo is stored under a key prefixed with contact_management and the user
        // id; the key doubles as the assertion message.
        assertTrue(key, key.startsWith("contact_management/10001/"));
        // The same key downloads the uploaded image back through OSS.
        Bitmap photo = await(cb -> api().dowloadImage(key, cb));
        assertNotNull(photo);
    }

    @Test
    public void oneTimePasswordHistoryAndDetail() throws Exception {
        login();
        PasswordOpenData created = await(cb -> api().passwordOpen("101", cb));
        assertEquals(6, created.getPassword().length());
        List<PasswordOpenInfo> history = await(cb -> api().getPasswordOpenHistory("101", cb));
        // History lists the newest entry first, so the password just created is at index 0.
        assertEquals(created.getPassword(), history.get(0).getPassword());
        assertEquals("0", history.get(0).getStatus());
        // The detail is looked up by the room and by the password id taken from the history entry.
        PasswordOpenDetailData detail = await(cb -> api().getPasswordOpenDetail("101", history.get(0).getPasswordId(), cb));
        assertEquals(3, detail.getList().size());
        assertNotNull(detail.getList().get(0).getDoorGuid());
    }

    @Test
    public void doNotDisturbAndCallTransferReadBack() throws Exception {
        login();
        // The first argument of setAllDisturb is read back as the disturb data's appStatus.
        SdkTestSupport.<AllDisturbData>await(cb -> api().setAllDisturb("1", "0", cb));
        SdkTestSupport.<RoomDisturbData>await(cb -> api().setRoomDisturb("102", "2", "1", cb));
        DisturbData disturb = await(cb -> api().getDisturbList(cb));
        assertEquals("1", disturb.getAppStatus());
        // Room 102's entry is expected second in the room list.
        DisturbInfo room102 = disturb.getRoomDisturbList().get(1);
        assertEquals("102", room102.getRoomId());
        assertEquals("2", room102.getAppStatus());

        // The arguments are the room, the transfer number and the country code, the same code that
        // login uses.
        SdkTestSupport.<String>await(cb -> api().setCallTransfer("101", "13911112222", "86", cb));
        CallTransferData transfer = await(cb -> api().getCallTransfer("101", cb));
        assertEquals("13911112222", transfer.getTransfer_mobile());
    }

    @Test
    public void authorisationsAddModifyDelete() throws Exception {
        login();
        SdkTestSupport.<String>await(cb -> api().addAuth("86", "王芳", "13700137000", "101", "2", "2026-12-17", "2027-01-17", cb));
        AuthListData list = await(cb -> api().getAuthList("101", "1", "20", cb));
        // The list is searched by mobile, so the test does not depend on the entry's position.
        AuthInfo added = find(list, "13700137000");
        assertEquals("王芳", added.getAuthUseName());

        // modifyAuth addresses the record by the id the backend assigned when it was added.
        SdkTestSupport.<String>await(cb -> api().modifyAuth("王芳芳", added.getAuthUserId(), "101", "3", "2026-12-17", "2027-02-17", cb));
        list = await(cb -> api().getAuthList("101", "1", "20", cb));
        AuthInfo modified = find(list, "13700137000");
        assertEquals("王芳芳", modified.getAuthUseName());
        assertEquals("2027-02-17", modified.getEndTime());

        SdkTestSupport.<String>await(cb -> api().deleteAuth(added.getAuthUserId(), "101", cb));
        list = await(cb -> api().getAuthList("101", "1", "20", cb));
        // After deletion no entry with that mobile remains, so find returns null.
        assertNull(find(list, "13700137000"));
    }

    @Test
    public void bluetoothOpenStartsTheAdvertisingService() throws Exception {
        // Only SDK initialisation is needed, because Bluetooth opening takes no login.
        backend();
        Application app = JalnelixSDKManager.getApp();
        // The default adapter is made enabled and able to advertise before the call.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);
        api().startSendBluetoothOpenDoor(3001);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OpenDoorBluetoothService.class.getName(), started.getComponent().getClassName());
        // getIntExtra would return its default of 0 if the department id extra were missing.
        assertEquals(3001, started.getIntExtra("intent_key_depid", 0));
    }

    @Test
    public void bluetoothServiceRestartedByTheSystemWithNoIntentAdvertisesNothing() throws Exception {
        backend();
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // create alone delivers no start command, so onStartCommand is called by hand below.
        OpenDoorBluetoothService service = Robolectric.buildService(OpenDoorBluetoothService.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2); // a sticky service's restart
        // A null intent carries no department id, and the advertiser records no advertising data.
        assertNull(shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData());
    }

    /**
     * Returns the first authorisation whose mobile matches, or null; calling equals on the
     * argument keeps a record with a null mobile from throwing.
     */
    private static AuthInfo find(AuthListData list, String mobile) {
        for (AuthInfo a : list.getList()) {
            if (mobile.equals(a.getAuthUserMobile())) {
                return a;
            }
        }
        return null;
    }
}
