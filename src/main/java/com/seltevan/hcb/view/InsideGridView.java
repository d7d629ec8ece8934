/*
 * Changes only measuring: the height spec is replaced by a very large AT_MOST, so GridView sizes
 * itself to fit every row.
 */
package com.seltevan.hcb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so it can sit inside a ScrollView without a scroll
 * of its own.
 */
public class InsideGridView extends GridView {

	public InsideGridView(Context context) {
		super(context);
	}

	public InsideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits beside it.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
