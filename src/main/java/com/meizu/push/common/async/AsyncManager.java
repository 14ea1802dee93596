package com.meizu.push.common.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs callbacks off the I/O thread, one at a time and in the order they were handed in.
 */
public class AsyncManager {
	private static final AsyncManager INSTANCE = new AsyncManager();
	
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "push-async");
		t.setDaemon(true);
		return t;
	});
	
	public static AsyncManager getInstance() {
		return INSTANCE;
	}
	
	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
