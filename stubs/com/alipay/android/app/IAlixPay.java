/* Stand-in for the Alipay secure-pay service's binder interface (billing: not rebuilt), in-process only. */
package com.alipay.android.app;

import android.os.Binder;
import android.os.RemoteException;

public interface IAlixPay {

	String Pay(String orderInfo) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
	}
}
