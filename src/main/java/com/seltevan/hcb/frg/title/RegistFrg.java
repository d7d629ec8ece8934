/*
 * Registration screen: checks the name, phone, password and captcha fields, sends a registration
 * request through RegistLoader, and on a returned uid stores it and logs in. Between onCreate and
 * onDestroy it listens for the login event on the app's EventCenter and finishes the host activity
 * when that event arrives. The captcha button only checks the phone before calling getCaptcha, and
 * the login link switches to LoginFrg.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.loader.RegistLoader;
import com.seltevan.hcb.utils.ToastUtil;

public class RegistFrg extends BaseAuthFrg implements View.OnClickListener, EventCenter.EventListener {

	private EditText usernameEdit, passwordEdit, captchaEdit, phoneEdit;
	private TextView login;
	private Button getCaptchaBtn, registBtn;
	protected EventCenter eventCenter;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventCenter = app.getEventCenter();
		// Undone in onDestroy, so the listener stops getting login events once the fragment is
		// gone.
		eventCenter.registEvent(this, EventCenter.EventType.EVT_LOGIN);
	}
	
	
	@Override
	public int getTitleId() {
		return R.string.regist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.regist, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		usernameEdit = (EditText) rootView.findViewById(R.id.reg_name);
		passwordEdit = (EditText) rootView.findViewById(R.id.reg_password);
		captchaEdit = (EditText) rootView.findViewById(R.id.reg_captcha);
		phoneEdit = (EditText) rootView.findViewById(R.id.reg_phone);

		login = (TextView) rootView.findViewById(R.id.login);
		getCaptchaBtn = (Button) rootView.findViewById(R.id.get_captcha);
		registBtn = (Button) rootView.findViewById(R.id.regist);
		login.setOnClickListener(this);
		getCaptchaBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_captcha:
			// Only the phone is checked for a captcha request; the other fields may still be
			// empty.
			if (checkPhone(phoneEdit.getText().toString())) {
				getCaptcha();
			}
			break;
		case R.id.login:
			ActivitySwitcher.startFragment(act, LoginFrg.class);
			break;
		case R.id.regist:
			if (checkInfo()) {
				registUser();
			}
			break;
		}
	}

	private void registUser() {
		// The four arguments are inherited fields, not text read from the edit boxes in this
		// method.
		new RegistLoader().load(username, phone, password, captcha,
				new RegistLoader.RegistReactor() {

					@Override
					public void onLoaded(String uid, String description) {
						ToastUtil.show(" " + description);
						// A null uid means registration did not succeed, so only the description
						// is shown.
						if (uid != null) {
							didRegister(uid);
						}
					}
				});
	}

	private void didRegister(String uid) {
		// The uid and login info are stored before login() runs.
		saveUid(uid);
		saveLoginInfo();
		login();
	}

	private boolean checkInfo() {
		// The && chain stops at the first failing check, so checks run as name, phone, password,
		// captcha and any later ones are skipped.
		return (checkUserName(usernameEdit.getText().toString())
				&& checkPhone(phoneEdit.getText().toString())
				&& checkPassword(passwordEdit.getText().toString()) && checkCaptcha(captchaEdit
				.getText().toString()));
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		if(EventCenter.EventType.EVT_LOGIN == e.type){
			act.finish();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_LOGIN);
	}
}
