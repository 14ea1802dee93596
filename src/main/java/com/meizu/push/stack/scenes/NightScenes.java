package com.meizu.push.stack.scenes;

import com.meizu.push.stack.PingService;
import com.meizu.push.stack.channel.PushChannel.StateListener;
import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.scenes.SceneModule.SceneType;

import java.util.Calendar;

/**
 * Enabled from 23:00 to 7:00 local time. The clock is read when the scene starts and again on
 * each connection state change and ping result.
 */
public class NightScenes extends Scene implements StateListener, PingService.Listener {

	public NightScenes(SceneModule module) {
		super(module, SceneType.NIGHT);
	}

	@Override
	public void start() {
		check();
	}

	@Override
	public void onStateChanged(Connection.State state) {
		check();
	}

	@Override
	public void onPingResult(boolean isSuccess) {
		check();
	}

	private void check() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		boolean night = hour >= 23 || hour < 7;
		if(night != enabled) {
			enabled = night;
			module.updateScene();
		}
	}
}
