/*
 * Base screen for the SDK's activities. It ties view setup to the content view and runs one
 * blocking server call off the UI thread behind a progress dialog. Subclasses set their layout in
 * onCreate, override request to make the call on the worker thread, and override onResult to use
 * the JSON on the UI thread.
 */
package com.galtalix.activity;

import android.app.Activity;
import android.widget.Toast;

import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.FCThread;
import com.galtalix.utils.RUtils;

import org.json.JSONObject;

public abstract class FCActivity extends Activity {

	private boolean destory;

	/**
	 * Runs after each setContentView, so subclasses must set their layout before these hooks look
	 * up views; a second setContentView would run all three again.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		initView();
		initEvent();
		initData();
	}

	public abstract void initView();

	public abstract void initEvent();

	public abstract void initData();

	protected void startRequest(final String progressName) {
		new FCThread() {
			public void run() {
				try {
					AndroidUtils.showProgress(FCActivity.this, "", getString(RUtils.getStringId(progressName)), false, false, this);
					final JSONObject props = request();
					AndroidUtils.closeProgress(FCActivity.this);
					// Posted back to the UI thread because request ran on the worker thread;
					// onResult receives null if request is not overridden.
					runOnUiThread(new Runnable() {
						public void run() {
							onResult(props);
						}
					});
				} catch (Exception e) {
					// IOExceptions get the shared network toast; any other failure shows its own
					// message, such as the msg text thrown by FCWebApiImpl.
					AndroidUtils.closeProgress(FCActivity.this);
					if (!AndroidUtils.instance().commonExceptionFilter(FCActivity.this, e)) {
						AndroidUtils.showToast(FCActivity.this, e.getMessage(), Toast.LENGTH_LONG);
					}
				}
			}
		}.start();
	}

	protected JSONObject request() throws Exception {
		return null;
	}

	protected void onResult(JSONObject props) {
	}

	public boolean isDestory() {
		return destory;
	}

	@Override
	protected void onDestroy() {
		destory = true;
		super.onDestroy();
	}
}
