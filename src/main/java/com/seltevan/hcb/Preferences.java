/*
 * Names the one private SharedPreferences file and its keys, and offers static helpers that read
 * or clear the login directly on that file, without going through HcbApp. The keys are
 * package-private, so only classes in this package can build entries.
 */
package com.seltevan.hcb;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltevan.hcb.utils.StringUtil;

/**
 * The user store: one SharedPreferences file that HcbApp reads and writes. The login is the uid
 * stored through HcbApp.setUid, together with the phone, password and username saved with it.
 */
public class Preferences {
	private static final String NAME = "hcb_user";

	static final String UID = "uid";
	static final String CID = "cid";
	static final String PHONE = "phone";
	static final String PASSWORD = "password";
	static final String USERNAME = "username";
	/** Followed by the uid the value belongs to. */
	static final String NICK = "nick_";
	/**
	 * Like NICK, this is followed by the uid, so each user shown keeps a thumb entry of its own.
	 */
	static final String THUMB = "thumb_";
	static final String PRICE_REG = "price_reg";
	static final String AGE_REG = "age_reg";
	static final String MILEAGE_REG = "mileage_reg";
	static final String CAR_TYPE = "car_type";
	static final String BRAND_INFO = "brand_info";

	static SharedPreferences of(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean hasLoginInfo(Context ctx) {
		// Only the stored uid is checked; the phone, password and username are not looked at.
		return StringUtil.hasUid(of(ctx).getString(UID, null));
	}

	/**
	 * Forgets the login. The nicks and thumbs kept per uid, the client id and the wish list stay.
	 */
	public static void clearLoginInfo(Context ctx) {
		// One editor removes all four keys, so they disappear together in a single apply.
		of(ctx).edit().remove(UID).remove(PASSWORD).remove(PHONE).remove(USERNAME).apply();
	}
}
