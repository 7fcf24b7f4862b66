/* Stand-in for the Payeco (Yilian) pay plugin (billing: not rebuilt): Status "01" (unpaid), "02" only if a test set paid. */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			JSONObject request = new JSONObject(getIntent().getStringExtra("upPay.Req"));
			sendBroadcast(new Intent(request.getString("Broadcast")).putExtra("upPay.Rsp", "{\"Status\":\"" + (paid ? "02" : "01") + "\"}"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
