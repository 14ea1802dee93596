/*
 * Runs a foreground Android service that broadcasts a non-connectable Bluetooth LE advertisement
 * carrying door-opening data built from a phone number, nation code and department id. onCreate
 * checks the adapter and, when it can advertise, prepares the advertiser, settings and callback in
 * shared fields. Each onStartCommand rebuilds the advertisement payload from intent extras and
 * starts advertising with those fields. onDestroy stops advertising and clears the GATT server's
 * services.
 */
package com.jalnelix.sdk.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.dorsarex.crypto.AesCfbCodec;
import com.jalnelix.sdk.model.BluetoothOpenData;
import com.jalnelix.utils.DLog;

import java.util.UUID;

/**
 * 蓝牙开门服务，不可连接，只负责广播
 **/
public class OpenDoorBluetoothService extends Service {

    private static final String TAG = "OpenDoorBluetoothServic";
    /**
     * initBle sets the adapter's name to this, and the advertisement includes the device name, so
     * this name is carried in the broadcast.
     */
    private static final String DEVICE_NAME = "APP";

    public static final UUID UUID_SERVICE_MAIN = UUID.fromString("00002fa0-0000-1000-8000-00805f9b34fb");
    /**
     * Same UUID value as the service.
     */
    public static final UUID UUID_CHARACTERISTIC_MAIN = UUID.fromString("00002fa0-0000-1000-8000-00805f9b34fb");
    private BluetoothGattCharacteristic mCharacteristicMain; //主特征

    /**
     * Set by the advertise callback's success or failure and cleared in onDestroy.
     */
    private boolean isAdvertising = false;
    public static final byte[] COMMAND_DISCONNECT = new byte[]{0x0C, 0x0C};

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothLeAdvertiser bluetoothLeAdvertiser;
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    private AdvertiseCallback mAdvertiseCallback;
    private BluetoothGattServer mBluetoothGattServer;
    private BluetoothDevice mCurrDevice;

    public OpenDoorBluetoothService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        //升级为高优先级的服务
        startForeground(1, new Notification());
        // initBle may call stopSelf and leave the advertiser null, which onStartCommand and
        // onDestroy check before using it.
        initBle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initBle() {
        DLog.e(TAG, "init ble");
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // An absent or disabled adapter stops the service at once.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            stopSelf();
        } else if (!mBluetoothAdapter.isMultipleAdvertisementSupported()) {
            DLog.e(TAG, " 设备不支持ble ");
            stopSelf();
        } else {
            // setName changes the adapter's name for the whole system, not only for this
            // advertisement.
            mBluetoothAdapter.setName(DEVICE_NAME);
            buildAdvertising();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildAdvertising() {
        DLog.e(TAG, "buildAdvertising");
        // 广播设置(必须)
        advertiseSettings = new AdvertiseSettings.Builder()
                // 广播不可被连接
                .setConnectable(false)
                // 0为持续广播
                .setTimeout(0)
                // 广播发射功率级别: 极低，低，中，高
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();

        // stopAdvertising identifies the advertisement by its callback, so onDestroy must pass
        // this same instance.
        mAdvertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                DLog.e(TAG, "广播成功");
                isAdvertising = true;
            }

            @Override
            public void onStartFailure(int errorCode) {
                DLog.e(TAG, "启动蓝牙广播失败" + errorCode);
                isAdvertising = false;
            }
        };

        // getBluetoothLeAdvertiser can return null, for example when Bluetooth is off. Advertising
        // is then skipped in onStartCommand.
        bluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();

        if (bluetoothLeAdvertiser == null) {
            DLog.e(TAG, "启动ble失败");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createBleService() {
        DLog.e(TAG, "createBleService");

        mBluetoothGattServer = mBluetoothManager.openGattServer(getApplicationContext(), new BluetoothGattServerCallback() {

            @Override
            public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
                super.onConnectionStateChange(device, status, newState);
            }

        });


        // 添加一个service,初始化UUID_SERVICE_MAIN
        BluetoothGattService service = new BluetoothGattService(UUID_SERVICE_MAIN,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // 添加可写(无响应)可通知的characteristic 初始化 mCharacteristicMain
        mCharacteristicMain = new BluetoothGattCharacteristic(
                UUID_CHARACTERISTIC_MAIN,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE |
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY,

                //具有读写的权限
                BluetoothGattCharacteristic.PERMISSION_READ |
                        BluetoothGattCharacteristic.PERMISSION_WRITE);

        service.addCharacteristic(mCharacteristicMain);
        // 在服务端添加服务
        if (mBluetoothGattServer != null) {
            // openGattServer can return null, in which case the service is built but not
            // registered.
            mBluetoothGattServer.addService(service);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start must carry these three extras. The advertisement data is rebuilt from them on
        // every start. A start without them (the system restarting the sticky service passes a null
        // intent) has nothing to advertise.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String phone = bundle.getString("intent_key_phone");
        String nationCode = bundle.getString("intent_key_nationcode");
        // getInt returns 0 when the key is absent. The string extras come back null when absent
        // and are passed on unchanged.
        int depId = bundle.getInt("intent_key_depid");

        // Must run before startAdvertising below, which reads the advertiseData field this sets.
        createAdvertiseDate(phone, nationCode, depId);

        if (mBluetoothGattServer != null && mCurrDevice != null) {
            // Drops the current connection, if any, before advertising the new data.
            mBluetoothGattServer.cancelConnection(mCurrDevice);
        }

        if (bluetoothLeAdvertiser != null) {
            // Settings and callback come from buildAdvertising.
            bluetoothLeAdvertiser.startAdvertising(advertiseSettings, advertiseData, mAdvertiseCallback);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void createAdvertiseDate(String phone, String nationCode, int depId) {
        // The model turns the three values into the encoded door-opening bytes.
        BluetoothOpenData data = new BluetoothOpenData(phone, nationCode, depId);
        byte[] result = new byte[18];
        byte[] openData = data.getOpenData();
        // Copies bytes 2 to 19 of openData, so openData needs at least 20 bytes or arraycopy
        // throws IndexOutOfBoundsException. For a 20-byte array, its last 18 bytes become the
        // payload.
        System.arraycopy(openData, 2, result, 0, result.length);
        // Logs the 18-byte payload as hex.
        DLog.e(TAG, "加密后的数据: " + AesCfbCodec.toHex(result));
        // 广播数据(必须)
        advertiseData = new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .setIncludeTxPowerLevel(false)
                .addManufacturerData(0x38a1, result)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // intents.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // true also removes the notification shown by startForeground.
        stopForeground(true);
        DLog.e(TAG, "service destroy");

        if (bluetoothLeAdvertiser != null) {
            if (bluetoothLeAdvertiser != null && mCurrDevice != null) {
                mBluetoothGattServer.cancelConnection(mCurrDevice);
            }
            // Uses the callback passed to startAdvertising to identify which advertisement to
            // stop.
            bluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
            isAdvertising = false;
        }
        if (mBluetoothGattServer != null) {
            mBluetoothGattServer.clearServices();
        }
        // Dropping the references lets the server and callback be collected after the service
        // ends.
        mBluetoothGattServer = null;
        mAdvertiseCallback = null;
    }
}
