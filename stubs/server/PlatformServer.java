/*
 * Stand-in for the game platform server (a game's server: not rebuilt), JDK only, on 127.0.0.1.
 * Tests and the example start it in-process; alone: java stubs/server/PlatformServer.java PORT APPID APPKEY
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves HTTP on the loopback address through one handler. Each request's query (for GET) or UTF-8
 * body is split into parameters with lowercased keys, and the request is accepted only if appid
 * matches and sign equals the MD5 of appId+uin+time+appKey. A GET then gets an HTML page, and any
 * other method gets a JSON reply from api. Logins keep each username's first password in memory,
 * and order paths number orders from one shared counter.
 */
public class PlatformServer implements HttpHandler {

	private final String appId;
	private final String appKey;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private int lastOrder = 0;

	private PlatformServer(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public static int start(int port, String appId, String appKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new PlatformServer(appId, appKey));
		server.start();
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0]), args[1], args[2]));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		boolean page = exchange.getRequestMethod().equals("GET");
		Map<String, String> p = new HashMap<String, String>();
		String form = page ? exchange.getRequestURI().getRawQuery() : new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(kv[0].toLowerCase(), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String reply = "{\"code\":1,\"msg\":\"sign error\"}";
		if (appId.equals(p.get("appid")) && md5(appId + p.get("uin") + p.get("time") + appKey).equals(p.get("sign"))) {
			reply = page ? "<html><body>" + p.get("uin") + " " + String.valueOf(p.get("rolename")).replace("<", "&lt;") + "</body></html>"
					: api(exchange.getRequestURI().getPath(), p);
		}
		exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/json");
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String api(String path, Map<String, String> p) {
		String username = p.getOrDefault("username", "");
		if (path.equals("/api/login") && !username.isEmpty()) {
			passwords.putIfAbsent(username, p.get("password"));
			return passwords.get(username).equals(p.get("password")) ? "{\"code\":0,\"userid\":\"" + (username.hashCode() & 0xffffff)
					+ "\",\"token\":\"" + Long.toHexString(System.nanoTime()) + "\",\"username\":" + quote(username) + "}"
					: "{\"code\":1,\"msg\":\"密码错误\"}";
		}
		int price = p.getOrDefault("price", "").matches("[0-9]{1,9}") ? Integer.parseInt(p.get("price")) : 0;
		String orderId = "FC" + (++lastOrder);
		String yuan = String.format("%d.%02d", price / 100, price % 100);
		String data = null;
		if (path.equals("/api/oalipay")) {
			data = "out_trade_no=\"" + orderId + "\"&total_fee=\"" + yuan + "\"";
		} else if (path.equals("/api/yilianpay")) {
			data = "{\"MerchOrderId\":\"" + orderId + "\",\"Amount\":\"" + yuan + "\"}";
		} else if (path.equals("/api/yeepay") && !p.getOrDefault("cardno", "").isEmpty() && !p.getOrDefault("cardpwd", "").isEmpty()) {
			data = "";
		}
		if (data == null || price <= 0 || p.get("uin").isEmpty()) {
			return "{\"code\":1,\"msg\":\"订单参数错误\"}";
		}
		return "{\"code\":0,\"orderid\":\"" + orderId + "\",\"data\":" + quote(data) + "}";
	}

	private static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
