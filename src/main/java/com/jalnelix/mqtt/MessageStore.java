package com.jalnelix.mqtt;

import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Interface for storing and retrieving MQTT messages.
 */
interface MessageStore {

	/**
	 * Store a message and return an identifier that can be used to retrieve or delete it later.
	 * @param clientHandle the connection the message is related to
	 */
	String storeArrived(String clientHandle, String topic, MqttMessage message);

	/**
	 * Get an {@link Iterator} over the messages held in the store for a client.
	 * @param clientHandle identifies the client
	 * @return an {@link Iterator} over the messages
	 */
	Iterator<StoredMessage> getAllArrivedMessages(String clientHandle);

	/**
	 * Discard (delete) a message from the store
	 * @param clientHandle identifies the client
	 * @param id the id of the message to discard
	 * @return true if the message was discarded
	 */
	boolean discardArrived(String clientHandle, String id);

	/**
	 * Delete all messages for a client
	 * @param clientHandle the client for which to delete all messages
	 */
	void clearArrivedMessages(String clientHandle);

	/**
	 * Close the message store
	 */
	void close();

	/**
	 * Defines the interface for messages stored in the store
	 */
	interface StoredMessage {
		/**
		 * Same identifier storeArrived returned; pass it with getClientHandle() to discardArrived
		 * to delete this message.
		 */
		String getMessageId();
		/**
		 * Messages are grouped by this value; getAllArrivedMessages and clearArrivedMessages
		 * select by it.
		 */
		String getClientHandle();
		String getTopic();
		MqttMessage getMessage();
	}
}
