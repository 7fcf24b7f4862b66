/*
 * Robolectric tests of the payment screen and its three channels: index 0 goes to the external
 * secure-pay service, 1 to a plugin activity and 2 to FCYeepayActivity. Test doubles answer for
 * the external service and the plugin, and result holds the latest pay callback.
 */
package com.galtalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.android.app.AlixPayStandIn;
import com.alipay.android.app.IAlixPay;
import com.galtalix.activity.FCPayActivity;
import com.galtalix.activity.FCYeepayActivity;
import com.galtalix.pay.FCPayInfo;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

	/**
	 * The order string the fake service received, used to check the order id in the success
	 * callback.
	 */
	private String order;
	/**
	 * Text that replaces "1.00" in the service's answer; the empty default changes the signed
	 * content so verification fails, while "1.00" leaves it intact.
	 */
	private String tamper = "";

	/**
	 * Returns null when pay opened no screen, as happens for a refused price.
	 */
	private FCPayActivity openPay(int fenPrice) {
		FCPayInfo payInfo = new FCPayInfo();
		payInfo.setFenPrice(fenPrice);
		GaltaLix.instance().pay(game, payInfo, this);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(FCPayActivity.class, intent).setup().get();
	}

	private Intent choose(FCPayActivity pay, int channel) {
		GridView grid = pay.findViewById(R.id.fc_pay_choose_grideview);
		// Clicks the adapter's freshly built button for that channel and returns whatever activity
		// the click started.
		grid.getAdapter().getView(channel, null, grid).performClick();
		return shadowOf(pay).getNextStartedActivity();
	}

	@Test
	public void payChecksSessionAndPriceThenShowsScreen() {
		login("buyer");
		// A price of 0 is refused with an error and no screen.
		assertNull(openPay(0));
		assertEquals("error", result);
		FCPayActivity pay = openPay(100);
		assertEquals("buyer", ((TextView) pay.findViewById(R.id.fc_pay_userinfo_content_tv)).getText().toString());
		// 100 hundredths are displayed as 1.00 with the currency suffix.
		assertEquals("1.00元", ((TextView) pay.findViewById(R.id.fc_pay_amount_content_tv)).getText().toString());
		pay.findViewById(R.id.fc_pay_close_btn).performClick();
		assertEquals("cancel", result);
	}

	@Test
	public void alipayChecksStatusAndSign() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.alipay.android.app";
		// Installing the package passes the install check, and the bound service below returns the
		// fake answer.
		shadowOf(game.getPackageManager()).installPackage(info);
		ComponentName service = new ComponentName(info.packageName, "com.alipay.android.app.MspService");
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service),
				service, new IAlixPay.Stub() {
					public String Pay(String orderInfo) {
						order = orderInfo;
						return new AlixPayStandIn().Pay(orderInfo).replace("1.00", tamper);
					}
				});
		login("buyer");
		FCPayActivity pay = openPay(100);
		choose(pay, 0);
		waitUntil(() -> false);
		// An unpaid answer leaves the screen open and fires no callback.
		assertFalse(pay.isFinishing() || result != null);

		AlixPayStandIn.paid = true;
		String failed = pay.getString(R.string.check_sign_failed);
		choose(pay, 0);
		// A paid answer with a broken signature shows the check-failed dialog and still fires
		// nothing.
		waitUntil(() -> failed.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(result);
		tamper = "1.00";
		choose(pay, 0);
		waitUntil(pay::isFinishing);
		AlixPayStandIn.paid = false;
		// With the signature intact the screen finishes, and the order id is the first quoted
		// value of the order string sent to the service.
		assertEquals("success " + order.split("\"")[1], result);
	}

	@Test
	public void yilianPaysOnlyWhenPluginReportsStatus02() throws Exception {
		login("buyer");
		FCPayActivity pay = openPay(100);
		// Runs the plugin flow unpaid, then paid; only the paid run reports success, using
		// MerchOrderId from the request JSON.
		for (boolean paid : new boolean[] { false, true }) {
			choose(pay, 1);
			waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
			Intent intent = shadowOf(pay).getNextStartedActivity();
			PayecoPluginLoadingActivity.paid = paid;
			Robolectric.buildActivity(PayecoPluginLoadingActivity.class, intent).setup();
			waitUntil(() -> true);
			// Reset so other tests see the unpaid default.
			PayecoPluginLoadingActivity.paid = false;
			assertEquals(paid ? "success " + new JSONObject(intent.getStringExtra("upPay.Req")).get("MerchOrderId") : null, result);
		}
	}

	@Test
	public void yeepayHandsCardOrderBackToPayScreen() {
		login("buyer");
		FCPayActivity pay = openPay(100);
		// An empty card is rejected with a toast and then abandoned with back; a filled-in card
		// places an order.
		for (String card : new String[] { "", "123456" }) {
			Intent intent = choose(pay, 2);
			FCYeepayActivity yeepay = Robolectric.buildActivity(FCYeepayActivity.class, intent).setup().get();
			((EditText) yeepay.findViewById(R.id.fc_yeepay_cardno_et)).setText(card);
			((EditText) yeepay.findViewById(R.id.fc_yeepay_cardpwd_et)).setText("654321");
			yeepay.findViewById(R.id.fc_yeepay_submit_btn).performClick();
			if (card.isEmpty()) {
				assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
				yeepay.onBackPressed();
			}
			waitUntil(yeepay::isFinishing);
			Intent result = shadowOf(yeepay).getResultIntent();
			// The orderId extra is null exactly when no order was placed.
			assertEquals(card.isEmpty(), result.getStringExtra("orderId") == null);
			shadowOf(pay).receiveResult(intent, Activity.RESULT_CANCELED, result);
			// Either way the pay screen gets RESULT_CANCELED back and stays open.
			assertFalse(pay.isFinishing());
		}
	}
}
