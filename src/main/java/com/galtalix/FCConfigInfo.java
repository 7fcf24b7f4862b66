/*
 * Mutable settings bean the caller fills before initialization, after which FCCommonData.init
 * copies each value into static fields.
 */
package com.galtalix;

public class FCConfigInfo {

	private String appId;
	private String appKey;
	private int screenOrientation;
	private int mode;
	/**
	 * Base address of the server; FCWebApiImpl appends "/api/" and the endpoint name to it.
	 */
	private String url;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
