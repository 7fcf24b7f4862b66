/*
 * Sends an order string to a mobile secure pay service and interprets the reply for FCPayActivity.
 * synPayAliPay first checks the service with MobileSecurePayHelper, then hands the order to
 * MobileSecurePayer along with mHandler and message code 1. The handler cuts the status and result
 * fields out of the reply text and verifies the signature with ResultChecker. On status "9000" it
 * calls activity.onPaySuccess with payInfo's order number; other statuses show a dialog.
 */
package com.galtalix.pay.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galtalix.activity.FCPayActivity;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;

import java.util.Map;

public class AlixPay {

	public static final String TAG = "AlixPay";
	// 日志标识

	private FCPayActivity activity;
	private ProgressDialog mProgress = null;
	private FCPayInfo payInfo;

	public AlixPay(FCPayActivity activity, FCPayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	/**
	 * Exceptions from dismiss are printed, not thrown.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 同步
	public void synPayAliPay(final String orderInfo) {
		// check to see if the MobileSecurePay is already installed.
		// 检测是否安装了安全支付服务。
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// When detectMobile_sp returns false, the method returns without paying.
		if (isMobile_spExist) {
			try {
				MobileSecurePayer msp = new MobileSecurePayer();
				// The 1 is the message code handled by case 1 of mHandler; if the call throws, the
				// remote_call_failed toast is shown instead.
				msp.pay(orderInfo, mHandler, 1, activity);
			} catch (Exception ex) {
				Toast.makeText(activity, RUtils.getStringId("remote_call_failed"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * the handler use to receive the pay result. this is a synchronize action.这里处理后台返回的交易结果信息
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();
					try {
						String tradeStatus = "resultStatus={";
						// The status is the text between "resultStatus={" and "};memo=", e.g.
						// "resultStatus={9000};memo=..." yields "9000".
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);// 交易状态码：9000
																				// 表示交易成功。
																				// 8000表示订单正在处理中，支付结果未知（极有可能已经支付成功）。
																				// 4000表示订单支付失败。
																				// 5000表示重复请求。
																				// 6001表示用户中途取消。
																				// 6002表示网络连接出错。

						if (tradeStatus != null
								&& ("4000".equalsIgnoreCase(tradeStatus.trim()) || "6001"
										.equalsIgnoreCase(tradeStatus.trim()))) {
							// Statuses "4000" and "6001" end here silently, with no dialog and no
							// success callback.
							return;
						}

						/**
						 * 获取支付宝公共返回参数
						 */
						String result = "result={";
						// The result section runs from just after "result={" to the first "\"}",
						// and wrapMap turns it into a key-value map.
						int resultStart = strRet.indexOf("result=");
						resultStart += result.length();
						int resultEnd = strRet.indexOf("\"}");
						Map<String, String> map = StringUtils
								.wrapMap(strRet.substring(resultStart,
										resultEnd));
						String out_trade_no = map.get("out_trade_no");// 商户的订单标识
						String seller = map.get("seller");

						ResultChecker resultChecker = new ResultChecker(strRet);
						// Only a retVal of 1 shows the sign-check dialog; any other value goes on
						// to the status check.
						int retVal = resultChecker.checkSign();

						// 验签失败
						if (retVal == 1) {
							BaseHelper
									.showDialog(activity, "提示",
											activity.getResources().getString(
													RUtils.getStringId("check_sign_failed")),
											android.R.drawable.ic_dialog_alert);
						} else {
							if (tradeStatus.equals("9000")) {

								// 支付成功

								Log.d(TAG,
										" send wantToChargeFrom request orderNO: "
												+ out_trade_no + ", number: "
												+ seller);
								// Reports the order number FCPayActivity stored from the server
								// response, not out_trade_no from the reply.
								activity.onPaySuccess(payInfo.getOrderNO());
							} else {
								BaseHelper
										.showDialog(
												activity,
												"提示",
												"支付失败。交易状态码:"
														+ tradeStatus,
												RUtils.getDrawableId("infoicon"));
							}
						}
					} catch (Exception e) {
						// Any exception while parsing, such as substring failing when a marker is
						// absent, shows the raw reply text in a dialog.
						e.printStackTrace();
						BaseHelper.showDialog(
								activity,
								"提示",
								strRet,
								RUtils.getDrawableId("infoicon"));

					}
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
	 * 监听交易信息回退
	 */
	static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mContext;

		AlixOnCancelListener(Activity context) {
			mContext = context;
		}

		/**
		 * Turns a dialog cancel into a back key press on the stored activity, passing a null
		 * KeyEvent.
		 */
		public void onCancel(DialogInterface dialog) {
			mContext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

}
