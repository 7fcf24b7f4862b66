/*
 * Login form. It checks that both fields are filled, posts them through FCWebApiImpl on a worker
 * thread, records the user in FCUserSession and reports success or cancel through FCLoginEvent. A
 * failed login keeps the screen open and shows the error text as a toast.
 */
package com.galtalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.galtalix.event.FCLoginEvent;
import com.galtalix.user.FCUserSession;
import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.JSONUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.web.FCWebApiImpl;

import org.json.JSONObject;

public class FCLoginActivity extends FCActivity implements OnClickListener {

	private EditText etAccount;
	private EditText etPassword;
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getLayoutId("fc_login"));
	}

	@Override
	public void initView() {
		etAccount = (EditText) findViewById(RUtils.getViewId("fc_login_account_et"));
		etPassword = (EditText) findViewById(RUtils.getViewId("fc_login_password_et"));
	}

	@Override
	public void initEvent() {
		findViewById(RUtils.getViewId("fc_login_btn")).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		// Kept in fields because request reads them later on the worker thread.
		username = etAccount.getText().toString();
		password = etPassword.getText().toString();
		// Empty input never reaches the server.
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
			AndroidUtils.showToast(this, getString(RUtils.getStringId("fc_login_empty")), Toast.LENGTH_SHORT);
			return;
		}
		startRequest("fc_login_progress");
	}

	@Override
	protected JSONObject request() throws Exception {
		return FCWebApiImpl.instance().login(username, password);
	}

	@Override
	protected void onResult(JSONObject props) {
		String fcId = JSONUtils.getString(props, "userid");
		FCUserSession.instance().setUserId(fcId);
		FCUserSession.instance().setUsername(username);
		finish();
		FCLoginEvent.onLoginSuccess(fcId, JSONUtils.getString(props, "token"), username);
	}

	@Override
	public void onBackPressed() {
		// Back finishes the screen and reports cancel to the login listener.
		finish();
		FCLoginEvent.onLoginCancle();
	}
}
