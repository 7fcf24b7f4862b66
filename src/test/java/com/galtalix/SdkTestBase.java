/*
 * Base class for Robolectric SDK tests. Before each test it starts the local platform server once
 * per JVM, builds a bare Activity to act as the game, and logs the SDK singleton out. Subclasses
 * drive the login screen through typeLogin or login. The SDK answers through this class's callback
 * methods, each of which writes a short string into result for assertions. waitUntil runs the main
 * looper so that asynchronous replies are delivered.
 */
package com.galtalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.galtalix.activity.FCLoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements FCCallbackListener.InitCallback, FCCallbackListener.LoginCallback,
		FCCallbackListener.PayCallback {

	static String url;
	protected Activity game;
	protected String result;

	@Before
	public void startGame() throws Exception {
		// url is static, so the server starts only on the first test. Port 0 lets the OS pick a
		// free port, and "app1"/"key1" must match what typeLogin passes to config.
		if (url == null) {
			url = "http://127.0.0.1:" + PlatformServer.start(0, "app1", "key1");
		}
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Resets the shared SDK instance's login before each test.
		GaltaLix.instance().logout();
	}

	protected FCConfigInfo config(String appId, String appKey) {
		FCConfigInfo config = new FCConfigInfo();
		config.setAppId(appId);
		config.setAppKey(appKey);
		config.setUrl(url);
		return config;
	}

	protected FCLoginActivity typeLogin(String username, String password) {
		GaltaLix.instance().init(game, config("app1", "key1"), this);
		// Clears result after init, because init also reports through this object, so its
		// "success" would otherwise be taken for the login's outcome.
		this.result = null;
		GaltaLix.instance().login(game, this);
		// Builds the login screen from the intent that login() recorded on the game activity.
		FCLoginActivity login = Robolectric.buildActivity(FCLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.fc_login_account_et)).setText(username);
		((EditText) login.findViewById(R.id.fc_login_password_et)).setText(password);
		login.findViewById(R.id.fc_login_btn).performClick();
		return login;
	}

	protected void login(String username) {
		// Every login uses the password "pw", so a username's later logins match the password
		// stored on its first.
		Activity login = typeLogin(username, "pw");
		waitUntil(login::isFinishing);
		// Clears the login's "success …" so the next step's callback can be asserted on its own.
		this.result = null;
	}

	public static void waitUntil(BooleanSupplier done) {
		// Polls for at most 5000 ms and returns quietly on timeout, leaving the verdict to the
		// caller's assertions.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		// One more idle runs any callbacks posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void onSuccess() {
		result = "success";
	}

	public void onSuccess(String fcId, String token, String username) {
		result = "success " + fcId + " " + username;
	}

	public void onSuccess(String fcOrderId) {
		result = "success " + fcOrderId;
	}

	public void onCancle() {
		result = "cancel";
	}

	public void onError(String errorMsg) {
		// errorMsg is dropped, and only "error" is recorded.
		result = "error";
	}
}
