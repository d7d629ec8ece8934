/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap SDK, which is not available:
 * an Android LocationListener that also takes the located place with its address.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
