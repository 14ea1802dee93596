/*
 * Constants for an MQTT connection: defaults such as port 1883, QoS 2 and a 60-second keep-alive,
 * string keys naming connection and message settings, and int codes for actions.
 */
package com.jalnelix.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ActivityConstants {
	
	// values for the connection
	public static final int defaultPort = 1883;
	/**
	 * QoS 2 asks for exactly-once delivery; the push center's getQos gives this level to every
	 * topic.
	 */
	public static final int defaultQos = 2;
	public static final int defaultKeepAlive = 60;
	public static final int defaultTimeOut = 1000;
	public static final boolean defaultSsl = false;
	public static final boolean defaultRetained = false;
	/**
	 * Null means no last-will message is set by default.
	 */
	public static final MqttMessage defaultLastWill = null;
	
    public static final String empty = new String();

	
	// connection constants
	public static final String server = "server";
	public static final String port = "port";
	public static final String qos = "qos";
	public static final String timeout = "timeout";
	public static final String keepalive = "keepalive";
	public static final String clientId = "clientId";
	public static final String cleanSession = "cleanSession";
	public static final String ssl = "ssl";
	public static final String ssl_key = "ssl_key";
	/**
	 * The username and password keys hold the strings "sip_no" and "sip_password", not the field
	 * names.
	 */
	public static final String username = "sip_no";
	public static final String password = "sip_password";
	public static final String connections = "connections";
	
	// message contants
	public static final String topic = "topic";
	public static final String message = "message";
	public static final String retained = "retained";
	public static final String history = "history";

	public static final String TAG = "MQTT Android";
	
	// values to configure and identify the action from intent filters
	
	public static final String action = "action";
	
	/**
	 * Action codes 0 to 3, matched against the value under the "action" key.
	 */
	public static final int connect = 0;
	public static final int advancedConnect = 1;
	public static final int lastWill = 2;
	public static final int showHistory = 3;
	
	/**
	 * Same string as the history key, so both name one property.
	 */
	public static final String historyProperty = "history";
	public static final String ConnectionStatusProperty = "connectionStatus";
	
	public static final String space = " ";
	
    
}
