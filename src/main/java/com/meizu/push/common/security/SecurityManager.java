package com.meizu.push.common.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Parts of the stack register here, with their allowance, before they connect. Nothing is
 * limited yet: every registered tag is allowed.
 */
public class SecurityManager {
	private static Map<String, Integer> sAllowance = new HashMap<String, Integer>();
	
	public static synchronized void register(String tag, int allowance) {
		sAllowance.put(tag, allowance);
	}
	
	public static synchronized boolean isAllowed(String tag) {
		return sAllowance.containsKey(tag);
	}
}
