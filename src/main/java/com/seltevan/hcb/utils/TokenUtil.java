/*
 * Builds a token by passing the user id, the current hour string from FormatUtil and the password,
 * joined in that order, to Md5.encode; the token stays the same within a clock hour and changes at
 * the next.
 */
package com.seltevan.hcb.utils;

import com.seltevan.hcb.HcbApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUtil {
	private static final Logger LOG = LoggerFactory.getLogger(TokenUtil.class);
    public static String genToken() {
    	String password = HcbApp.getSelf().getPassword();
    	String time = genDateTime();
    	String uid = HcbApp.getSelf().getUid();
    	LoggerUtil.t(LOG, "   time:" + time +
    			"   uid:" + uid);
    	return Md5.encode(uid + time + password);
    }
    
    private static String genDateTime() {
    	return FormatUtil.getTokenDateString();
    }
}
