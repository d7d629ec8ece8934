/*
 * Password-change screen: the phone, captcha and new password fields are validated through the
 * inherited checks, and a captcha can be requested for the phone. The change request sends the
 * trimmed phone and captcha and the hashed password held in the inherited fields. A successful
 * change is treated as a login: it saves the returned uid and credentials, fires the login event
 * and closes the activity.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.loader.ChangePasswrodLoader;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

/**
 * 修改密码
 */
public class ChangePasswordFrg extends BaseAuthFrg implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText capEdit;
	private Button getCap;
	private Button complete;

	private ChangePasswrodLoader changeLoader;

	@Override
	public int getTitleId() {
		return R.string.change_password;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.change_password, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		phoneEdit = (EditText) rootView.findViewById(R.id.change_phone);
		passwordEdit = (EditText) rootView.findViewById(R.id.change_password);
		capEdit = (EditText) rootView.findViewById(R.id.change_captcha);
		getCap = (Button) rootView.findViewById(R.id.get_captcha);
		complete = (Button) rootView.findViewById(R.id.complete);
		UiTool.listenClick(this, getCap, complete);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_captcha:
			// Only the phone is validated here, and the captcha request uses the phone field this
			// check just set.
			if (checkPhone(phoneEdit.getText().toString())) {
				getCaptcha();
			}
			break;
		case R.id.complete:
			if (checkInfo()) {
				changePassword();
			}
			break;
		}
	}

	private void changePassword() {
		changeLoader = new ChangePasswrodLoader();
		changeLoader.load(phone, password, captcha,
				new ChangePasswrodLoader.ChangePasswrodReactor() {

					@Override
					public void onLoaded(String uid) {
						// A null uid means the change did not succeed; nothing is shown, the
						// screen stays open and only the loader reference is cleared.
						if (uid != null) {
							ToastUtil.show("修改成功");
							saveUid(uid);
							saveLoginInfo();
							HcbApp.getSelf().getEventCenter().evtLogin();
							act.finishSelf();
						}
						changeLoader = null;
					}
				});
	}

	private boolean checkInfo() {
		// Short-circuits in order, so only the first invalid field shows a toast, and the fields
		// after it keep whatever their previous check left.
		return checkPhone(phoneEdit.getText().toString())
				&& checkCaptcha(capEdit.getText().toString())
				&& checkPassword(passwordEdit.getText().toString());
	}
}
