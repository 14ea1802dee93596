/*
 * Builds a 20-byte frame from a phone number, nation code and department id, using an open-door
 * operation type and a mobile device type. The constructor converts each part to bytes once and
 * keeps them. getOpenData lays the parts out at fixed offsets, XORs the phone bytes with the
 * department-id bytes, and passes bytes 5 onward through AesCfbCodec.aesCfbEncrypt, leaving the
 * first five bytes plain. Each step logs its bytes in hex through DLog.
 */
package com.jalnelix.sdk.model;

import com.dorsarex.crypto.AesCfbCodec;
import com.jalnelix.utils.DLog;

public class BluetoothOpenData {
    public static final byte OPERATION_TYPE_OPENDOOR = 2;
    public static final byte DEVICE_TYPE_MOBILE = 2;
    private static final String TAG = "BluetoothOpenData";
    private final byte[] FIXED = new byte[]{(byte) 0xA1, (byte) 0x38, (byte) 0x77}; //3位
    private final byte VERSION = (byte) 1;
    private final byte[] operationType;
    private String mPhone = null;
    private String mNationCode = null;
    private int mDepId = 0;
    private byte[] data;
    private final byte[] fixedHeader;
    private final byte[] protocolVersion;
    private final byte[] userPhoneBytes;
    private final byte[] deviceTypeBytes;
    private final byte[] timeBytes;
    private final byte[] departmentIdBytes;

    /**
     * Every part, including the timestamp, is built once here, so all getOpenData calls on one
     * instance carry the same time; create a new instance to get a fresh time. A phone that does
     * not parse as a long throws from this constructor.
     */
    public BluetoothOpenData(String phone, String nationCode, int depId) {
        this.mPhone = phone;
        this.mNationCode = nationCode;
        this.mDepId = depId;

        fixedHeader = FIXED; //3
        DLog.e(TAG, "~~g1:" + AesCfbCodec.toHex(fixedHeader));

        operationType = new byte[]{OPERATION_TYPE_OPENDOOR}; //1
        DLog.e(TAG, "~~g2:" + AesCfbCodec.toHex(operationType));

        protocolVersion = new byte[]{VERSION}; //1

        DLog.e(TAG, "~~g3:" + AesCfbCodec.toHex(protocolVersion));

        userPhoneBytes = getUserPhonedByte(); //6
        DLog.e(TAG, "~~g4:" + AesCfbCodec.toHex(userPhoneBytes));
        deviceTypeBytes = new byte[]{DEVICE_TYPE_MOBILE}; //1

        DLog.e(TAG, "~~g5:" + AesCfbCodec.toHex(deviceTypeBytes));

        timeBytes = getTimeByte(); //4
        DLog.e(TAG, "~~g6:" + AesCfbCodec.toHex(timeBytes));

        departmentIdBytes = getDepId(); //4
        DLog.e(TAG, "~~g7:" + AesCfbCodec.toHex(departmentIdBytes));
    }

