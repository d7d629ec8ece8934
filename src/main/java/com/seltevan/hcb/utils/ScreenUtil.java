/*
 * Reads screen figures from the DisplayMetrics of the given context's resources: the density in
 * dpi and the width in pixels.
 */
package com.seltevan.hcb.utils;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {

	public static int getScreenDpi(Activity act) {
		return act.getResources().getDisplayMetrics().densityDpi;
	}

	/** In pixels. */
	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
