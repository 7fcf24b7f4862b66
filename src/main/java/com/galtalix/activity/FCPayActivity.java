/*
 * Shows a payment screen for the order passed in the "payInfo" intent extra and lets the user pick
 * one of three channels. The first two grid buttons set mCurrPayChannel and call requestOrder.
 * requestOrder fetches a server order on a background FCThread and posts either the JSON or the
 * exception to mHandler. mHandler then reads mCurrPayChannel to hand the order "data" to AlixPay
 * or to openYilianPay. The third button opens FCYeepayActivity for a result instead. Success ends
 * in onPaySuccess, and the close or back button ends in onBackPressed; both finish the screen and
 * fire an FCPayEvent callback.
 */
package com.galtalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalix.event.FCPayEvent;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.pay.alipay.AlixPay;
import com.galtalix.user.FCUserSession;
import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.FCThread;
import com.galtalix.utils.JSONUtils;
import com.galtalix.utils.NumberUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.web.FCWebApiImpl;
import com.galtalix.widget.PayChooseAdapter;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;

import java.util.UUID;

public class FCPayActivity extends FCActivity implements OnClickListener {

	public static final String TAG = "FCPayActivity";
	// 日志标识

	private static final String YILIAN_BROADCAST = "com.galtalix.sdk.yilian";

	/**
	 * The random UUID suffix makes the action unique to this activity instance, so the receiver
	 * registered in openYilianPay matches only replies addressed to it.
	 */
	private final String yilianBroadcastAction = YILIAN_BROADCAST + "."
			+ UUID.randomUUID().toString();

	private static final int SUCCESS = 1;
	private static final int REQUEST_ORDER_FAILED = 2;
	/**
	 * This is a request code for startActivityForResult, not a handler message code like the two
	 * above.
	 */
	private static final int YEEPAY_RESULT = 100;

	/**
	 * A grid click stores one of these before the order request, so mHandler knows which channel
	 * to open when the order arrives.
	 */
	private static final int PAY_CHANNEL_ALIPAY = 0;
	private static final int PAY_CHANNEL_YILIAN = 1;
	private static final int PAY_CHANNEL_YEEPAY = 2;
	private BroadcastReceiver payecoPayBroadcastReceiver;
	private int mCurrPayChannel = PAY_CHANNEL_ALIPAY;

	private double amount;
	/**
	 * Replaced in onCreate by the intent extra; this same object goes to AlixPay and
	 * FCYeepayActivity and receives the order id via setOrderNO.
	 */
	private FCPayInfo payInfo = new FCPayInfo();

	private Button btnClose;
	private TextView tvUserInfo;
	private TextView tvAmount;

	private GridView gridViewChooseChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (FCPayInfo) getIntent().getSerializableExtra("payInfo");
		setContentView(RUtils.getLayoutId("fc_pay_choose"));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		LinearLayout mainLayout = (LinearLayout) findViewById(RUtils
				.getViewId("fc_pay_choose_layout"));
		ViewGroup.LayoutParams layoutParams = mainLayout
				.getLayoutParams();
		// Sizes the root layout to 95% of the screen in each direction, truncated to int, e.g.
		// 1080x1920 pixels gives 1026x1824.
		layoutParams.width = Float.valueOf(screenWidth * 0.95f).intValue();
		layoutParams.height = Float.valueOf(screenHeight * 0.95f).intValue();
		mainLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void initView() {
		gridViewChooseChannel = (GridView) findViewById(RUtils
				.getViewId("fc_pay_choose_grideview"));
		btnClose = (Button) findViewById(RUtils.getViewId("fc_pay_close_btn"));
		tvUserInfo = (TextView) findViewById(RUtils
				.getViewId("fc_pay_userinfo_content_tv"));
		tvAmount = (TextView) findViewById(RUtils
				.getViewId("fc_pay_amount_content_tv"));
	}

