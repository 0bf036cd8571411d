/*
 * Holds the server addresses the client uses and picks the web service address when the class
 * loads. Unless the bus.server property is set, two background threads time a request to the
 * official and backup service URLs, and the faster responder becomes WEB_SERVICE_URL. onServer
 * rewrites an address so it points at the overriding server instead.
 */
package com.fenvidor.bus.config;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetWorkConfig {

	public static final String CONNECTION_ADDR_TEST = "http://203.0.113.20:810/Default.aspx";

	public static final String CONNECTION_ADDR_OFFICAL = "http://client.bus.example:4800/OnlineMethod/Default.aspx";

	public static final String CONNECTION_ADDR_BACKUP = "http://203.0.113.10:48004/OnlineMethod/Default.aspx";

	public static volatile String CONNECTION_ADDR = CONNECTION_ADDR_OFFICAL;

	public static final String WEB_SERVICE_URL_TEST = "http://203.0.113.20:5555/TrafficService.asmx";

	public static final String WEB_SERVICE_URL_OFFICAL = "http://client.bus.example:4800/TrafficService.asmx";
	
	public static final String WEB_SERVICE_URL_BACKUP = "http://203.0.113.10:48004/TrafficService.asmx";
	
	/**
	 * Starts as the official URL and stays so if neither ping succeeds. A ping thread may replace
	 * it at any time after class load, so readers can see either value.
	 */
	public static volatile String WEB_SERVICE_URL = WEB_SERVICE_URL_OFFICAL;
	
	public static volatile String WEB_SERVICE_NAMESPACE = "http://tempuri.org/";
	
	public static String WEB_SERVICE_URL_BAK = "http://client.bus.example:4806/InteractService.asmx";

	/**
	 * Lowest successful round trip so far, in milliseconds. Starting at Long.MAX_VALUE lets the
	 * first success always win.
	 */
	private static volatile long minPing = Long.MAX_VALUE;

	/**
	 * Pings the official and backup servers in the background and uses the
	 * fastest one as WEB_SERVICE_URL.
	 */
	static {
		if (System.getProperty("bus.server") == null) {
			runPingTest(WEB_SERVICE_URL_OFFICAL);
			runPingTest(WEB_SERVICE_URL_BACKUP);
		}
	}

	/**
	 * The setting bus.server (a Java system property, e.g. http://127.0.0.1:8080), where set,
	 * takes the place of the scheme, host and port of every server address, and no ping is made.
	 */
	public static String onServer(String addr) {
		String server = System.getProperty("bus.server");
		// The pattern matches a lowercase scheme, "://" and everything up to the first slash, so
		// only the path and query of addr follow the server. An address whose scheme is not
		// lowercase letters is returned unchanged.
		return server == null || addr == null ? addr : addr.replaceFirst("^[a-z]+://[^/]*", server);
	}

	private static long ping(String addr) {
		URL url = null;
		try {
			url = new URL(addr);
		} catch (MalformedURLException e) {
			android.util.Log.w("choose server", "bad url: " + addr);
			return -1;
		}

		// The measured time covers opening the connection and getting the response stream, not
		// reading the body.
		long now = System.currentTimeMillis();
		try {
			URLConnection connection = url.openConnection();
			connection.connect();
			connection.getInputStream().close();
			return System.currentTimeMillis() - now;
		} catch (IOException e) {
			android.util.Log.w("choose server",
					"connect failed: " + e.getMessage());
			return -1;
		}

	}

	private static void runPingTest(final String urlstr) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				long ping = ping(urlstr);
				// -1 means the server could not be reached
				synchronized (NetWorkConfig.class) {
					// The class lock keeps the compare and both writes together. For example, if
					// the backup answers first at 40 ms and the official later at 25 ms, the
					// official replaces it.
					if (ping >= 0 && ping < minPing) {
						minPing = ping;
						WEB_SERVICE_URL = urlstr;
						android.util.Log.v("choose server", urlstr);
					}
				}
			}
		}).start();
	}
}
