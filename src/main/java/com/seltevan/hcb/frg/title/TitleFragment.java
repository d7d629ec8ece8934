/*
 * Subclasses rely on the lifecycle order: onAttach sets act before onCreate and onCreateView run,
 * so both may call act, while app is set even earlier, when the fragment object is made. Pages put
 * their view in rootView and, through act, set the bar's title or react to its buttons.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.act.NaviActivity;

/**
 * A page hosted by NaviActivity under its title bar. NaviActivity makes the page from the
 * "fragment_name" extra, hands it the intent's extras as arguments and draws the bar from
 * getTitleId() and the actlink interfaces the page implements.
 */
public abstract class TitleFragment extends Fragment {

	/**
	 * The hosting activity, set in onAttach.
	 */
	protected NaviActivity act;

	/**
	 * Set when the page is made, so field initialisers of subclasses can use it.
	 */
	protected HcbApp app = HcbApp.getSelf();

	/**
	 * The page's view; subclasses assign it in onCreateView.
	 */
	protected View rootView;

	/**
	 * String resource of the title shown in the bar. 0 shows none; such pages may set their title
	 * later with act.setNaviTitle(String).
	 */
	public int getTitleId() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a NaviActivity may host these pages; any other activity fails here with a
		// ClassCastException.
		act = (NaviActivity) activity;
	}

	/**
	 * Needs act, so it works only after onAttach.
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view of the window serves as the token, whichever field has the focus.
		imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
	}
}
