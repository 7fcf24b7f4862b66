/*
 * Lazily created holder of the private "galtalix" SharedPreferences; the context from the first
 * call is used and later ones are ignored.
 */
package com.galtalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	private static PreferenceUtils instance;

	private SharedPreferences preferences;

	public static PreferenceUtils instance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils();
			instance.preferences = context.getSharedPreferences("galtalix", Context.MODE_PRIVATE);
		}
		return instance;
	}
}
