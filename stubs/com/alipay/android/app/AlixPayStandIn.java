/*
 * Stand-in for the Alipay secure-pay service (billing: not rebuilt): unpaid (6001) unless a test's own
 * call sets paid, then 9000 with the order signed by this key, whose public key ResultChecker holds.
 */
package com.alipay.android.app;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Pay answers from the static paid flag alone: while it is false it returns status 6001, and once
 * set it appends success="true" to orderInfo, signs that with SHA1withRSA and returns status 9000,
 * while any exception gives status 4000.
 */
public class AlixPayStandIn extends IAlixPay.Stub {

	private static final String PRIVATE_KEY = "MIIBVQIBADANBgkqhkiG9w0WHGWTVFMYGI2mppC9AvNLXcCI53ifxibKRxsH+oyNMwR7o+Gt/zMew1w3lGm7ikdkI+K2V+SKr1Cjrjq/GUMMCzFrBxym7Awg8QvaeKdm9MILscWETBORTdUIyNxKyl9vq5vUWsV6zZP9eq04eqNbQczr6IHxzwtT4wqRbDShXB0o1FrldL2QxpW76XL0QIZaK49fH1NhOkdotUJuLR455GQ6Igzr0zaO5OxHii30b2nkNVIacbmb1BdNs9N8YtGJ5RJ1mKtzo42EffnOQSzgikBvRy6vYzyaseBFrsGZmQ2ZMMi/qlg7Hy3fE4c87/gHxPveXuIXopGrhb04Vkx0w6DEVqVQf5AIDHxMq7ajYhOG4vMmIIU21FipvEVqeegYQecXvE4LFSw1bfoUnzNCAVbu9wooa6irroIuX0UlTOSAceDxMwaQ";

	public static boolean paid = false;

	@Override
	public String Pay(String orderInfo) {
		if (!paid) {
			return "resultStatus={6001};memo={};result={}";
		}
		try {
			String content = orderInfo + "&success=\"true\"";
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		} catch (Exception e) {
			return "resultStatus={4000};memo={" + e + "};result={}";
		}
	}
}