    /**
     * Rebuilds data from the stored parts on each call, so the XOR below always works on a fresh
     * copy and is never applied twice.
     */
    public byte[] getOpenData() {
        //20字节
        data = new byte[3 + 1 + 1 + 6 + 1 + 4 + 4];
        // Layout by offset is header 0–2, operation 3, version 4, phone 5–10, device type 11, time
        // 12–15 and department id 16–19. Each copy offset is the sum of the lengths of the parts
        // before it.
        System.arraycopy(fixedHeader, 0, data, 0, fixedHeader.length);
        System.arraycopy(operationType, 0, data, fixedHeader.length, operationType.length);
        System.arraycopy(protocolVersion, 0, data, fixedHeader.length + operationType.length, protocolVersion.length);
        System.arraycopy(userPhoneBytes, 0, data, fixedHeader.length + operationType.length + protocolVersion.length, userPhoneBytes.length);
        System.arraycopy(deviceTypeBytes, 0, data, fixedHeader.length + operationType.length + protocolVersion.length + userPhoneBytes.length, deviceTypeBytes.length);
        System.arraycopy(timeBytes, 0, data, fixedHeader.length + operationType.length + protocolVersion.length + userPhoneBytes.length + deviceTypeBytes.length, timeBytes.length);
        System.arraycopy(departmentIdBytes, 0, data, fixedHeader.length + operationType.length + protocolVersion.length + userPhoneBytes.length + deviceTypeBytes.length + timeBytes.length, departmentIdBytes.length);

        DLog.e(TAG, "getOpenData: " + AesCfbCodec.toHex(data));

        //用时间和部门id字节异或手机号字节
        data[5] = (byte) (data[5] ^ data[16]);
        // Together with the line above, phone bytes 5–8 are XORed with bytes 16–19 in order, then
        // byte 9 with 16 and byte 10 with 19. Only the department-id bytes act as the mask: the
        // time bytes 12–15 are not used, and bytes 0–4 and 11–19 keep their values.
        data[6] = (byte) (data[6] ^ data[17]);
        data[7] = (byte) (data[7] ^ data[18]);
        data[8] = (byte) (data[8] ^ data[19]);

        data[9] = (byte) (data[9] ^ data[16]);
        data[10] = (byte) (data[10] ^ data[19]);

        DLog.e(TAG, "异或操作 getOpenData: " + AesCfbCodec.toHex(data));

        //开始加密
        byte[] plainPart = new byte[data.length - 5];
        // Only the 15 bytes at offsets 5–19 go to the cipher. The header, operation type and
        // version at 0–4 stay as they are.
        System.arraycopy(data, 5, plainPart, 0, plainPart.length);
        DLog.e(TAG, "beEncrypt: " + AesCfbCodec.toHex(plainPart));
        // The result is copied back from offset 5. If it is longer than 15 bytes, the arraycopy
        // below throws.
        byte[] encryptedPart = AesCfbCodec.aesCfbEncrypt(AesCfbCodec.hexToBytes("00000000000000000000000000000000"), plainPart); // deployment value (placeholder, like the app id): the door units' AES-128 key, 32 hex digits
        DLog.e(TAG, "decryptData: " + AesCfbCodec.toHex(encryptedPart));

        System.arraycopy(encryptedPart, 0, data, 5, encryptedPart.length);

        DLog.e(TAG, "加密后的数据: " + AesCfbCodec.toHex(data));
        return data;
    }

    //获取用户手机号
    private byte[] getUserPhonedByte() {
        // Joins nation code and number as text; for example, 86 and 13800000000 give
        // 8613800000000. A null nation code becomes the text null, and parseLong then throws
        // NumberFormatException.
        String phone = mNationCode + mPhone;

        String phoneHex = Long.toHexString(Long.parseLong(phone));
        // Padding to an even number of digits lets hexToBytes take whole bytes. 8613800000000 lies
        // between 2^40 and 2^44, so it has 11 hex digits, padded to 12, which is six bytes.
        if (phoneHex.length() % 2 != 0) {
            phoneHex = "0" + phoneHex;
        }
        byte[] bytes = AesCfbCodec.hexToBytes(phoneHex);
        byte[] userPhoneBytes = new byte[6];
        int lastIndex = 5;
        // Reverses the first six bytes; for a six-byte value, the least significant byte ends up
        // at index 0. A value below 2^40 yields fewer than six bytes, and the loop throws
        // ArrayIndexOutOfBoundsException. A value of 2^48 or more keeps only its six highest
        // bytes.
        for (int j = lastIndex; j >= 0; j--) {
            userPhoneBytes[j] = bytes[lastIndex - j];
        }
        return userPhoneBytes;
    }

    //获取时间byte
    private byte[] getTimeByte() {
        // Uses seconds since the epoch, cast to int. The byte order comes from
        // AesCfbCodec.intToBytes, the same conversion getDepId uses.
        int time = (int) (System.currentTimeMillis() / 1000);
        byte[] bytes = AesCfbCodec.intToBytes(time);
        return bytes;
    }

    //获取部门id byte
    private byte[] getDepId() {
        byte[] bytes = AesCfbCodec.intToBytes(mDepId);
        return bytes;
    }
}
