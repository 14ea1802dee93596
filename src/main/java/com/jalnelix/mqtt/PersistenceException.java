/*
 * Checked exception carrying only a message, for persistence failures.
 */
package com.jalnelix.mqtt;

public class PersistenceException extends Exception {

	private static final long serialVersionUID = 5326458803268855071L; 	

	public PersistenceException(String message) {
		super(message);
	}

}
