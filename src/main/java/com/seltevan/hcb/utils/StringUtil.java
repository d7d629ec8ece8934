/*
 * String tests that treat null as empty; hasUid builds on isEmpty, so null, "" and "0" all mean no
 * user.
 */
package com.seltevan.hcb.utils;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A real user id: not empty and not "0", the id the server gives nobody. */
	public static boolean hasUid(String uid) {
		return !isEmpty(uid) && !"0".equals(uid);
	}
}
