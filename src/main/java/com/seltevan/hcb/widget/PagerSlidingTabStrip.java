/*
 * Keeps a LinearLayout of title TextViews inside a horizontal scroll view and draws the indicator
 * itself in onDraw. setViewPager builds the tabs and installs a PageListener. From then on
 * onPageScrolled feeds scrollPos and scrollOffset, which onDraw interpolates between two tabs'
 * edges, and onPageSelected moves the orange title colour. The pager must already have its
 * adapter, and tabs are built only in setViewPager, so call it again when the page count changes.
 */
package com.seltevan.hcb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.hcb.R;

/**
 * The tab titles of a ViewPager in a row, taken from its adapter's getPageTitle. A tap on a title
 * switches to its page; the current title is orange and a bar under it follows the paging.
 * Titles share the width evenly, and the row scrolls when they don't fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsBox;
	private final Paint paint = new Paint();
	private final int indicatorHeight, lineHeight, tabPadding;

	private ViewPager pager;
	/** The page the bar starts from and how far (0..1) it has moved towards the next. */
	private int scrollPos;
	private float scrollOffset;
	private int selectedPos;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport lets the weighted tabs stretch to the full width when they fit;
		// setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsBox = new LinearLayout(context);
		addView(tabsBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float dp = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * dp);
		lineHeight = Math.max(1, (int) dp);
		tabPadding = (int) (16 * dp);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsBox.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		// Replaces any listener set earlier on the pager through the same setter.
		pager.setOnPageChangeListener(new PageListener());
		scrollPos = selectedPos = pager.getCurrentItem();
		scrollOffset = 0;
		updateTabColors();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// A width of 0 with weight 1 gives every tab an equal share of the row.
		tabsBox.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	private void updateTabColors() {
		for (int i = 0; i < tabsBox.getChildCount(); i++) {
			int color = i == selectedPos ? R.color.txt_orange : R.color.txt_second;
			((TextView) tabsBox.getChildAt(i)).setTextColor(getResources().getColor(color));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsBox.getChildCount() == 0)
			return;
		int h = getHeight();
		paint.setColor(getResources().getColor(R.color.bg_light_gray));
		// A thin grey base line across the whole tab row, drawn first so the indicator covers it.
		canvas.drawRect(0, h - lineHeight, tabsBox.getWidth(), h, paint);

		View tab = tabsBox.getChildAt(scrollPos);
		float left = tab.getLeft(), right = tab.getRight();
		// Between pages the bar's edges move linearly towards the next tab: at offset 0.25, going
		// from a tab spanning 0–100 to one spanning 100–260, left becomes 25 and right 140.
		if (scrollOffset > 0 && scrollPos < tabsBox.getChildCount() - 1) {
			View next = tabsBox.getChildAt(scrollPos + 1);
			left += scrollOffset * (next.getLeft() - left);
			right += scrollOffset * (next.getRight() - right);
		}
		paint.setColor(getResources().getColor(R.color.txt_orange));
		canvas.drawRect(left, h - indicatorHeight, right, h, paint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		private int state = ViewPager.SCROLL_STATE_IDLE;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrollPos = position;
			scrollOffset = positionOffset;
			// Keeps the moving bar in the middle of the strip when the titles are wider than it.
			View tab = tabsBox.getChildAt(position);
			if (tab != null)
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPos = position;
			updateTabColors();
			// A page set without paging (setCurrentItem before layout) gets no onPageScrolled.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollPos = position;
				scrollOffset = 0;
				invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Tracked so onPageSelected can tell a drag or settle, which keeps sending
			// onPageScrolled, from a jump made while idle.
			this.state = state;
		}
	}
}
