/*
 * Keeps one listener list per event type and delivers each sent event to the listeners of its
 * type, in registration order. Delivery happens on the thread of the handler given at
 * construction: a send from that thread runs the listeners before send returns, while a send from
 * any other thread is queued. Helper methods build the common events and attach the notice id
 * where one applies.
 */
package com.seltevan.hcb.biz;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus. Listeners register per type and are always called on the main thread:
 * an event sent from a worker is posted to the main handler.
 */
public class EventCenter {

	public interface EventListener {
		void onEvent(HcbEvent e);
	}

	public enum EventType {
		EVT_NET_STATE, EVT_LOGIN, EVT_LOGOUT, EVT_PROFILE_CHANGED, EVT_NOTICE_CREATE, EVT_NOTICE_DELETED,
		EVT_COMMENT_CREATED, EVT_COMMENT_DELETED, EVT_CIRCLE_CREATE, EVT_CONTACTS_UPLOADED
	}

	/** params stays null unless the event carries data (the notice id under "nid"). */
	public static class HcbEvent {
		public final EventType type;
		public Map<String, Object> params;

		public HcbEvent(EventType type) {
			this.type = type;
		}
	}

	/**
	 * The only params key set here; listeners read the notice id under it.
	 */
	private static final String NID = "nid";

	private final Handler handler;
	/**
	 * The constructor gives every type its list, so get never returns null. Copy-on-write lists
	 * let a listener unregister itself, or others, during dispatch without disturbing the loop.
	 */
	private final Map<EventType, List<EventListener>> listeners = new EnumMap<EventType, List<EventListener>>(EventType.class);

	public EventCenter(Handler handler) {
		this.handler = handler;
		for (EventType type : EventType.values()) {
			listeners.put(type, new CopyOnWriteArrayList<EventListener>());
		}
	}

	public void registEvent(EventListener l, EventType type) {
		List<EventListener> list = listeners.get(type);
		// A listener already in the list is not added again, so repeated registration still means
		// one call per event.
		if (!list.contains(l)) {
			list.add(l);
		}
	}

	public void unregistEvent(EventListener l, EventType type) {
		// Removing a listener that was never registered changes nothing.
		listeners.get(type).remove(l);
	}

	public void send(final HcbEvent e) {
		if (Looper.myLooper() == handler.getLooper()) {
			dispatch(e);
		} else {
			// The posted event is dispatched later, so listeners registered or removed in the
			// meantime change who receives it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(e);
				}
			});
		}
	}

	private void dispatch(HcbEvent e) {
		for (EventListener l : listeners.get(e.type)) {
			l.onEvent(e);
		}
	}

	public void evtLogin() {
		send(new HcbEvent(EventType.EVT_LOGIN));
	}

	public void evtLogout() {
		send(new HcbEvent(EventType.EVT_LOGOUT));
	}

	public void evtNoticeCreate() {
		send(new HcbEvent(EventType.EVT_NOTICE_CREATE));
	}

	public void evtNtcDeleted(String nid) {
		send(withNid(EventType.EVT_NOTICE_DELETED, nid));
	}

	public void evtCmtCreated(String nid) {
		send(withNid(EventType.EVT_COMMENT_CREATED, nid));
	}

	public void evtCmtDeleted(String nid) {
		send(withNid(EventType.EVT_COMMENT_DELETED, nid));
	}

	/**
	 * For evtNtcDeleted with nid "42", this returns an event whose params map holds "42" under the
	 * nid key.
	 */
	private static HcbEvent withNid(EventType type, String nid) {
		HcbEvent e = new HcbEvent(type);
		e.params = new HashMap<String, Object>();
		e.params.put(NID, nid);
		return e;
	}
}
