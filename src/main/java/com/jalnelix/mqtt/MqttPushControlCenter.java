package com.jalnelix.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.model.TopicInfo;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * Singleton MQTT push client. Connection work runs on its own HandlerThread, and paho callbacks
 * are fanned out to the registered listeners.
 */
public class MqttPushControlCenter implements MqttCallback{
    public static final String MQTT_URL_FORMAT = "tcp://%s:%d";
    private static final String MQTT_THREAD_NAME = "jalnelix.mobile.android.mqtt";

    private static final String PRE_RELEASE_SERIVCE_MQTT_URL = "beta.mqtt.intercom.example";

    private static final String TEST_SERIVCE_MQTT_URL = "test.mqtt.intercom.example";
    /**正式服务地址*/
    private static final String FORMAL_SERVICE_MQTT_URL = "mqtt.intercom.example";

    /**
     * Static and mutable: the constructor overwrites both fields from SipInfoManager, passing the
     * current port as asInt's default.
     */
    public static int MQTT_PORT = 1883;
    public static String MQTT_BROKER = FORMAL_SERVICE_MQTT_URL;
    private static String MQTT_BROKER_URL;
	/**
	 * Static, so listeners survive onDestroy and a new instance; a copy-on-write list, so the
	 * client thread's loops and changes from other threads don't collide.
	 */
	private static List<MqttConnectionCallBack> mqttConnectionCallBackList = new CopyOnWriteArrayList<MqttPushControlCenter.MqttConnectionCallBack>();
	private static String MQTT_COMPLETE_URL;
    private String clientId ="";
	MqttConnectionCallBack mqttConnectionCallBack;
	private MqttConnectOptions mOpts;
	private MqttDefaultFilePersistence mDataStore;
	private MqttClient mqttClient = null;
	private String[] suscribeTopics;
	private int[] suscribeQos;
	private static MqttPushControlCenter instance = null;

	private final int MQTT_NO_CLIENT_ID = 0;
	private final int MQTT_CONNECTION_SERVICE_SERROR = 2;

	Handler mhandlerHandler = null;
    
	/**
	 * A dedicated thread keeps the blocking connect off the caller's thread. Persistence lives in
	 * the app cache directory.
	 */
	protected MqttPushControlCenter(Context context,MqttConnectionCallBack mqttConnectionCallBack) {
		HandlerThread mqttThread = new HandlerThread(MQTT_THREAD_NAME);
		mqttThread.start();
		this.mqttConnectionCallBack = mqttConnectionCallBack;
		mhandlerHandler = new Handler(mqttThread.getLooper());
		mDataStore = new MqttDefaultFilePersistence(context.getCacheDir().getAbsolutePath());

		mOpts = new MqttConnectOptions();
		mOpts.setConnectionTimeout(5);
		// Without a clean session the broker keeps this client's subscriptions and queued
		// messages, so clientId must stay stable across reconnects.
		mOpts.setCleanSession(false);
		clientId =  SipInfoManager.getInstance().getSipUserName();
		MQTT_PORT = Utils.asInt(SipInfoManager.getInstance().getSipInfo().getMqtt_port(), MQTT_PORT);
		MQTT_BROKER = SipInfoManager.getInstance().getSipInfo().getMqtt_host();
		MQTT_COMPLETE_URL = String.format(Locale.US, MQTT_URL_FORMAT,
				MQTT_BROKER, MQTT_PORT);
	}
	public String getClientId(){
		return clientId;
	}
    /**
     * Throws if called twice; onDestroy clears the instance so it can be created again.
     */
    public static final synchronized MqttPushControlCenter createMqttPushCenter(Context context,MqttConnectionCallBack mqttConnectionCallBack){
        if (instance != null)
            throw new RuntimeException("MqttPushControlCenter is already initialized");
        instance = new MqttPushControlCenter(context,mqttConnectionCallBack);
        return instance;
    }
    
    public static synchronized MqttPushControlCenter getInstance(){
    	if (instance == null) {
    		throw new RuntimeException("MqttPushControlCenter Not create ");
        }
		return instance;
    }
    
