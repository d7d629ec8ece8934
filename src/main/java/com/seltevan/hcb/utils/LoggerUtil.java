/*
 * Thin pass-throughs to the given slf4j logger; the varargs array is handed on as the placeholder
 * arguments, so slf4j still does the level checks.
 */
package com.seltevan.hcb.utils;

import org.slf4j.Logger;

/**
 * Trace, debug and info logging through the caller's slf4j logger, with "{}" placeholders.
 */
public class LoggerUtil {

	public static void t(Logger logger, String format, Object... args) {
		logger.trace(format, args);
	}

	public static void d(Logger logger, String format, Object... args) {
		logger.debug(format, args);
	}

	public static void i(Logger logger, String format, Object... args) {
		logger.info(format, args);
	}
}
