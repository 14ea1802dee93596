/*
 * Fans out each state change and ping result, on the caller's thread, to the listeners registered
 * at that moment, in the order they were added.
 */
package com.meizu.push.stack;

import com.meizu.push.stack.channel.PushChannel;
import com.meizu.push.stack.connection.Connection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the channel's state changes and the ping results on to every registered listener. Set it
 * as the PushChannel's state listener and the PingService's listener.
 */
public class StackManager implements PushChannel.StateListener, PingService.Listener {
	/**
	 * Copy-on-write lists let a listener add or remove listeners during a dispatch; the running
	 * loop keeps its snapshot, so the change applies from the next event.
	 */
	private List<PushChannel.StateListener> mStateListeners = new CopyOnWriteArrayList<PushChannel.StateListener>();
	private List<PingService.Listener> mPingListeners = new CopyOnWriteArrayList<PingService.Listener>();
	
	/**
	 * Adding the same listener twice makes it called twice per event; each remove drops one copy.
	 */
	public void addStateListener(PushChannel.StateListener listener) {
		mStateListeners.add(listener);
	}
	
	public void removeStateListener(PushChannel.StateListener listener) {
		mStateListeners.remove(listener);
	}
	
	public void addPingListener(PingService.Listener listener) {
		mPingListeners.add(listener);
	}
	
	public void removePingListener(PingService.Listener listener) {
		mPingListeners.remove(listener);
	}
	
	@Override
	public void onStateChanged(Connection.State state) {
		for(PushChannel.StateListener listener : mStateListeners) {
			listener.onStateChanged(state);
		}
	}
	
	@Override
	public void onPingResult(boolean isSuccess) {
		for(PingService.Listener listener : mPingListeners) {
			listener.onPingResult(isSuccess);
		}
	}
}
