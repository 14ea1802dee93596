package com.meizu.push.stack.scenes;

import com.meizu.push.stack.scenes.SceneModule.SceneType;

/**
 * Last in the priority list, and always enabled.
 */
public class NormalScenes extends Scene {

	public NormalScenes(SceneModule module) {
		super(module, SceneType.NORMAL);
	}

	@Override
	public void start() {
		// always enabled; chosen only when no earlier scene is enabled
		enabled = true;
		// Started last, so this runs after the other scenes have loaded their state.
		module.updateScene();
	}

}
