/*
 * Holds the context and the event center it was given. start registers for connectivity
 * broadcasts, onReceive turns each one into an event, and isUnavailable reads the state fresh on
 * every call, so the event itself carries no state.
 */
package com.seltevan.hcb.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seltevan.hcb.biz.EventCenter;

/**
 * Reads the state from ConnectivityManager and, once started, sends EVT_NET_STATE for every
 * connectivity broadcast. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetState extends BroadcastReceiver implements INetState {
	private final Context ctx;
	private final EventCenter eventCenter;

	public NetState(Context ctx, EventCenter eventCenter) {
		this.ctx = ctx;
		this.eventCenter = eventCenter;
	}

	public void start() {
		// No events are sent before this call; registering through the context delivers the
		// broadcasts on the main thread.
		ctx.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public boolean isUnavailable() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, as in airplane mode, or one that is still connecting, both count as
		// unavailable.
		return info == null || !info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are ignored; listeners call isUnavailable to learn the new state.
		eventCenter.send(new EventCenter.HcbEvent(EventCenter.EventType.EVT_NET_STATE));
	}
}
