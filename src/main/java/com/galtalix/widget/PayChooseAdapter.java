/*
 * Grid adapter that turns parallel arrays of click listeners and drawable names into payment
 * channel buttons. Positions line up, so listener i belongs to drawable i.
 */
package com.galtalix.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galtalix.utils.RUtils;

/**
 * 支付渠道按钮，背景为 drawableNames 中的 selector，文字为去掉 _selector 后同名的字符串
 */
public class PayChooseAdapter extends BaseAdapter {

	private Context context;
	private OnClickListener[] listeners;
	private String[] drawableNames;

	public PayChooseAdapter(Context context, OnClickListener[] listeners, String[] drawableNames) {
		this.context = context;
		this.listeners = listeners;
		this.drawableNames = drawableNames;
	}

	@Override
	public int getCount() {
		// The count comes from listeners, so drawableNames must be at least as long.
		return listeners.length;
	}

	@Override
	public Object getItem(int position) {
		return listeners[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new Button is built every time, which lets PayTest call
		// getView and click the result directly.
		Button button = new Button(context);
		button.setBackgroundResource(RUtils.getDrawableId(drawableNames[position]));
		// For "x_selector" the text resource is "x".
		button.setText(RUtils.getStringId(drawableNames[position].replace("_selector", "")));
		button.setOnClickListener(listeners[position]);
		return button;
	}
}
