/*
 * Offers two gender buttons and returns the tapped button's label as the activity result under
 * EX_GENDER, the key PersonProfile reads. The left navigation text is set to cancel.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.NaviLeftText;

public class PickGender extends TitleFragment implements NaviLeftText {

	public static final String EX_GENDER = "gender";

	@Override
	public int getTitleId() {
		return R.string.gender;
	}

	@Override
	public int leftText() {
		return R.string.cancel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_pick_gender, container, false);
		v.findViewById(R.id.gender_man).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backData("男");
					}
				});
		v.findViewById(R.id.gender_woman).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backData("女");
					}
				});
		return v;
	}

	/**
	 * Each button passes a fixed label. The result is set before the activity closes, so the
	 * caller receives it in onActivityResult.
	 */
	protected void backData(String gender) {
		Intent intent = new Intent();
		intent.putExtra(EX_GENDER, gender);
		act.setResult(Activity.RESULT_OK, intent);
		act.finishSelf();
	}

}
