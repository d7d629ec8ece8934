/*
 * Builds one scroll-and-frame helper per view from Build.VERSION.SDK_INT: API 16 and up get
 * ViewHelper16, 14 and 15 get ViewHelper14, and older levels get ViewHelperDefault.
 */
package com.seltevan.hcb.widget.hlv.util;

import android.os.Build;
import android.view.View;

import com.seltevan.hcb.widget.hlv.util.v14.ViewHelper14;
import com.seltevan.hcb.widget.hlv.util.v16.ViewHelper16;

/**
 * Picks the helper that matches the running API level, so the list can scroll and animate
 * without calling View methods the device lacks.
 */
public class ViewHelperFactory {

	public static ViewHelperDefault create(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return new ViewHelper16(view);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new ViewHelper14(view);
		}
		return new ViewHelperDefault(view);
	}

	/**
	 * Works on every API level; the versioned helpers override it with the direct View calls.
	 */
	public static class ViewHelperDefault {
		/** One animation frame, for levels without View.postOnAnimation. */
		private static final int FRAME_DELAY = 16;

		protected final View view;

		public ViewHelperDefault(View view) {
			this.view = view;
		}

		public boolean isHardwareAccelerated() {
			return false;
		}

		public void setScrollX(int value) {
			// Only the horizontal offset changes; the current vertical scroll is passed back
			// unchanged.
			view.scrollTo(value, view.getScrollY());
		}

		public void postOnAnimation(Runnable action) {
			// A fixed delay approximates one frame, so steps on these levels are not tied to the
			// display's refresh.
			view.postDelayed(action, FRAME_DELAY);
		}
	}
}
