/*
 * Shows an alert with one button; that button has no listener, so tapping it only dismisses the
 * dialog.
 */
package com.galtalix.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {

	public static void showDialog(Activity activity, String title, String message, int iconId) {
		new AlertDialog.Builder(activity).setIcon(iconId).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
