/*
 * Guards reads of server values and writes to optional views, turning null or non-numeric input
 * into a default instead of an exception.
 */
package com.seltevan.hcb.biz;

import android.widget.TextView;

/**
 * Null-safe helpers for server values: views that a layout may lack, and numbers that may be
 * missing or not numbers.
 */
public class Safer {

	/** 0 for null or anything that is not an integer. */
	public static int parseInt(String s) {
		if (s == null) {
			return 0;
		}
		try {
			// trim lets " 12 " parse as 12; an overflowing value such as "99999999999" also lands
			// in the catch and gives 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets the text (null shows nothing) when the view exists. */
	public static void text(TextView tv, String s) {
		if (tv != null) {
			tv.setText(s);
		}
	}

	/** Sets the text only when there is one, so the view keeps what it showed. */
	public static void textNotNull(TextView tv, String s) {
		if (tv != null && s != null) {
			tv.setText(s);
		}
	}
}
