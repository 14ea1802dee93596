/*
 * Keeps the IM scene's enabled flag in step with the boolean preference "im_scenes". Starting
 * registers for preference changes and reads the current value once. Whenever the flag actually
 * changes, the module recomputes the current scene.
 */
package com.meizu.push.stack.scenes;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.meizu.push.stack.scenes.SceneModule.SceneType;

public class ImScenes extends Scene implements OnSharedPreferenceChangeListener {

	public ImScenes(SceneModule module) {
		super(module, SceneType.IM);
	}

	@Override
	public void start() {
		module.prefs.registerOnSharedPreferenceChangeListener(this);
		
		this.onSharedPreferenceChanged(module.prefs, "im_scenes");
	}

	@Override
	public void stop() {
		module.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
			String key) {
		if("im_scenes".equals(key)) {
			// Defaulting to the current flag means a missing key leaves the scene as it is.
			boolean scenes =sharedPrefs.getBoolean(key, enabled);
			if(scenes != enabled) {
				enabled = scenes;
				module.updateScene();
			}
		}
	}

}
