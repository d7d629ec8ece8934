/*
 * Splits its height into 26 equal rows, one per letter, and maps a touch's y to a row the same way
 * it draws them. choose holds the highlighted row, -1 when idle. A touch reports a letter only
 * when the row changes, and lifting or cancelling clears the highlight and hides the dialog text.
 */
package com.seltevan.hcb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.FormatUtil;

/**
 * The A–Z index bar beside the brand list. Touching or sliding over it reports the letter under
 * the finger and shows that letter big in the text view given by {@link #setTextView}.
 */
public class PickCarSideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickCarSideBar(Context context) {
		super(context);
	}

	public PickCarSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(FormatUtil.pixOfSp(12));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == choose ? R.color.txt_orange : R.color.txt_second));
			paint.setFakeBoldText(i == choose);
			// Row i spans rowHeight*i to rowHeight*(i+1); the baseline sits descent above the
			// row's bottom so descenders stay inside the row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same split as onDraw: with a height of 520 px each row is 20 px, so y 45 gives 45/520*26
		// = 2.25, row 2, "C". A touch dragged above or below the bar gives an index outside 0..25
		// and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			setBackgroundColor(0);
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		// Covers DOWN and MOVE: the bar stays shaded while the finger is on it.
		default:
			setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the whole gesture, so MOVE and UP still reach this
		// view after DOWN.
		return true;
	}
}
