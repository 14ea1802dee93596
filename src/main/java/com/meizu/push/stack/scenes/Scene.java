/*
 * Base for one scene: it holds the owning module, the scene type and an enabled flag that starts
 * false, which subclasses set before asking the module to recompute the scene.
 */
package com.meizu.push.stack.scenes;

import com.meizu.push.base.Lifecycle;
import com.meizu.push.stack.scenes.SceneModule.SceneType;

public abstract class Scene implements Lifecycle {
	protected SceneModule module;
	protected SceneType sceneType;
	protected boolean enabled = false;
	
	public Scene(SceneModule module, SceneType sceneType) {
		this.module = module;
		this.sceneType = sceneType;
	}
	@Override
	public void start() {
		
	}
	@Override
	public void stop() {
		
	}
	
	boolean isEnabled() {
		return enabled;
	}
}
