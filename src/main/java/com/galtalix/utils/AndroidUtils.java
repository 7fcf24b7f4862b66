/*
 * UI helpers that may be called from worker threads, since each one posts its work through
 * runOnUiThread. A single static progress dialog is shared by all activities, so showing a new one
 * closes the previous one.
 */
package com.galtalix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.io.IOException;

public class AndroidUtils {

	private static AndroidUtils instance = new AndroidUtils();

	/**
	 * Only touched inside UI-thread runnables, so reads and writes stay on one thread.
	 */
	private static ProgressDialog progressDialog;

	public static AndroidUtils instance() {
		return instance;
	}

	public static void showProgress(final Activity activity, final String title, final String message,
			final boolean indeterminate, final boolean cancelable, Thread thread) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Dismisses any dialog still open, even one belonging to another activity.
				closeDialog();
				progressDialog = ProgressDialog.show(activity, title, message, indeterminate, cancelable);
			}
		});
	}

	public static void closeProgress(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				closeDialog();
			}
		});
	}

	private static void closeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showToast(final Activity activity, final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

	/**
	 * Returns true when it has already shown the network toast for an IOException, which tells the
	 * caller to skip its own message.
	 */
	public boolean commonExceptionFilter(Activity activity, Exception e) {
		if (e instanceof IOException) {
			showToast(activity, activity.getString(RUtils.getStringId("fc_error_network")), Toast.LENGTH_LONG);
			return true;
		}
		return false;
	}
}
