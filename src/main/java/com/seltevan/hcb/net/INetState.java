/*
 * A single query, isUnavailable; NetState answers it from ConnectivityManager.
 */
package com.seltevan.hcb.net;

/**
 * The device's network state; a change is announced as EventCenter EVT_NET_STATE.
 */
public interface INetState {

	boolean isUnavailable();

}
