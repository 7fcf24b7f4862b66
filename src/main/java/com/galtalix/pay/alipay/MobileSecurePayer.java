/*
 * Runs one payment through the external secure-pay service. It binds to the service, calls Pay on
 * a worker thread, unbinds, then delivers the raw result string to the caller's handler under the
 * given what code.
 */
package com.galtalix.pay.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.galtalix.utils.FCThread;

public class MobileSecurePayer {

	public void pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		Intent intent = new Intent().setClassName(MobileSecurePayHelper.MSP_PACKAGE, "com.alipay.android.app.MspService");
		activity.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder service) {
				// Kept because inside the thread below "this" refers to the thread, while
				// unbindService needs the connection.
				final ServiceConnection connection = this;
				new FCThread() {
					public void run() {
						String result;
						try {
							result = ((IAlixPay) service).Pay(orderInfo);
						} catch (Exception e) {
							// A failed call is reported as the exception text, so the handler
							// still gets a message.
							result = e.toString();
						}
						activity.unbindService(connection);
						handler.sendMessage(handler.obtainMessage(what, result));
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
