/*
 * Lets a toggled praise show at once over server-loaded values, keyed by nid in one unsynchronized
 * HashMap. praiseUnsync records the toggle against the counter the notice was loaded with, and
 * praiseSync sets the state the server answered. isPraised and getCount read that state back, and
 * remove drops the record.
 */
package com.seltevan.hcb.biz;

import java.util.HashMap;
import java.util.Map;

/**
 * Local praise state laid over the server's, per nid. A notice keeps the praise counter it was
 * loaded with, while its praised flag is changed after each toggle; so the keeper remembers, for
 * that counter, which state it belonged to, and counts from there. A different counter means fresh
 * server data, and the server's values are shown.
 */
public class PraiseKeeper {

	private static class Praise {
		/** The server counter and the praised state that goes with it. */
		final int count;
		final boolean origin;
		boolean praised;

		Praise(int count, boolean origin) {
			this.count = count;
			this.origin = origin;
		}

		/**
		 * The difference the toggle makes to the server's counter: 1, -1 or 0.
		 */
		int offset() {
			return (praised ? 1 : 0) - (origin ? 1 : 0);
		}
	}

	private final Map<String, Praise> praises = new HashMap<String, Praise>();

	public boolean isPraised(String nid, boolean praised) {
		Praise p = praises.get(nid);
		return p == null ? praised : p.praised;
	}

	public int getCount(String nid, int count) {
		Praise p = praises.get(nid);
		return p == null || p.count != count ? count : count + p.offset();
	}

	/**
	 * Shows praised before the server has answered, and returns the count to show. The first call
	 * for a counter is the user's toggle, so the state before it is the opposite of praised.
	 */
	public int praiseUnsync(String nid, boolean praised, int count) {
		Praise p = praises.get(nid);
		if (p == null || p.count != count) {
			// Take a server count of 5, toggled to praised. origin is false and the result is 5 +
			// 1 = 6; toggling back to false on the same count keeps this record and returns 5.
			p = new Praise(count, !praised);
			praises.put(nid, p);
		}
		p.praised = praised;
		return count + p.offset();
	}

	/** The server's answer to the toggle. */
	public void praiseSync(String nid, boolean praised) {
		Praise p = praises.get(nid);
		if (p != null) {
			p.praised = praised;
		}
	}

	public void remove(String nid) {
		praises.remove(nid);
	}
}
