/*
 * Wrappers over org.json that do not throw.
 */
package com.galtalix.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Bad or null input gives an empty object instead of an exception.
	 */
	public static JSONObject build(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static String getString(JSONObject json, String key) {
		// A missing key gives null rather than an empty string.
		return json.optString(key, null);
	}

	public static void put(JSONObject json, String key, Object value) {
		try {
			// A rejected put is only logged.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
