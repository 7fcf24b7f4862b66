/*
 * Looks up the host app's resource ids by reflection on the R class named in init, so the SDK
 * needs no compiled-in R.
 */
package com.galtalix.utils;

public class RUtils {

	private static String rClassName;

	public static void init(String rClass) {
		rClassName = rClass;
	}

	private static int getId(String type, String name) {
		try {
			// With init("a.R"), getLayoutId("fc_login") reads the static field fc_login of
			// a.R$layout; any failure, including a missing init, returns 0.
			return Class.forName(rClassName + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getLayoutId(String name) {
		return getId("layout", name);
	}

	public static int getViewId(String name) {
		return getId("id", name);
	}

	public static int getStringId(String name) {
		return getId("string", name);
	}

	public static int getDrawableId(String name) {
		return getId("drawable", name);
	}
}
