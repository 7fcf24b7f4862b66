/*
 * Robolectric tests of the GaltaLix entry point: the initialization checks, login retry and
 * cancel, and the floating button opening the member center. Each test reads the latest callback
 * from result as a string such as "error", "cancel" or "success <id> <name>".
 */
package com.galtalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galtalix.activity.FCContainerActivity;
import com.galtalix.activity.FCLoginActivity;
import com.galtalix.pay.FCPayInfo;
import com.galtalix.user.FCRoleInfo;
import com.galtalix.user.FCUserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;

public class GaltaLixTest extends SdkTestBase {

	@Test
	public void initChecksConfigAndRepeats() throws Exception {
		// Resets the private static flag so the test starts uninitialised whatever earlier tests
		// did.
		Field isInit = GaltaLix.class.getDeclaredField("isInit");
		isInit.setAccessible(true);
		isInit.set(null, false);
		// Login before init reports an error.
		GaltaLix.instance().login(game, this);
		assertEquals("error", result);
		// An empty key is refused.
		GaltaLix.instance().init(game, config("app1", ""), this);
		assertEquals("error", result);
		GaltaLix.instance().init(game, config("app1", "key1"), this);
		assertEquals("success", result);
		// Cleared so the next assertion proves a fresh callback: once initialized, a repeat init
		// succeeds even with empty values.
		result = null;
		GaltaLix.instance().init(game, config("", ""), this);
		assertEquals("success", result);
	}

	@Test
	public void loginRefusesRetriesCancelsAndLogoutEndsSession() {
		login("hero");
		// A wrong password keeps the screen open, shows the error text and fires no callback.
		FCLoginActivity login = typeLogin("hero", "bad");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing() && result == null);
		login.onBackPressed();
		assertEquals("cancel", result);
		login = typeLogin("hero", "pw");
		waitUntil(login::isFinishing);
		// The second attempt succeeds, and the callback carries the session's user id and the
		// name.
		assertEquals("success " + FCUserSession.instance().getUserId() + " hero", result);

		GaltaLix.instance().logout();
		// After logout, pay reports an error instead of opening a screen.
		GaltaLix.instance().pay(game, new FCPayInfo(), this);
		assertEquals("error", result);
	}

	@Test
	public void floatViewOpensMemberCenterWithRoleUntilLogout() throws Exception {
		login("hero");
		FCRoleInfo role = new FCRoleInfo();
		role.setRoleName("剑客");
		GaltaLix.instance().setRoleInfo(role);
		GaltaLix.instance().showFloatView(game);
		// The floating button is the first child of the content frame.
		View button = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		button.performClick();
		FCContainerActivity web = Robolectric.buildActivity(FCContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
		// The member center page must contain the role name, so the role set earlier reaches the
		// server.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("剑客"));
		GaltaLix.instance().logout();
		// Logout removes the button from its parent and stops the member center from opening.
		assertNull(button.getParent());
		GaltaLix.instance().openMemberCenter(game);
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
