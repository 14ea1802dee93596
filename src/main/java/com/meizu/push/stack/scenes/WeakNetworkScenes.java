package com.meizu.push.stack.scenes;

import com.meizu.push.stack.channel.PushChannel.StateListener;
import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.scenes.SceneModule.SceneType;

import java.util.LinkedList;

/**
 * Enabled while the connection was lost 3 times or more in the last 5 minutes; looked at again on
 * each connection state change.
 */
public class WeakNetworkScenes extends Scene implements StateListener {
	private static final int TIMES = 3;
	private static final long PERIOD = 5 * 60 * 1000;
	
	private LinkedList<Long> disconnects = new LinkedList<Long>();

	public WeakNetworkScenes(SceneModule module) {
		super(module, SceneType.WEAK_NETWORK);
	}

	@Override
	public void onStateChanged(Connection.State state) {
		long now = System.currentTimeMillis();
		if(state == Connection.State.DISCONNECTED) {
			disconnects.add(now);
		}
		while(!disconnects.isEmpty() && now - disconnects.peekFirst() > PERIOD) {
			disconnects.removeFirst();
		}
		boolean weak = disconnects.size() >= TIMES;
		if(weak != enabled) {
			enabled = weak;
			module.updateScene();
		}
	}
}
