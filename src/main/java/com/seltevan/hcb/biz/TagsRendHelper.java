/*
 * Colors each "#tag#" occurrence in a TextView with a ClickableSpan and routes taps itself. The
 * touch listener finds the span under the finger through spanAt and calls it, and any other tap
 * goes to the view's click listener, which reports null. The listener passed in is held by every
 * span and by both view listeners.
 */
package com.seltevan.hcb.biz;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltevan.hcb.R;

import java.util.List;

/**
 * 带标签的文本：正文中的每个 "#标签#" 染色并可点击。
 */
public class TagsRendHelper {

	public interface TagTextListener {
		/**
		 * @param tag 被点的标签；点在标签以外时为 null
		 */
		void onPartClick(String tag);
	}

	/**
	 * Marks every "#tag#" of text for each tag in tags. A tap on a mark reports its tag, a tap
	 * anywhere else in the view reports null.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setTagText(TextView tv, String text, List<String> tags, final TagTextListener l) {
		final int color = tv.getResources().getColor(R.color.tag_color);
		SpannableString ss = new SpannableString(text);
		for (final String tag : tags) {
			String mark = "#" + tag + "#";
			// Searching again after the end of each mark finds every separate occurrence: in "#a#
			// x #a#" the mark "#a#" spans 0 to 3 and 6 to 9, then the search from 9 ends.
			for (int start = text.indexOf(mark); start >= 0; start = text.indexOf(mark, start + mark.length())) {
				ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						l.onPartClick(tag);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(color);
						ds.setUnderlineText(false);
					}
				}, start, start + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(ss);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onPartClick(null);
			}
		});
		// The tap is resolved here instead of by LinkMovementMethod, which would fire both the span
		// and the view's own click.
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					ClickableSpan span = spanAt((TextView) v, e);
					if (span != null) {
						span.onClick(v);
					} else {
						v.performClick();
					}
				}
				// Consuming DOWN and UP keeps them from the TextView's own touch handling, so its
				// click listener runs only through performClick on a miss.
				return e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP;
			}
		});
	}

	private static ClickableSpan spanAt(TextView tv, MotionEvent e) {
		Layout layout = tv.getLayout();
		if (layout == null || !(tv.getText() instanceof Spanned)) {
			return null;
		}
		// Touch coordinates are moved into layout space by removing padding and adding scroll.
		int x = (int) e.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
		int y = (int) e.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(off, off, ClickableSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}
}
