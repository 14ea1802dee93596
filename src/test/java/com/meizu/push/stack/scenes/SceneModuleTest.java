/*
 * Checks which SceneType events a SceneModule posts as the "im_scenes" preference, connection
 * state, ping results and local hour change. setUp pins local time to noon, records each posted
 * type in posted and only then loads the module; tearDown unloads it and restores the zone.
 */
package com.meizu.push.stack.scenes;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.push.stack.StackManager;
import com.meizu.push.stack.connection.Connection;
import com.meizu.push.stack.scenes.SceneModule.SceneType;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SceneModule on real SharedPreferences; the night window is reached by moving the default time zone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a library part: the app's start is not needed
public class SceneModuleTest {
	/**
	 * Taken before setUp moves the zone, so tearDown can restore the real default for later tests.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();
	private final StackManager stackManager = new StackManager();
	private final List<SceneType> posted = new ArrayList<>();
	private SharedPreferences prefs;
	private SceneModule module;

	@Before
	public void setUp() {
		setLocalHour(12);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE);
		module = new SceneModule(stackManager, prefs);
		module.subscribe(event -> posted.add(((SceneModule.Event) event).getType()));
		module.load();
	}

	@After
	public void tearDown() {
		module.unload();
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void postsNormalThenFollowsTheImPreference() {
		prefs.edit().putBoolean("im_scenes", true).commit();
		// Writing the same true again posts nothing, since only one IM is expected.
		prefs.edit().putBoolean("im_scenes", true).commit();
		prefs.edit().putBoolean("im_scenes", false).commit();
		assertEquals(Arrays.asList(SceneType.NORMAL, SceneType.IM, SceneType.NORMAL), posted);
	}

	@Test
	public void firstEnabledSceneWinsInPriorityOrder() {
		// Expected trace: three DISCONNECTED give WEAK_NETWORK; a ping at 02:00 gives NIGHT; IM
		// outranks it; clearing IM returns NIGHT; at noon WEAK_NETWORK comes back; after unload
		// nothing more is posted.
		for (int i = 0; i < 3; i++) {
			stackManager.onStateChanged(Connection.State.DISCONNECTED);
		}
		setLocalHour(2);
		stackManager.onPingResult(true);
		prefs.edit().putBoolean("im_scenes", true).commit();
		prefs.edit().putBoolean("im_scenes", false).commit();
		setLocalHour(12);
		stackManager.onPingResult(true);
		module.unload();
		setLocalHour(2);
		stackManager.onPingResult(true);
		assertEquals(Arrays.asList(SceneType.NORMAL, SceneType.WEAK_NETWORK, SceneType.NIGHT, SceneType.IM,
				SceneType.NIGHT, SceneType.WEAK_NETWORK), posted);
	}

	private static void setLocalHour(int hour) {
		int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
		// Offset is floorMod(hour - utcHour + 12, 24) - 12, which stays within -12..+11; e.g. hour
		// 2 at UTC 20 gives floorMod(-6, 24) = 18, so UTC+6.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12)));
	}
}