    /**
     * Only posts to the MQTT thread; the caller never blocks on the network.
     */
    public  synchronized void connect () {
		mhandlerHandler.post(connect);
	}
	public Runnable connect = new Runnable() {
		@Override
		public void run() {
			sconnect();
		}
	};
    /**
     * Runs on the MQTT thread. An empty clientId or an MqttException schedules a retry in 2 s,
     * repeating without limit.
     */
    public void sconnect () {
		try {
			if (mqttClient == null) {
				if (!TextUtils.isEmpty(clientId)) {
					Log.e("mqtt1", "clientId="+clientId);
					mqttClient = new MqttClient(MQTT_COMPLETE_URL, clientId, mDataStore);
					mqttClient.setCallback(this);
					mqttClient.connect(mOpts);
					// Subscribes 2000 ms after connecting; topics are read from TopicInfo when
					// this runs.
					mhandlerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (TopicInfo.instance().getTopics() != null && TopicInfo.instance().getTopics().length > 0) {
								suscribe(TopicInfo.instance().getTopics(), getQos(TopicInfo.instance().getTopics()));

							}
						}
					}, 2000);

					Log.i("JalnelixPhoneService", "mqttClient1 = null ,push connection success");
				} else {
					Log.e("mqtt1", "clientId= null");
					// Removing first keeps at most one pending retry queued.
					mhandlerHandler.removeCallbacks(connect);
					mhandlerHandler.postDelayed(connect, 2000);
					Log.e("JalnelixPhoneService", "1、push connection failed");
				}
			} else if (!TextUtils.isEmpty(clientId)){
				Log.e("mqtt2", "clientId="+clientId);
				// Reuses the existing client: it reconnects and subscribes immediately, with no
				// delay.
				if (!mqttClient.isConnected() ){
					mqttClient.setCallback(this);
					mqttClient.connect(mOpts);
					if (TopicInfo.instance().getTopics() != null && TopicInfo.instance().getTopics().length > 0) {
						suscribe(TopicInfo.instance().getTopics(), getQos(TopicInfo.instance().getTopics()));
					}
					Log.i("JalnelixPhoneService", "mqttClient2 != null ,push connection success");
				}else {
					mhandlerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (TopicInfo.instance().getTopics() != null && TopicInfo.instance().getTopics().length > 0) {
								suscribe(TopicInfo.instance().getTopics(), getQos(TopicInfo.instance().getTopics()));
							}
						}
					}, 2000);
					Log.i("JalnelixPhoneService", "mqttClient3 != null ,push connection success");
				}
			} else {
				Log.e("mqtt2", "clientId=nulll");
				Log.e("JalnelixPhoneService", "2、push connection failed");
				mhandlerHandler.removeCallbacks(connect);
				mhandlerHandler.postDelayed(connect, 2000);
			}
		} catch (MqttException e) {
			e.printStackTrace();
			Log.i("JalnelixPhoneService", "3、push connection failed");
			mhandlerHandler.removeCallbacks(connect);
			mhandlerHandler.postDelayed(connect, 2000);
		}
    }
    
    /**
     * Returns false without publishing when not connected; nothing is queued.
     */
    public boolean publics(String topic, MqttMessage message){
    	boolean pubSuc = false;
    	if (mqttClient != null && mqttClient.isConnected()) {
        	 try {
				mqttClient.publish(topic, message);
				pubSuc = true;
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
    	
    	return pubSuc;
    }
    
    public boolean suscribe(String[]topics){

		return suscribe(topics,getQos(topics));
    }
    /**
     * Every topic gets defaultQos, and the array matches topics in length. A null array throws
     * NullPointerException.
     */
    public int[] getQos(String[]topics){
		int[]qos = new int[topics.length];
		for (int i = 0; i < topics.length; i++) {
			qos[i] = ActivityConstants.defaultQos;
		}
		return qos;
	}
    /**
     * When not connected, only the latest topics and qos are remembered, and the method returns
     * false.
     */
    public boolean suscribe(String[]topics,int[]qos){
    	boolean pubSuc = false;
		Log.i("mqtt", "suscribe: topics.size = "+ (topics != null ? topics.length : 0));
		DLog.e("mqttSuscribe",Arrays.toString(topics));
    	if (mqttClient != null && mqttClient.isConnected()) {
    		 try {
				 mqttClient.subscribe(topics,qos);
				pubSuc = true;
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}else {
			suscribeTopics = topics;
			suscribeQos = qos;
		}
    	
    	return pubSuc;
    }

    /**
     * Cancels any pending connect, ends the MQTT thread, disconnects, and clears the singleton.
     * Static listeners stay registered.
     */
    public void onDestroy(){

		if (connect != null && mhandlerHandler != null) {
			mhandlerHandler.removeCallbacks(connect);
			mhandlerHandler.getLooper().quitSafely();
		}
    	if (mqttClient != null) {
    		if (mqttClient.isConnected()) {
				try {
					mqttClient.disconnect();
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}
    		mqttClient = null;
    	}
    	
    	if (mDataStore != null) {
    		mDataStore = null;
		}
    	
    	if (mOpts != null) {
    		mOpts = null;
		}
    	
    	if (instance != null) {
    		instance = null;
		}
    }

	
	@Override
	public void connectionLost(Throwable cause) {
		// Schedules a reconnect in 2 s, replacing any pending one, then notifies the listeners and
		// the constructor callback.
		mhandlerHandler.removeCallbacks(connect);
		mhandlerHandler.postDelayed(connect, 2000);
		for(MqttConnectionCallBack m:mqttConnectionCallBackList){
			m.connectionLost(cause);
		}
		if (mqttConnectionCallBack != null ) {
			mqttConnectionCallBack.connectionLost(cause);
		}
		
	}

	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws Exception {
		// Only the constructor callback receives messages; the static listener list is not
		// notified.
		if (this.mqttConnectionCallBack != null) {
			 mqttConnectionCallBack.messagearrived(topic, message);
		}
		
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		 // Delivery completions go only to the static list, not to the constructor callback.
		 for(MqttConnectionCallBack m:mqttConnectionCallBackList){
			 m.deliverComplete(token);
		 }
		 
	}
	
    public static void addMqttConnectionCallBack(MqttConnectionCallBack mqttConnectionCallBack){
    	// Duplicates by equals are ignored, so each listener is notified once.
    	if (!mqttConnectionCallBackList.contains(mqttConnectionCallBack)) {
    		mqttConnectionCallBackList.add(mqttConnectionCallBack);
		}
    }
    
    public static void removeMqttConnectionCallBack(MqttConnectionCallBack mqttConnectionCallBack){
    	mqttConnectionCallBackList.remove(mqttConnectionCallBack);
    }
    public interface MqttConnectionCallBack {
		/**
		 * This method is called when the connection to the server is lost.
		 */
		void connectionLost(Throwable cause);

		/**
		 * This method is called when a message arrives from the server.
		 * 
		 * <p>
		 * This method is invoked synchronously by the MQTT client. An
		 * acknowledgment is not sent back to the server until this method
		 * returns cleanly.
		 * </p>
		 *
		 * Implementations of this method should be fairly quick to prevent 
		 * updates from being delayed.
		 *  
		 * @param topic name of the topic on the message was published to
		 * @param message the actual message.
		 * @throws Exception if a terminal error has occurred, and the client should be 
		 * 		   shut down.
		 */
		void messagearrived(String topic, MqttMessage message) throws Exception;

		/**
		 * Called when delivery for a message has been completed, and all acknowledgments have been received. For QoS 0 messages it is
		 * called once the message has been handed to the network for delivery. For QoS 1 it is called when PUBACK is received and for
		 * QoS 2 when PUBCOMP is received. The token will be the same token as that returned when the message was published.
		 *
		 * @param token the delivery token associated with the message.
		 */
		void deliverComplete(IMqttDeliveryToken token);
	}
    
}
