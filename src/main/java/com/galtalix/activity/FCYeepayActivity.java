/*
 * Card-payment form that posts a card number and password with the price from the "payInfo" extra,
 * then hands the resulting order id back to the activity that started it. Both exits, success and
 * back press, go through finish, which sets the result.
 */
package com.galtalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.galtalix.pay.FCPayInfo;
import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.JSONUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.web.FCWebApiImpl;

import org.json.JSONObject;

public class FCYeepayActivity extends FCActivity implements OnClickListener {

	/**
	 * Read from the intent in onCreate; request needs it for the price.
	 */
	private FCPayInfo payInfo;
	/**
	 * Stays null unless a request succeeded, so the caller can tell a placed order from an
	 * abandoned form.
	 */
	private String orderId;

	private EditText etCardNo;
	private EditText etCardPassword;
	private String cardNo;
	private String cardPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (FCPayInfo) getIntent().getSerializableExtra("payInfo");
		setContentView(RUtils.getLayoutId("fc_yeepay"));
	}

	@Override
	public void initView() {
		etCardNo = (EditText) findViewById(RUtils.getViewId("fc_yeepay_cardno_et"));
		etCardPassword = (EditText) findViewById(RUtils.getViewId("fc_yeepay_cardpwd_et"));
	}

	@Override
	public void initEvent() {
		findViewById(RUtils.getViewId("fc_yeepay_submit_btn")).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		cardNo = etCardNo.getText().toString();
		cardPassword = etCardPassword.getText().toString();
		if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(cardPassword)) {
			AndroidUtils.showToast(this, getString(RUtils.getStringId("fc_yeepay_empty")), Toast.LENGTH_SHORT);
			return;
		}
		startRequest("fc_pay_request_order");
	}

	@Override
	protected JSONObject request() throws Exception {
		return FCWebApiImpl.instance().requestYeepayOrder(payInfo, cardNo, cardPassword);
	}

	@Override
	protected void onResult(JSONObject props) {
		// The server's "orderid" field is kept so finish can return it.
		orderId = JSONUtils.getString(props, "orderid");
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		setResult(RESULT_CANCELED, new Intent().putExtra("orderId", orderId));
		super.finish();
	}
}
