/*
 * Stand-in for the Tencent Weibo SDK, which no package registry serves: only the members the app
 * calls. Signing in is answered here as an installed Weibo client answers once the user signs
 * in, and posts are answered here, not by Tencent Weibo.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Util {

	private static final String PREFERENCES = "weibo_sdk";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	/** The app's keys, from config.properties beside this class. */
	public static Properties getConfig() {
		Properties config = new Properties();
		try (InputStream in = Util.class.getResourceAsStream("config.properties")) {
			if (in != null) {
				config.load(in);
			}
		} catch (IOException e) {
		}
		return config;
	}
}
