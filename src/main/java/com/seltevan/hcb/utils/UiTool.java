/*
 * Assigns one click listener to many views in a single call, so a single onClick can switch on the
 * view that was clicked.
 */
package com.seltevan.hcb.utils;

import android.view.View;

public class UiTool {

	/** Sets the listener on each view; a view the layout lacks (null) is skipped. */
	public static void listenClick(View.OnClickListener l, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(l);
			}
		}
	}
}
