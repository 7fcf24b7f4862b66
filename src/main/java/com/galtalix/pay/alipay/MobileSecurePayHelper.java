/*
 * Checks that the external secure-pay package is installed before a payment starts.
 */
package com.galtalix.pay.alipay;

import android.app.Activity;

import com.galtalix.utils.RUtils;

public class MobileSecurePayHelper {

	public static final String MSP_PACKAGE = "com.alipay.android.app";

	private Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			// getPackageInfo throws when the package is missing, and that is turned into an
			// install prompt and a false return.
			activity.getPackageManager().getPackageInfo(MSP_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			BaseHelper.showDialog(activity, "提示", "请先安装支付宝安全支付服务", RUtils.getDrawableId("infoicon"));
			return false;
		}
	}
}
