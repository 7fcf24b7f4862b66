/*
 * Static relay that holds a single login listener; FCLoginActivity fires success or cancel through
 * it.
 */
package com.galtalix.event;

public class FCLoginEvent {

	private static LoginEventListener listener;

	/**
	 * Replaces any earlier listener.
	 */
	public static void setListener(LoginEventListener loginListener) {
		listener = loginListener;
	}

	/**
	 * Throws NullPointerException if no listener has been set.
	 */
	public static void onLoginSuccess(String fcId, String token, String username) {
		listener.onSuccess(fcId, token, username);
	}

	public static void onLoginCancle() {
		listener.onCancle();
	}

	public interface LoginEventListener {
		void onSuccess(String fcId, String token, String username);

		void onCancle();

		void onError(String errorMsg);
	}
}
