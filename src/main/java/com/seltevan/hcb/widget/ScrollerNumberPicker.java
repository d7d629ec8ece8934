/*
 * Draws every row relative to the middle: row i sits (i - selected) row heights from the centre,
 * shifted by offset. Dragging adds to offset, and whenever it passes half a row the selection
 * steps by one and offset is pulled back by a full row. So selected is always the row nearest the
 * middle and offset stays within half a row. Release zeroes offset, snapping that row into place.
 */
package com.seltevan.hcb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.FormatUtil;

import java.util.ArrayList;

/**
 * A wheel of strings: the selected row sits in the middle between two lines, two rows show above
 * and below it. Dragging moves the rows; on release the wheel settles on the row in the middle and
 * reports it through {@link OnSelectListener#endSelect}.
 */
public class ScrollerNumberPicker extends View {
	private static final int SHOW_COUNT = 5;
	/**
	 * Fixed once at class load from the dip size; five of these make the default height.
	 */
	private static final int ITEM_HEIGHT = FormatUtil.pixOfDip(40);

	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	/** Pixels the rows are dragged away from the selected row's place. */
	private float offset;
	private float lastY;
	private OnSelectListener onSelectListener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public ScrollerNumberPicker(Context context) {
		super(context);
		init();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.txt_orange));
		linePaint.setStrokeWidth(FormatUtil.pixOfDip(1));
	}

	public interface OnSelectListener {
		/** The wheel came to rest on row id. */
		void endSelect(int id, String text);

		/** The wheel is being dragged; row id is in the middle now. */
		void selecting(int id, String text);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * The list is kept, not copied, and the wheel goes back to row 0; set the data before
	 * setDefault, which clamps against its size.
	 */
	public void setData(ArrayList<String> data) {
		this.data = data;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** Selects row index; an index past either end selects the nearest row. */
	public void setDefault(int index) {
		// With an empty list this gives max(0, -1) = 0, so selected stays 0 and getSelectedText
		// still returns "".
		selected = Math.max(0, Math.min(index, data.size() - 1));
		offset = 0;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	/** The text of the selected row, "" when the wheel is empty. */
	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public int getListSize() {
		return data.size();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = ITEM_HEIGHT * SHOW_COUNT;
		// Only an exact height from the layout overrides the five-row default; wrap_content or
		// AT_MOST keeps five rows.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - ITEM_HEIGHT / 2f, getWidth(), centerY - ITEM_HEIGHT / 2f, linePaint);
		canvas.drawLine(0, centerY + ITEM_HEIGHT / 2f, getWidth(), centerY + ITEM_HEIGHT / 2f, linePaint);
		for (int i = 0; i < data.size(); i++) {
			float rowY = centerY + (i - selected) * ITEM_HEIGHT + offset;
			// Rows more than one row beyond either edge are skipped, so a long list draws only the
			// few rows near the middle.
			if (rowY < -ITEM_HEIGHT || rowY > getHeight() + ITEM_HEIGHT) {
				continue;
			}
			boolean middle = Math.abs(rowY - centerY) < ITEM_HEIGHT / 2f;
			textPaint.setTextSize(FormatUtil.pixOfSp(middle ? 20 : 16));
			textPaint.setColor(middle ? Color.BLACK : Color.GRAY);
			// Centres the text on rowY: ascent is negative, so subtracting half of ascent plus
			// descent moves the baseline below rowY by half the text height.
			float baseline = rowY - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(data.get(i), x, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int old = selected;
			// E.g. with ITEM_HEIGHT 120 and selected 3: a 70 px drag down makes offset 70, over
			// 60, so selected becomes 2 and offset -50, leaving row 2 just 50 px above the middle.
			while (offset > ITEM_HEIGHT / 2f && selected > 0) {
				selected--;
				offset -= ITEM_HEIGHT;
			}
			while (offset < -ITEM_HEIGHT / 2f && selected < data.size() - 1) {
				selected++;
				offset += ITEM_HEIGHT;
			}
			// The first and last rows cannot be dragged further than half a row off the middle.
			offset = Math.max(-ITEM_HEIGHT / 2f, Math.min(ITEM_HEIGHT / 2f, offset));
			if (old != selected && onSelectListener != null) {
				onSelectListener.selecting(selected, getSelectedText());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps without animation: the selected row jumps to the middle, and endSelect fires
			// even when the row did not change.
			offset = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		return true;
	}
}
