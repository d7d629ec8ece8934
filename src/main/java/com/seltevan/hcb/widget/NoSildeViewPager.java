/*
 * Turns off ViewPager's drag handling by never intercepting and never consuming touches.
 */
package com.seltevan.hcb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: its pages change only through setCurrentItem, as the main tabs
 * do.
 */
public class NoSildeViewPager extends ViewPager {

	public NoSildeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go straight to the page's own views.
		return false;
	}

	/**
	 * false leaves the touch unhandled here, so the pager never starts a page drag from it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
