/*
 * Static relay that passes payment outcomes to one registered listener; setting a new listener
 * replaces the old one.
 */
package com.galtalix.event;

public class FCPayEvent {

	private static PayEventListener listener;

	public static void setListener(PayEventListener payListener) {
		listener = payListener;
	}

	/**
	 * Requires setListener first, or the call throws NullPointerException.
	 */
	public static void onPaySuccess(String fcOrderId) {
		listener.onSuccess(fcOrderId);
	}

	public static void onPayCancle() {
		listener.onCancle();
	}

	public interface PayEventListener {
		void onSuccess(String fcOrderId);

		void onCancle();

		void onError(String errorMsg);
	}
}
