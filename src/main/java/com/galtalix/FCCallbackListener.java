/*
 * Callbacks a caller implements to learn how init, login or payment ended: success with its data,
 * a user cancel, or an error message.
 */
package com.galtalix;

public interface FCCallbackListener {

	interface InitCallback {
		void onSuccess();

		void onError(String errorMsg);
	}

	interface LoginCallback {
		void onSuccess(String fcId, String token, String username);

		void onCancle();

		void onError(String errorMsg);
	}

	interface PayCallback {
		void onSuccess(String fcOrderId);

		void onCancle();

		void onError(String errorMsg);
	}
}
