/*
 * Edit screen for the user's age. It prefills the value passed under EX_AGE, limits the keyboard
 * to digits, and on submit returns the trimmed text as an activity result under the same key.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

public class UserAgeEditor extends EditTextFrg{

	/**
	 * At most two characters after trimming, so "25" passes and "100" is rejected with a toast.
	 */
	private static final int MAX_LEN = 2;
	public static final String EX_AGE = "user_age";
	private String origin;
	
	@Override
	public int getTitleId() {
		return R.string.age;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
			origin = getArguments().getString(EX_AGE);
	}
	
	@Override
	protected void configInput() {
		super.configInput();
		edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (origin != null)
			edtInput.setText(origin);
	}
	
	@Override
	protected void editSubmit() {
		String age = edtInput.getText().toString();
		if (StringUtil.isEmpty(age))
			ToastUtil.show(getString(R.string.tip_input_empty));
		else {
			// Length is checked after trimming, so surrounding spaces don't count toward MAX_LEN.
			age = age.trim();
			if (age.length() > MAX_LEN)
				ToastUtil.show(getString(R.string.tip_input_too_long));
			else 
				dataBack(age);
		}
		
	}

	private void dataBack(String age) {
		Intent intent = new Intent();
		intent.putExtra(EX_AGE, age);
		// RESULT_OK with the EX_AGE extra gives the caller the new age when this screen finishes.
		act.setResult(Activity.RESULT_OK, intent);
		act.finishSelf();
	}
	
}
