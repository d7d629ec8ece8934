/*
 * Edit screen for the nickname. It prefills the value passed under EX_NICK, and on submit returns
 * the trimmed nickname as an activity result under that key. Input that is empty or longer than
 * MAX_LEN is rejected with a toast.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

public class UserNickEditor extends EditTextFrg{

	/**
	 * Up to seven characters after trimming; an eight-character nickname is rejected.
	 */
	private static final int MAX_LEN = 7;
	public static final String EX_NICK = "nick_name";
	private String origin;
	
	@Override
	public int getTitleId() {
		return R.string.nickname;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
			origin = getArguments().getString(EX_NICK);
	}
	
	@Override
	protected void configInput() {
		super.configInput();
		// The prefill happens only when the caller passed a nickname.
		if (origin != null)
			edtInput.setText(origin);
	}
	
	@Override
	protected void editSubmit() {
		String nick = edtInput.getText().toString();
		if (StringUtil.isEmpty(nick))
			ToastUtil.show(getString(R.string.tip_input_empty));
		else {
			nick = nick.trim();
			if (nick.length() > MAX_LEN)
				ToastUtil.show(getString(R.string.tip_input_too_long));
			else 
				dataBack(nick);
		}
		
	}

	private void dataBack(String nick) {
		Intent intent = new Intent();
		intent.putExtra(EX_NICK, nick);
		// The nickname goes back to the hosting activity, which then finishes.
		act.setResult(Activity.RESULT_OK, intent);
		act.finishSelf();
	}
	
}
