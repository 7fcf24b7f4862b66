/*
 * Verifies the signature in a payment result string against a built-in RSA public key, returning 2
 * when it checks out and 1 otherwise.
 */
package com.galtalix.pay.alipay;

import android.util.Base64;

import com.galtalix.utils.StringUtils;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class ResultChecker {

	private static final String ALIPAY_PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAOt8cpMaCBpKi/sYDiHjPIvg4/7iXaea+sg5O26HYVfhdC/i2GuwZH3Kv0FUGWZl7CZW6ODZMeCH8Wi2o+hxWXcCAwEAAQ==";

	private String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	public int checkSign() {
		try {
			// The 8 skips past "result={". For ...result={a="1"&sign_type="RSA"&sign="s"} the
			// content is a="1"&sign_type="RSA"&sign="s".
			String content = result.substring(result.indexOf("result={") + 8, result.lastIndexOf("}"));
			String sign = StringUtils.wrapMap(content).get("sign");
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT))));
			// Only the text before "&sign_type=" is signed, which is a="1" in the example above.
			signature.update(content.substring(0, content.indexOf("&sign_type=")).getBytes("UTF-8"));
			if (signature.verify(Base64.decode(sign, Base64.DEFAULT))) {
				return 2;
			}
		} catch (Exception e) {
		}
		// Also reached through any exception, for example when "&sign_type=" is absent.
		return 1;
	}
}
