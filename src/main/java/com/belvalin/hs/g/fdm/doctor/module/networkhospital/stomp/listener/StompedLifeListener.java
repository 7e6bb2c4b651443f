package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener;

import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Mirrors the callbacks of OkHttp's WebSocketListener. onOpen and the text onMessage also receive
 * a StompedFrame; the binary onMessage, closing, closed and failure callbacks do not.
 */
public interface StompedLifeListener {
	/**
	 * invoked when {@link WebSocket} is opened.
	 *
	 * @param webSocket {@link WebSocket}
	 * @param response {@link Response}
	 */
	void onOpen(WebSocket webSocket, Response response, StompedFrame frame);
	/**
	 * invoked when webSocket receives a string
	 * @param webSocket {@link WebSocket}
	 * @param text received string
	 * @param frame {@link StompedFrame}
	 */
	void onMessage(WebSocket webSocket, String text, StompedFrame frame);

	/**
	 * invoked when webSocket receives bytes
	 * @param webSocket {@link WebSocket}
	 * @param payload received bytes
	 */
	void onMessage(WebSocket webSocket, ByteString payload);

	/**
	 * invoked when {@link WebSocket} is closed.
	 *
	 * @param webSocket {@link WebSocket}
	 * @param code close code
	 * @param reason close reason
	 */
	void onClosed(WebSocket webSocket, int code, String reason);

	/**
	 * invoked when {@link WebSocket} is closing.
	 *
	 * @param webSocket {@link WebSocket}
	 * @param code close code
	 * @param reason close reason
	 */
	void onClosing(WebSocket webSocket, int code, String reason);

	/**
	 * invoked when {@link WebSocket} fails.
	 *
	 * @param webSocket {@link WebSocket}
	 * @param t {@link Throwable}
	 * @param response {@link Response}
	 */
	void onFailure(WebSocket webSocket, Throwable t, Response response);
}