	@Override
	public void initEvent() {
		btnClose.setOnClickListener(this);
		// These listeners and backgroundImageId list the channels in the same order,
		// PAY_CHANNEL_ALIPAY, PAY_CHANNEL_YILIAN, PAY_CHANNEL_YEEPAY, and are handed together to
		// PayChooseAdapter.
		OnClickListener[] listeners = new OnClickListener[] {
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrPayChannel = PAY_CHANNEL_ALIPAY;
						requestOrder("oalipay");
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrPayChannel = PAY_CHANNEL_YILIAN;
						requestOrder("yilianpay");
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrPayChannel = PAY_CHANNEL_YEEPAY;
						// This channel skips requestOrder; FCYeepayActivity gets payInfo directly
						// and reports back through onActivityResult with YEEPAY_RESULT.
						Intent intent = new Intent(FCPayActivity.this,
								FCYeepayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("payInfo", payInfo);
						intent.putExtras(bundle);
						startActivityForResult(intent, YEEPAY_RESULT);
					}
				} };
		String[] backgroundImageId = new String[] {
				"fc_btn_pay_channel_alipay_selector",
				"fc_btn_pay_channel_yilian_selector",
				"fc_btn_pay_channel_yeepay_selector" };
		gridViewChooseChannel.setAdapter(new PayChooseAdapter(this, listeners,
				backgroundImageId));
	}

	@Override
	public void initData() {
		int price = payInfo.getFenPrice();
		// A price of zero or below closes the screen.
		if (price <= 0) {
			finish();
		}
		// Float division by 100 turns the integer price into the displayed amount, e.g. 1250
		// becomes 12.5 before the currency unit string is appended.
		amount = NumberUtils.toLegalDouble(price * 1.0f / 100);

		tvUserInfo.setText(FCUserSession.instance().getUsername());
		tvAmount.setText(NumberUtils.toDoubleView(amount)
				+ getResources().getString(
						RUtils.getStringId("fc_pay_currency_unit")));
	}

	@Override
	public void onClick(View view) {
		if (view.equals(btnClose)) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Closing the screen by back or by the close button counts as a cancellation reported to
		// FCPayEvent.
		FCPayEvent.onPayCancle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a cancelled return from FCYeepayActivity, the order id it put in the "orderId" extra
		// is kept on payInfo.
		if (requestCode == YEEPAY_RESULT && resultCode == RESULT_CANCELED) {
			String orderId = data.getStringExtra("orderId");
			payInfo.setOrderNO(orderId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 请求渠道订单
	 * 
	 * @param apiName
	 *            api接口名称
	 */
	private void requestOrder(final String apiName) {
		// The progress dialog is shown and closed inside the worker thread, and the outcome
		// reaches the main thread as SUCCESS with the JSON or REQUEST_ORDER_FAILED with the
		// exception. No message is sent once isDestory() reports the activity gone.
		FCThread progressThread = new FCThread() {
			public void run() {
				try {
					AndroidUtils.showProgress(FCPayActivity.this, "",
							getResources().getString(
									RUtils.getStringId("fc_pay_request_order")),
							false, false, this);
					JSONObject props = FCWebApiImpl.instance()
							.requestPayOrder(payInfo, apiName);
					AndroidUtils.closeProgress(FCPayActivity.this);
					if (!isDestory()) {
						Message msg = new Message();
						msg.what = SUCCESS;
						msg.obj = props;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtils.closeProgress(FCPayActivity.this);
					if (!isDestory()) {
						Message msg = new Message();
						msg.what = REQUEST_ORDER_FAILED;
						msg.obj = e;
						mHandler.sendMessage(msg);
					}
				}
			}
		};
		progressThread.start();
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				AndroidUtils.closeProgress(FCPayActivity.this);
				switch (msg.what) {
				case SUCCESS:
					JSONObject props = (JSONObject) msg.obj;
					String data = JSONUtils.getString(props, "data");
					String orderId = JSONUtils.getString(props, "orderid");
					// A response missing either "data" or "orderid" only shows the failure toast.
					if (StringUtils.isEmpty(data) || StringUtils.isEmpty(orderId)) {
						AndroidUtils.showToast(
								FCPayActivity.this,
								getString(RUtils.getStringId("fc_error_pay_request_order_failed")),
								Toast.LENGTH_LONG);
					} else {
						// The server order id is stored before paying because both success paths
						// report payInfo.getOrderNO().
						payInfo.setOrderNO(orderId);
						if (PAY_CHANNEL_ALIPAY == mCurrPayChannel) {
							AlixPay alixPay = new AlixPay(FCPayActivity.this,
									payInfo);
							alixPay.synPayAliPay(data);
						} else if (PAY_CHANNEL_YILIAN == mCurrPayChannel) {
							openYilianPay(data);
						}
					}
					break;
				case REQUEST_ORDER_FAILED:
					Exception e = (Exception) msg.obj;
					// The generic failure toast appears only when commonExceptionFilter returns
					// false.
					boolean isFiltered = AndroidUtils.instance()
							.commonExceptionFilter(FCPayActivity.this, e);
					if (!isFiltered) {
						AndroidUtils.showToast(
								FCPayActivity.this,
								getString(RUtils.getStringId("fc_error_pay_request_order_failed")),
								Toast.LENGTH_LONG);
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 打开易联支付窗口
	 * 
	 * @param data
	 */
	private void openYilianPay(String data) {

		// The receiver is built and registered on the first payment through this channel and
		// reused afterwards; onDestroy unregisters it.
		if (payecoPayBroadcastReceiver == null) {
			payecoPayBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (yilianBroadcastAction.equals(action)) {
						String result = intent.getExtras().getString(
								"upPay.Rsp");
						Log.i(TAG, "Yilian Pay Result ：" + result);
						JSONObject data = JSONUtils.build(result);
						// Only a "Status" of "02", compared case-insensitively, triggers
						// onPaySuccess; any other value leaves the screen open.
						if ("02".equalsIgnoreCase(JSONUtils.getString(data,
								"Status"))) {
							// 支付成功
							onPaySuccess(payInfo.getOrderNO());
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(yilianBroadcastAction);// 只有持有相同的action的接受者才能接收此广播
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			registerReceiver(payecoPayBroadcastReceiver, intentFilter);
		}
		JSONObject dataObj = JSONUtils.build(data);
		// The plugin request carries this instance's broadcast action under "Broadcast", so the
		// result comes back to the receiver above.
		JSONUtils.put(dataObj, "Broadcast", yilianBroadcastAction);

		Intent intent = new Intent(FCPayActivity.this,
				PayecoPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", dataObj.toString());
		startActivity(intent);
	}

	/**
	 * Called both by the broadcast receiver and by AlixPay.
	 */
	public void onPaySuccess(String fcOrderNO) {
		finish();
		FCPayEvent.onPaySuccess(fcOrderNO);
	}

	protected void onDestroy() {
		// Unregisters only if openYilianPay registered a receiver; nulling it keeps a repeated
		// call from unregistering twice.
		if (payecoPayBroadcastReceiver != null) {
			this.unregisterReceiver(payecoPayBroadcastReceiver);
			payecoPayBroadcastReceiver = null;
		}
		super.onDestroy();
	}
}
