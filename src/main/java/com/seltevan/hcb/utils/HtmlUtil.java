/*
 * Builds a styled CharSequence from Section runs: each run's text is appended and, when it has a
 * colour, covered by a ForegroundColorSpan over exactly its own characters.
 */
package com.seltevan.hcb.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Builds one text out of runs that each have their own colour, e.g. "name回复name:  content".
 */
public class HtmlUtil {

	public static class Section {
		private final String text;
		private String color;

		public Section(String text) {
			this.text = text;
		}

		/**
		 * @param color "#RRGGBB" (or "#AARRGGBB")
		 */
		public Section setColor(String color) {
			this.color = color;
			return this;
		}
	}

	/**
	 * Joins the sections in order; a section without a colour keeps the view's own text colour.
	 */
	public static CharSequence formatString(List<Section> sections) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (Section s : sections) {
			int start = sb.length();
			// String.valueOf turns a null text into "null" instead of throwing.
			sb.append(String.valueOf(s.text));
			if (s.color != null) {
				// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the colour;
				// Color.parseColor throws on a malformed colour string.
				sb.setSpan(new ForegroundColorSpan(Color.parseColor(s.color)), start, sb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}
}
