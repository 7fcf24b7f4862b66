/*
 * Floating button laid over a game activity that opens the member center when tapped. One instance
 * is kept for one activity at a time: asking for a different activity replaces it, so show and
 * hide act on the latest activity's button.
 */
package com.galtalix.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.galtalix.GaltaLix;
import com.galtalix.utils.RUtils;

public class FCFloatView {

	private static FCFloatView instance;

	private Activity activity;
	private Button button;

	private FCFloatView(Activity activity) {
		this.activity = activity;
	}

	public static FCFloatView instance(Activity activity) {
		// A new activity gets a fresh instance with no button, and the old instance's button is
		// left where it was.
		if (instance == null || instance.activity != activity) {
			instance = new FCFloatView(activity);
		}
		return instance;
	}

	public void show() {
		// Calling show twice adds no second button.
		if (button != null) {
			return;
		}
		button = new Button(activity);
		button.setBackgroundResource(RUtils.getDrawableId("fc_float_btn"));
		// setText with an int loads a string resource.
		button.setText(RUtils.getStringId("fc_float_text"));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GaltaLix.instance().openMemberCenter(activity);
			}
		});
		activity.addContentView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void hide() {
		if (button != null) {
			((ViewGroup) button.getParent()).removeView(button);
			button = null;
		}
	}

	public Context getPrivateContext() {
		return activity;
	}
}
