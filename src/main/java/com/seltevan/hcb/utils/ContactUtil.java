/*
 * Queries the contacts provider's phone rows and folds them into one Contact per contact id,
 * normalising each number with filterPhone first. Rows arrive sorted by display name and the
 * LinkedHashMap keeps first-seen order, so the list stays in name order.
 */
package com.seltevan.hcb.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.seltevan.hcb.model.bean.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the phone book. Numbers are kept in the form filterPhone gives, so they compare equal to
 * the numbers the server holds.
 */
public class ContactUtil {

	private static final Logger LOG = LoggerFactory.getLogger(ContactUtil.class);

	private static final String[] COLUMNS = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};

	/**
	 * Every contact that has a phone number, in name order, with all its numbers. Empty when the
	 * contacts can't be read (no provider, or no READ_CONTACTS permission).
	 */
	public static List<Contact> allPeople(Context ctx) {
		Map<Long, Contact> people = new LinkedHashMap<Long, Contact>();
		Cursor c = null;
		try {
			c = ctx.getContentResolver().query(Phone.CONTENT_URI, COLUMNS, null, null,
					Phone.DISPLAY_NAME + " ASC");
			// A null cursor (no provider) ends the loop at once and leaves the result empty.
			while (c != null && c.moveToNext()) {
				String phone = filterPhone(c.getString(2));
				// Rows whose number has no digits are dropped, so a contact with only such numbers
				// never appears.
				if (phone.isEmpty())
					continue;
				// Keyed by contact id, not by name: two contacts with the same name stay apart,
				// while the several number rows of one contact merge.
				Contact cont = people.get(c.getLong(0));
				if (cont == null) {
					cont = new Contact().setContactName(c.getString(1)).setPhones(new ArrayList<String>());
					people.put(c.getLong(0), cont);
				}
				// Numbers that only differed before normalising, e.g. "+86 138-0013-8000" and
				// "13800138000", are stored once.
				if (!cont.getPhones().contains(phone))
					cont.getPhones().add(phone);
			}
		} catch (SecurityException e) {
			LOG.warn("can't read contacts: {}", e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}
		return new ArrayList<Contact>(people.values());
	}

	/**
	 * Keeps the digits only and drops the country code 86, e.g. "+86 138-0013-8000" gives
	 * "13800138000". null gives "".
	 */
	public static String filterPhone(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086"))
			digits = digits.substring(4);
		else if (digits.startsWith("86") && digits.length() == 13)
			digits = digits.substring(2);
		return digits;
	}
}
