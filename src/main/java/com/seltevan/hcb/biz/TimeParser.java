/*
 * Parses server time strings with a fresh SimpleDateFormat per call, so no formatter is shared
 * across threads. It labels a time by Chinese month name and two-digit day in the device's time
 * zone. Unreadable input is logged; it and null yield null internally and "" from the label
 * methods, and setServerTime then keeps the previous offset.
 */
package com.seltevan.hcb.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss". Keeps how far the server clock is from this one, and
 * labels a time by month and day.
 */
public class TimeParser {
	private static final Logger LOG = LoggerFactory.getLogger(TimeParser.class);
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
		"七月", "八月", "九月", "十月", "十一月", "十二月"};

	/** Server time minus local time, in ms. */
	private static volatile long serverOffset;

	public static void setServerTime(String sysTime) {
		Date d = parse(sysTime);
		if (d != null) {
			serverOffset = d.getTime() - System.currentTimeMillis();
		}
	}

	/** "2015-03-08 10:00:00" gives "三月"; an unreadable time gives "". */
	public static String chinaMonthFrom(String time) {
		Calendar c = calendarOf(time);
		// Calendar.MONTH is 0-based, so March (2) picks MONTHS[2].
		return c == null ? "" : MONTHS[c.get(Calendar.MONTH)];
	}

	/** "2015-03-08 10:00:00" gives "08"; an unreadable time gives "". */
	public static String dayOfMonthFrom(String time) {
		Calendar c = calendarOf(time);
		// Locale.US keeps the digits ASCII; day 8 becomes "08".
		return c == null ? "" : String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
	}

	private static Calendar calendarOf(String time) {
		Date d = parse(time);
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.US).parse(time);
		} catch (ParseException e) {
			LOG.warn("bad time: {}", time);
			return null;
		}
	}
}
