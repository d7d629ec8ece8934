/*
 * Gives every dialog the app's HcbDialog theme and keeps the host activity in a field for
 * subclasses.
 */
package com.seltevan.hcb.actdlg;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.seltevan.hcb.R;

/**
 * Base of the app's dialogs. Their window fills the screen with a transparent background, so each
 * layout places its own card (centred or at the bottom) and taps beside the card reach the
 * layout's root view.
 */
public abstract class BaseDialog extends DialogFragment {

	/**
	 * The activity the dialog is shown over, set in onAttach.
	 */
	protected Activity act;

	/**
	 * @param theme the DialogFragment style the window is made with: 0 is STYLE_NORMAL, 1 is
	 *              STYLE_NO_TITLE. The theme itself is the app's dialog theme, which has no title.
	 */
	public BaseDialog(int theme) {
		setStyle(theme, R.style.HcbDialog);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until onAttach runs, so subclasses can't use it in their constructors.
		act = activity;
	}
}
