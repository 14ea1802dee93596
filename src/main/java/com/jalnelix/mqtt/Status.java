package com.jalnelix.mqtt;

/**
 * Provides the status of a specific operation.
 */
public enum Status {
	/**
	 * Outcome of one operation; callers should handle all three values.
	 */
	OK,
	ERROR,
	NO_RESULT
}
