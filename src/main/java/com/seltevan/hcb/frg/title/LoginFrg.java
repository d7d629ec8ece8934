/*
 * Username-and-password login screen that validates both fields through the inherited checks
 * before calling login, and links to the password-change screen. A failure with code
 * FAIL_DUPLICATE saves the entered credentials and offers to continue through LoginForceFrg.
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
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.biz.ActivitySwitcher;

/**
 * 登录页面
 */
public class LoginFrg extends BaseAuthFrg {

	/**
	 * Error code handled by dispatchFailure; any other code gets only the base toast.
	 */
	private static final int FAIL_DUPLICATE = 12;
	
	private EditText nameEdit;
	private EditText passwordEdit;
	private Button loginBtn;
	private TextView changePassword;

	@Override
	public int getTitleId() {
		return R.string.login;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.login, container, false);
		initView();
		return rootView;
	}
	
	private void initView() {
		nameEdit = (EditText) rootView.findViewById(R.id.name);
		passwordEdit = (EditText) rootView.findViewById(R.id.password);
		loginBtn = (Button) rootView.findViewById(R.id.login);
		changePassword = (TextView) rootView.findViewById(R.id.login_change_password);
		changePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwitcher.startFragment(getActivity(), ChangePasswordFrg.class);
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoging() && checkInfo()) {
					login();
				}
			}
		});
	}

	@Override
	protected void dispatchFailure(int errCode) {
		switch (errCode) {
		case FAIL_DUPLICATE:
			// Credentials are saved before the dialog, even though no uid has been set yet.
			saveLoginInfo();
			hideKeyboard();
			showReplaceDialog();
			break;
		}
	}

	private void showReplaceDialog() {
		new ConfirmDialog().setDesc("检测到你的帐号正在其他手机登录，是否仍然进行登录？")
				.setSureListener(new ConfirmDialog.SureListener() {
					@Override
					public void onSure() {
						// Starts the forced-login screen and finishes this activity, so going back
						// does not return to this login form.
						ActivitySwitcher.startFragment(act, LoginForceFrg.class);
						act.finish();
					}
				}).show(act.getSupportFragmentManager(), "replace");
	}
	
	protected boolean checkInfo() {
		// checkPassword runs only when the username is valid, so at most one toast appears per
		// attempt.
		return checkUserName(nameEdit.getText().toString())
				&& checkPassword(passwordEdit.getText().toString());
	}

}
