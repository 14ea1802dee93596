package com.jalnelix.mqtt;

/**
 * Trace sink split by severity; exceptions are passed with their message.
 */
public interface MqttTraceHandler {

	/**
	 * Trace a debug message
	 */
	void traceDebug(String tag, String message);

	/**
	 * Trace an error message
	 */
	void traceError(String tag, String message);

	/**
	 * Trace an exception together with a message
	 */
	void traceException(String tag, String message, Exception e);

}
