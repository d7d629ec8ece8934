package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's MobclickAgent (not obtainable here). It records nothing; only
 * the one call the app makes is present.
 */
public class MobclickAgent {

	/** The real SDK flushes its pending statistics before the app exits; here, nothing to do. */
	public static void onKillProcess(Context ctx) {
	}
}
