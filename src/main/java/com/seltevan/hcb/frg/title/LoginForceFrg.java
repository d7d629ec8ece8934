/*
 * Phone-and-captcha login screen, reached from the duplicate-login dialog. The first button
 * validates the phone and requests a captcha. The second validates the phone and captcha and sends
 * a forced login through the inherited flow.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.seltevan.hcb.R;

/**
 * 强制登录
 */
public class LoginForceFrg extends BaseAuthFrg {

	private EditText phoneEdit;
	private EditText captchaEdit;
	private Button getCaptchaBtn;
	private Button loginBtn;

	@Override
	public int getTitleId() {
		return R.string.login_verify;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.login_verify, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
		captchaEdit = (EditText) rootView.findViewById(R.id.edit_captcha);
		getCaptchaBtn = (Button) rootView.findViewById(R.id.get_captcha);
		getCaptchaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone()) {
					getCaptcha();
				}
			}
		});
		loginBtn = (Button) rootView.findViewById(R.id.login_force);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLoging is checked first, so a tap while a request is pending sends nothing.
				// The checks short-circuit, so an invalid phone skips the captcha check and its
				// toast.
				if (!isLoging() && checkPhone() && checkCaptcha()) {
					forceLogin();
				}
			}
		});
	}

	/**
	 * These wrappers read the current field text, so both click handlers validate the same input
	 * the same way.
	 */
	private boolean checkPhone() {
		return checkPhone(phoneEdit.getText().toString());
	}

	private boolean checkCaptcha() {
		return checkCaptcha(captchaEdit.getText().toString());
	}
}
