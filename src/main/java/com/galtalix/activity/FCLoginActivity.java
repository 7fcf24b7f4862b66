package com.galtalix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.galtalix.event.FCLoginEvent;
import com.galtalix.user.FCUserSession;
import com.galtalix.utils.AndroidUtils;
import com.galtalix.utils.FCThread;
import com.galtalix.utils.JSONUtils;
import com.galtalix.utils.RUtils;
import com.galtalix.utils.StringUtils;
import com.galtalix.web.FCWebApiImpl;

import org.json.JSONObject;

public class FCLoginActivity extends FCActivity implements OnClickListener {

	private EditText etAccount;
	private EditText etPassword;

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
		final String username = etAccount.getText().toString();
		final String password = etPassword.getText().toString();
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
			AndroidUtils.showToast(this, getString(RUtils.getStringId("fc_login_empty")), Toast.LENGTH_SHORT);
			return;
		}
		new FCThread() {
			public void run() {
				try {
					AndroidUtils.showProgress(FCLoginActivity.this, "",
							getString(RUtils.getStringId("fc_login_progress")), false, false, this);
					final JSONObject props = FCWebApiImpl.instance().login(username, password);
					AndroidUtils.closeProgress(FCLoginActivity.this);
					runOnUiThread(new Runnable() {
						public void run() {
							String fcId = JSONUtils.getString(props, "userid");
							FCUserSession.instance().setUserId(fcId);
							FCUserSession.instance().setUsername(username);
							finish();
							FCLoginEvent.onLoginSuccess(fcId, JSONUtils.getString(props, "token"), username);
						}
					});
				} catch (Exception e) {
					AndroidUtils.closeProgress(FCLoginActivity.this);
					if (!AndroidUtils.instance().commonExceptionFilter(FCLoginActivity.this, e)) {
						AndroidUtils.showToast(FCLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG);
					}
				}
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		finish();
		FCLoginEvent.onLoginCancle();
	}
}
