package com.galtalix.activity;

import android.app.Activity;

public abstract class FCActivity extends Activity {

	private boolean destory;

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

	public boolean isDestory() {
		return destory;
	}

	@Override
	protected void onDestroy() {
		destory = true;
		super.onDestroy();
	}
}
