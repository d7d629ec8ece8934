/*
 * Null-safe emptiness test: a null collection counts as empty.
 */
package com.seltevan.hcb.utils;

import java.util.Collection;

public class ListUtil {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
