/*
 * Client for the SDK server. Each call posts a form to url/api/<name>, signed with the app id,
 * user id, time and app key, and returns the parsed JSON only when its code is 0. Calls block, so
 * they run on FCActivity's worker thread, and FCCommonData must be initialized first.
 */
package com.galtalix.web;

import com.galtalix.FCCommonData;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.user.FCUserSession;
import com.galtalix.utils.crypto.MD5;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class FCWebApiImpl {

	private static FCWebApiImpl instance = new FCWebApiImpl();

	public static FCWebApiImpl instance() {
		return instance;
	}

	public JSONObject login(String username, String password) throws Exception {
		return post("login", "username", username, "password", password);
	}

	public JSONObject requestPayOrder(FCPayInfo payInfo, String apiName) throws Exception {
		// The price is sent in the hundredths that FCPayInfo keeps.
		return post(apiName, "price", String.valueOf(payInfo.getFenPrice()));
	}

	public JSONObject requestYeepayOrder(FCPayInfo payInfo, String cardNo, String cardPassword) throws Exception {
		return post("yeepay", "price", String.valueOf(payInfo.getFenPrice()), "cardno", cardNo, "cardpwd", cardPassword);
	}

	/**
	 * keyValues alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private JSONObject post(String apiName, String... keyValues) throws Exception {
		// Before login the user id is the empty string, which still joins the signature.
		String uin = FCUserSession.instance().getUserId() == null ? "" : FCUserSession.instance().getUserId();
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		// With appId app1, no user, time 100 and key key1, the body starts
		// appId=app1&uin=&time=100&sign= followed by the MD5 of app1100key1. A null appId throws,
		// so configuration must be set first.
		StringBuilder body = new StringBuilder("appId=" + URLEncoder.encode(FCCommonData.appId, "UTF-8") + "&uin=" + uin
				+ "&time=" + time + "&sign=" + MD5.encode(FCCommonData.appId + uin + time + FCCommonData.appKey));
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(FCCommonData.url + "/api/" + apiName).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter makes next return the whole response body at once.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		JSONObject result = new JSONObject(scanner.next());
		scanner.close();
		// A missing code counts as failure; the exception carries msg, or an empty string, which
		// FCActivity shows as a toast.
		if (result.optInt("code", 1) != 0) {
			throw new Exception(result.optString("msg"));
		}
		return result;
	}
}
