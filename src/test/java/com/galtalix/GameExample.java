/*
 * Walks through a game's use of the SDK in order: init, login, role, payment, member center,
 * floating button and logout. It prints each outcome instead of asserting it.
 */
package com.galtalix;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalix.activity.FCPayActivity;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.user.FCRoleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameExample extends SdkTestBase {

	@Test
	public void play() {
		GaltaLix.instance().init(game, config("app1", "key1"), this);
		System.out.println("init: " + result);
		typeLogin("player", "secret");
		waitUntil(() -> result != null);
		System.out.println("login: " + result);
		FCRoleInfo role = new FCRoleInfo();
		role.setRoleName("勇者");
		GaltaLix.instance().setRoleInfo(role);
		FCPayInfo payInfo = new FCPayInfo();
		// 600 hundredths, which the pay screen shows in its amount field.
		payInfo.setFenPrice(600);
		GaltaLix.instance().pay(game, payInfo, this);
		FCPayActivity pay = Robolectric.buildActivity(FCPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		System.out.println("pay screen: " + ((TextView) pay.findViewById(R.id.fc_pay_amount_content_tv)).getText());
		pay.onBackPressed();
		System.out.println("pay: " + result);
		GaltaLix.instance().openMemberCenter(game);
		System.out.println("member center: " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
		GaltaLix.instance().showFloatView(game);
		System.out.println("float view: " + ((TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getText());
		GaltaLix.instance().logout();
		// After logout the pay call should report an error, as GaltaLixTest asserts.
		GaltaLix.instance().pay(game, payInfo, this);
		System.out.println("pay after logout: " + result);
	}
}
