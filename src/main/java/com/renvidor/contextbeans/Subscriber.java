/*
 * Lazily created singleton carrying a subscriber id; the constructor ignores its argument, so the
 * id starts at 0 until setSubscriberId changes it.
 */
package com.renvidor.contextbeans;

public class Subscriber {
	
	protected int subscriberId = 0;
	private static Subscriber subscriberInsatnce = null;

	private Subscriber(int subscriberId) {
	}

	public static Subscriber getSubscriberInstance() {
		if(subscriberInsatnce == null)
			subscriberInsatnce = new Subscriber(0);
		
		return subscriberInsatnce;
	}

	public int getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(int subscriberId) {
		this.subscriberId = subscriberId;
	}

	
	
}
