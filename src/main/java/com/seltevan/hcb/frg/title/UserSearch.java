/*
 * Titled fragment that accepts the right navigation button but leaves it unchanged.
 */
package com.seltevan.hcb.frg.title;

import android.widget.TextView;

import com.seltevan.hcb.actlink.NaviRightDecorator;

public class UserSearch extends TitleFragment implements NaviRightDecorator{

	@Override
	public void decorRightBtn(TextView btnRight) {
	}
	
}
