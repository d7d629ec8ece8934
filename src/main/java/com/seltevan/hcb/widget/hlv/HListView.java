/*
 * Places the children in one row from the left padding, each at its measured width, with gap
 * pixels between neighbours, and stores the row's full width as contentWidth so that the base
 * class can bound scrolling. onMeasure and onLayout add up the same widths, paddings and gaps, so
 * contentWidth equals the measured width before resolveSize clamps it.
 */
package com.seltevan.hcb.widget.hlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal list: the adapter's views side by side in one row, a small gap between them,
 * scrolled sideways when the row is wider than the view.
 */
public class HListView extends AbsHListView {
	private final int gap;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels rounded to the nearest pixel: density 2.0 gives 8.5,
		// cast to 8, and density 2.625 gives 11.
		gap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padV = getPaddingTop() + getPaddingBottom();
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The cast holds because ViewGroup converts any params that fail checkLayoutParams
			// when a child is added.
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// an item is as wide as it asks for; the row itself scrolls
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Height follows the child's requested height within the parent's spec minus the
			// vertical padding.
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
			// The gap counts only between children: three 100-px children with 10-px side paddings
			// and an 8-px gap give 20 + 300 + 16 = 336.
			width += child.getMeasuredWidth() + (i > 0 ? gap : 0);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize caps the width at the spec size under AT_MOST or EXACTLY, and the part that
		// does not fit is what scrolls.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + padV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i > 0) {
				x += gap;
			}
			// All children share one top edge at the top padding and are not centred vertically.
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Same sum as onMeasure, so maxScrollX is this value minus the view's width.
		contentWidth = x + getPaddingRight();
		// fewer or narrower items than before must not leave the row scrolled past its end
		scrollToClamped(getScrollX());
	}
}
