/*
 * Lets an MQTT message travel in an Intent: its payload, qos and the retained and duplicate flags
 * are written to a Parcel and read back in the same order.
 */
package com.jalnelix.mqtt;

import android.os.Parcel;
import android.os.Parcelable;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 可放入 Intent 的 MQTT 消息（负载、qos、retained、duplicate）
 */
public class ParcelableMqttMessage extends MqttMessage implements Parcelable {

    public ParcelableMqttMessage(MqttMessage original) {
        super(original.getPayload());
        setQos(original.getQos());
        setRetained(original.isRetained());
        setDuplicate(original.isDuplicate());
    }

    /**
     * The read order must match writeToParcel: the payload, then qos, then the two-element array
     * [retained, duplicate].
     */
    ParcelableMqttMessage(Parcel parcel) {
        super(parcel.createByteArray());
        setQos(parcel.readInt());
        boolean[] flags = parcel.createBooleanArray();
        setRetained(flags[0]);
        setDuplicate(flags[1]);
    }

    @Override
    public int describeContents() {
        // 0, because the message holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(getPayload());
        parcel.writeInt(getQos());
        parcel.writeBooleanArray(new boolean[]{isRetained(), isDuplicate()});
    }

    /**
     * Android reads this static CREATOR field to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableMqttMessage> CREATOR = new Parcelable.Creator<ParcelableMqttMessage>() {
        @Override
        public ParcelableMqttMessage createFromParcel(Parcel parcel) {
            return new ParcelableMqttMessage(parcel);
        }

        @Override
        public ParcelableMqttMessage[] newArray(int size) {
            return new ParcelableMqttMessage[size];
        }
    };
}
