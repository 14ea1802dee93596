package com.meizu.push.common.async.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A module that posts events of one class to its subscribers. A subscriber that comes late is
 * handed the current event first.
 */
public abstract class EventModule {
	
	public interface Subscriber {
		void onEvent(Object event);
	}
	
	private List<Subscriber> mSubscribers = new CopyOnWriteArrayList<Subscriber>();
	
	public void load() {
		onLoad();
	}
	
	public void unload() {
		onUnload();
	}
	
	public void subscribe(Subscriber subscriber) {
		mSubscribers.add(subscriber);
		Object event = getEvent();
		if(event != null) {
			subscriber.onEvent(event);
		}
	}
	
	public void unsubscribe(Subscriber subscriber) {
		mSubscribers.remove(subscriber);
	}
	
	/**
	 * Hands the event to every subscriber, on the calling thread.
	 */
	protected void post(Object event) {
		for(Subscriber subscriber : mSubscribers) {
			subscriber.onEvent(event);
		}
	}
	
	protected abstract void onLoad();
	
	protected abstract void onUnload();
	
	/**
	 * The class of the events this module posts.
	 */
	protected abstract Class<?> getEventClass();
	
	/**
	 * The current event, or null if none was posted yet.
	 */
	protected abstract Object getEvent();
}
