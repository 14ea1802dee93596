/*
 * Decides which scene type is current and hands it to post as an event. Scenes are kept in
 * priority order, and updateScene picks the type of the first enabled one, falling back to NORMAL.
 * Connection state and ping results from the stack manager are forwarded to the scenes that listen
 * for them, and these callbacks are registered on load and removed on unload. A single Event
 * object is created on the first update and then changed in place, so getEvent always returns the
 * latest type.
 */
package com.meizu.push.stack.scenes;

import android.content.SharedPreferences;

import com.meizu.push.base.Lifecycle;
import com.meizu.push.common.async.event.EventModule;
import com.meizu.push.common.log.Logger;
import com.meizu.push.stack.PingService;
import com.meizu.push.stack.StackManager;
import com.meizu.push.stack.channel.PushChannel.StateListener;
import com.meizu.push.stack.connection.Connection;

import java.util.ArrayList;
import java.util.List;

public class SceneModule extends EventModule implements 
	PingService.Listener, StateListener{

	private String tag = "ScenesModule";
	
	protected StackManager stackManager;
	protected SharedPreferences prefs;
	
	public enum SceneType {
		IM, 
		NIGHT, 
		LOW_BATTERY,
		WEAK_NETWORK,
		NORMAL
	}
	
	/**
	 * All scenes, in priority order: the first enabled
	 * one decides the current scene type.
	 */
	private List<Scene> scenes;
	private List<StateListener> stateListeners;
	private List<PingService.Listener> pingListeners;
	
	public static class Event {
		SceneType type;
		
		public Event(SceneType type){
			this.type = type;
		}
		
		public SceneType getType() {
			return type;
		}
		
		@Override
		public String toString() {
			return "ScenesModule.Event{" 
			+ "mType=" + type + "}";
		}
	}
	private Event currentEvent;
	
	public SceneModule(StackManager stackManager, SharedPreferences prefs) {
		this.stackManager = stackManager;
		this.prefs = prefs;
		
		scenes = new ArrayList<Scene>();
		stateListeners = new ArrayList<StateListener>();
		pingListeners = new ArrayList<PingService.Listener>();
		
		// Insertion order sets priority: IM, then night, then weak network, then NORMAL, which
		// sets itself enabled on start.
		scenes.add(new ImScenes(this));
		NightScenes nightScenes = new NightScenes(this);
		scenes.add(nightScenes);
		stateListeners.add(nightScenes);
		pingListeners.add(nightScenes);
		
		WeakNetworkScenes weakNetworkScenes = new WeakNetworkScenes(this);
		scenes.add(weakNetworkScenes);
		stateListeners.add(weakNetworkScenes);
		
		scenes.add(new NormalScenes(this));
	}
	
	@Override
	protected void onLoad() {
		Logger.debug(tag, "onLoad");
		// register for the necessary callbacks
		stackManager.addStateListener(this);
		stackManager.addPingListener(this);
		
		// initiate the scenes
		for(Lifecycle s : scenes) {
			s.start();
		}
	}
	

	@Override
	public void onStateChanged(Connection.State state) {
		// Only the night and weak-network scenes receive connection state; the IM and normal
		// scenes are not in this list.
		for(StateListener listener : stateListeners) {
			listener.onStateChanged(state);
		}
	}

	@Override
	public void onPingResult(boolean isSuccess) {
		for(PingService.Listener listener : pingListeners) {
			listener.onPingResult(isSuccess);
		}
	}

	@Override
	protected void onUnload() {
		Logger.debug(tag, "onUnload");
		// stop all the scenes
		for(Lifecycle s : scenes) {
			s.stop();
		}
		// unregister the callbacks
		stackManager.removeStateListener(this);
		stackManager.removePingListener(this);
	}
	
	@Override
	protected Class<?> getEventClass() {
		// our event class
		return Event.class;
	}
	
	@Override
	protected Object getEvent() {
		return currentEvent;
	}
	
	void updateScene() {
		SceneType type = SceneType.NORMAL;
		// Example: with IM disabled and night enabled, the loop stops at the night scene and the
		// type becomes NIGHT.
		for(Scene s : scenes) {
			if(s.isEnabled()) {
				type = s.sceneType;
				break;
			}
		}
		
		// The first call always posts, even when the type is NORMAL. Later calls post only when
		// the type differs, reusing the same Event object.
		if(currentEvent == null) {
			if(currentEvent == null) {
				currentEvent = new Event(type);
			}
			post(currentEvent);
		} else {
			if(type != currentEvent.type) {
				currentEvent.type = type;
				post(currentEvent);
			}
		}
	}
}
