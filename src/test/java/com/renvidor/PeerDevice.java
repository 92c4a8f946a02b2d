/*
 * Logs a second device in the way the app does. First it sends a form POST with the credentials
 * JSON to the server's Login path. Then it opens a Draft_17 WebSocket, sends a LOGIN frame and
 * waits for LOGIN_RESPONSE. Every text frame received afterwards is appended to frames, which
 * awaitFrame polls and tests read directly; further frames go out through send.
 */
package com.renvidor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import stubserver.ReplacementServer;

/**
 * Test helper: another tablet of the zone, logged in to the server over HTTP and the WebSocket,
 * speaking the same frames as the app. It keeps every frame it receives.
 */
public class PeerDevice extends WebSocketClient {

	/**
	 * Copy-on-write because onMessage appends on the socket's thread while awaitFrame iterates on
	 * the test thread. Each iteration sees a snapshot and does not fail on concurrent adds.
	 */
	public final List<String> frames = new CopyOnWriteArrayList<String>();

	private PeerDevice(URI uri) {
		super(uri, new Draft_17());
	}

	public static PeerDevice logIn(ReplacementServer server, int deviceId, String user,
			String password, int userId, int zoneId) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(server.httpUrl() + "Login").openConnection();
		http.setDoOutput(true);
		// Built by plain concatenation with no escaping, so user and password must not contain
		// quotes or backslashes.
		String credentials = "{\"username\":\"" + user + "\",\"password\":\"" + password
				+ "\",\"selectedZone\":{\"Zone_Id\":" + zoneId + "},\"deviceId\":" + deviceId + "}";
		try (OutputStream out = http.getOutputStream()) {
			out.write(("PATH=Login&jsonString=" + URLEncoder.encode(credentials, "UTF-8"))
					.getBytes(StandardCharsets.ISO_8859_1));
		}
		// Reading the whole response completes the exchange before the socket is opened. An HTTP
		// error status makes getInputStream throw here.
		http.getInputStream().readAllBytes();
		PeerDevice peer = new PeerDevice(new URI(server.socketUrl()));
		// connectBlocking waits for the handshake, so the LOGIN frame below is not sent on a
		// socket that is still connecting.
		peer.connectBlocking();
		peer.send("{\"notificationCode\":\"LOGIN\",\"loginCommunicationModel\":{\"userSessionInfo\":"
				+ "{\"userModel\":{\"userID\":" + userId + ",\"zoneId\":" + zoneId + "},\"deviceId\":"
				+ deviceId + "}}}");
		peer.awaitFrame("LOGIN_RESPONSE");
		return peer;
	}

	/** The first received frame that contains the text, waiting up to five seconds for it. */
	public String awaitFrame(String text) throws InterruptedException {
		// Polls every 20 ms against a nanoTime deadline. Frames that arrived earlier count too, so
		// a match already received returns at once. On timeout, the failure message lists every
		// frame seen.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
		while (System.nanoTime() < end) {
			for (String frame : frames) {
				if (frame.contains(text)) {
					return frame;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no frame with " + text + " in " + frames);
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
	}

	@Override
	public void onMessage(String message) {
		frames.add(message);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
	}
}
