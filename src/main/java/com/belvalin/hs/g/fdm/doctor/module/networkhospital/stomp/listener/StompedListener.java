package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener;

import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;

/**
 * A subscriber that receives frames through onNotify. destination and destinationID stay null
 * until their setters are called.
 */
public abstract class StompedListener {
	private static final String TAG = "StompedListener";

	private String destination;
	private String destinationID;

	public StompedListener() {

	}

	/**
	 * 监听器作用范围
	 * @return 地址
	 */
	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * 监听器订阅者的ID
	 * @return 订阅者的ID
	 */
	public String getDestinationID() {
		return destinationID;
	}

	public void setDestinationID(String destinationID) {
		this.destinationID = destinationID;
	}


	/**
	 * This will be called when a message is received
	 *
	 * @param frame received data
	 */
	public abstract void onNotify(StompedFrame frame);

}
