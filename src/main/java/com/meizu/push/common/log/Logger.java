package com.meizu.push.common.log;

import java.util.logging.Level;

/**
 * Log lines of the push stack, each with the tag of the part that wrote it.
 */
public class Logger {
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.meizu.push");
	
	public static void debug(String tag, String msg) {
		LOG.log(Level.FINE, tag + ": " + msg);
	}
	
	public static void info(String tag, String msg) {
		LOG.log(Level.INFO, tag + ": " + msg);
	}
	
	public static void error(String tag, String msg) {
		LOG.log(Level.SEVERE, tag + ": " + msg);
	}
	
	public static void exception(String tag, String msg, Throwable e) {
		LOG.log(Level.SEVERE, tag + ": " + msg, e);
	}
}
