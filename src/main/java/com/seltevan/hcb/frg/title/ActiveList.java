/*
 * Activity-list screen whose only behavior is supplying its title string resource.
 */
package com.seltevan.hcb.frg.title;

import com.seltevan.hcb.R;

/**
 * 活动列表
 */
public class ActiveList extends TitleFragment {

	@Override
	public int getTitleId() {
		return R.string.activity;
	}

}
