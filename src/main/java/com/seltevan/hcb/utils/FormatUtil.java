/*
 * Static helpers that format the current time as text, parse such text back to epoch milliseconds,
 * render byte counts and second counts for display, and convert dip or sp values to pixels using
 * the system display metrics.
 */
package com.seltevan.hcb.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {
	
	/**
	 * A new SimpleDateFormat is created on every call, so no formatter instance is shared between
	 * callers; the time is rendered in the default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateString() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(System.currentTimeMillis());
		return sf.format(d);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTokenDateString() {
		// Hour precision means that calls at 10:05 and at 10:55 on the same day return equal
		// strings.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH");
		Date d = new Date(System.currentTimeMillis());
		return sf.format(d);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long getDateMs(String createTime) {
		// Stays 0 when the text does not match "yyyy-MM-dd HH:mm:ss", so callers cannot tell a
		// parse failure from the epoch itself.
		long ms = 0;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sf.parse(createTime);
			ms = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ms;
	}
	
	@SuppressLint("DefaultLocale")
	public static String getSizeString(int size) {
		// Example: 524288 bytes gives 0.5, which is below 1, so the result is 524288 >> 10,
		// "512K"; 1572864 gives 1.5 and "1.5M".
		float sizeMb = size / 1048576.0f;
		if (sizeMb < 1) {
			return String.format("%dK", size >> 10);
		} else {
			return new DecimalFormat("##.#").format(sizeMb) + "M";
		}
	}
	
	public static String mmssFromSecond(int second) {
		int ss = second % 60;
		// Minutes do not wrap at 60: 3725 seconds gives mm 62, ss 5 and "62:05".
		int mm = second / 60;
		return addPreZero(mm) + ":" + addPreZero(ss);
	}
	
	private static String addPreZero(int d) {
		return (d < 10 ? "0" : "") + d;
	}
	
	public static int pixOfDip(float dip) {
		// Rounds to the nearest pixel: with density 1.5, 3 dip is 4.5 and becomes 5. The metrics
		// come from Resources.getSystem(), not from an activity's Context.
		float scale = getDisplayMetrics().density;
		return Math.round(scale * dip);
	}
	
	public static int pixOfSp(float sp) {
		float scale = getDisplayMetrics().scaledDensity;
		return Math.round(scale * sp);
	}

	private static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

}
