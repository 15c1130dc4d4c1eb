/*
 * Replacement for the app's share-record server (the host api.example that ShareActivity names),
 * which can't be had: a small HTTP server on this machine. It answers
 * GET /share/main.php?action=share&sKey=...&sIMEI=... with the JSON {"retCode":0} and records the
 * share when sKey is the MD5 of sIMEI + "cfapp", the way the app builds it; anything else gets
 * {"retCode":1}.
 */
package com.tencent.cf.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareRecordServer {

	private final HttpServer server;
	private final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on the loopback address at the given port until stop. */
	public ShareRecordServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/share/main.php", this::answer);
		server.start();
	}

	/** The sIMEI of each recorded share, in order. */
	public List<String> getRecords() {
		return records;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String imei = query.get("sIMEI");
		int retCode = 1;
		if ("share".equals(query.get("action")) && imei != null && !imei.isEmpty()
				&& md5(imei + "cfapp").equals(query.get("sKey"))) {
			records.add(imei);
			retCode = 0;
		}
		byte[] body = ("{\"retCode\":" + retCode + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
