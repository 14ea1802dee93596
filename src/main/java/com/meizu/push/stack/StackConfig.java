package com.meizu.push.stack;

/**
 * Switches of the push stack.
 */
public class StackConfig {
	/** Bodies over 100 bytes are sent Snappy-compressed when that makes them shorter. */
	public static boolean compressEnabled = true;
	/** Bodies are encrypted; off until a key is agreed. */
	public static boolean cryptoEnabled = false;
}
