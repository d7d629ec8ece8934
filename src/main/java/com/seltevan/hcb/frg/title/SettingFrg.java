/*
 * Settings screen with three tappable rows: one opens the community rules in a web page fragment,
 * one opens version info, and one logs out. Logout goes through LogoutLoader. Only when it
 * succeeds does the code clear the stored uid and saved login info, fire the logout event and
 * close the hosting activity.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.hcb.Preferences;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.loader.LogoutLoader;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

public class SettingFrg extends TitleFragment implements View.OnClickListener{

	TextView logout;
	
	@Override
	public int getTitleId() {
		return R.string.settting;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting, container, false);
		logout = (TextView) rootView.findViewById(R.id.logout);
		// This fragment is the click handler for all three rows, so onClick has to tell them apart
		// by view id.
		UiTool.listenClick(this, logout, 
				rootView.findViewById(R.id.community_rule),
				rootView.findViewById(R.id.setting_version));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.community_rule:
			showRule();
			break;
		case R.id.setting_version:
			ActivitySwitcher.startFragment(act, VersionInfo.class);
			break;
		case R.id.logout:
			logout();
			break;
		}
	}

	private void logout() {
		new LogoutLoader().load(new LogoutLoader.LogOutReactor(){

			@Override
			public void onLoaded(boolean success) {
				if (success){
					ToastUtil.show("已注销");
					// Order matters here. The in-memory uid and the saved login are cleared before
					// the logout event is broadcast, so listeners already see the logged-out
					// state; only then does the activity finish.
					app.setUid(null);
					Preferences.clearLoginInfo(app);
					app.getEventCenter().evtLogout();
					act.finishSelf();
				} else {
					// On failure nothing local is cleared, so the session stays as it was.
					ToastUtil.show("注销失败");
				}
			}});
	}

	private void showRule() {
		Bundle bundle = new Bundle();
		// The title and page address reach WebFragment through the key_title and key_uri bundle
		// entries.
		bundle.putString("key_title", getString(R.string.community_rule));
		bundle.putString("key_uri", "http://www.rules-site.example/communityRule.html");
		ActivitySwitcher.startFragment(act, WebFragment.class, bundle);
	}
	
}
