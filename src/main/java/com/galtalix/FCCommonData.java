/*
 * Static copy of the SDK configuration that other classes read directly; FCWebApiImpl takes its
 * URL, app id and key from here.
 */
package com.galtalix;

import android.app.Activity;

public class FCCommonData {

	public static String url;
	public static String appId;
	public static String appKey;
	public static int mode;
	public static int screenOrientation;

	/**
	 * Overwrites every field on each call, and must run before any web request.
	 */
	public static void init(Activity activity, FCConfigInfo configInfo) {
		url = configInfo.getUrl();
		appId = configInfo.getAppId();
		appKey = configInfo.getAppKey();
		mode = configInfo.getMode();
		screenOrientation = configInfo.getScreenOrientation();
	}
}
