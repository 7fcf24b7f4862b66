package com.galtalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.galtalix.pay.FCPayInfo;
import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.FCThread;
import com.galtalix.utils.JSONUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.web.FCWebApiImpl;

public class FCYeepayActivity extends FCActivity implements OnClickListener {

	private FCPayInfo payInfo;
	private String orderId;

	private EditText etCardNo;
	private EditText etCardPassword;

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
		final String cardNo = etCardNo.getText().toString();
		final String cardPassword = etCardPassword.getText().toString();
		if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(cardPassword)) {
			AndroidUtils.showToast(this, getString(RUtils.getStringId("fc_yeepay_empty")), Toast.LENGTH_SHORT);
			return;
		}
		new FCThread() {
			public void run() {
				try {
					AndroidUtils.showProgress(FCYeepayActivity.this, "",
							getString(RUtils.getStringId("fc_pay_request_order")), false, false, this);
					orderId = JSONUtils.getString(FCWebApiImpl.instance()
							.requestYeepayOrder(payInfo, cardNo, cardPassword), "orderid");
					AndroidUtils.closeProgress(FCYeepayActivity.this);
					runOnUiThread(new Runnable() {
						public void run() {
							finish();
						}
					});
				} catch (Exception e) {
					AndroidUtils.closeProgress(FCYeepayActivity.this);
					if (!AndroidUtils.instance().commonExceptionFilter(FCYeepayActivity.this, e)) {
						AndroidUtils.showToast(FCYeepayActivity.this, e.getMessage(), Toast.LENGTH_LONG);
					}
				}
			}
		}.start();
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
