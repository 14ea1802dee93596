package com.meizu.push.stack;

/**
 * The heartbeat of the push connection. Only its result listener is part of this stack so far.
 */
public class PingService {
	
	public interface Listener {
		void onPingResult(boolean isSuccess);
	}
}
