package com.meizu.push.base;

/**
 * A part that can be started and stopped.
 */
public interface Lifecycle {
	void start();
	
	void stop();
}
