/*
 * Stand-in for com.amap.api.location.LocationManagerProxy of the AMap SDK, which is not available.
 * It hands on to Android's LocationManager ("lbs" = the network provider, with GPS as the fallback
 * while GPS is enabled) and fills in the address of each fix with Android's Geocoder. Every answer
 * reaches the listener on the main thread as an AMapLocation; a failed request answers with an
 * AMapLocation whose getAMapException() carries a non-zero code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.List;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager lm;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/** A negative minTime asks for one fix only; otherwise fixes keep coming as Android sends them. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String p = LocationManager.GPS_PROVIDER.equals(provider) ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		if (!lm.isProviderEnabled(p) && gpsEnable) {
			p = LocationManager.GPS_PROVIDER;
		}
		if (!lm.isProviderEnabled(p)) {
			fail(provider, listener, new AMapException(AMapException.CODE_NO_PROVIDER, "location provider disabled"));
			return;
		}
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				resolve(location, listener);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		try {
			if (minTime < 0) {
				lm.requestSingleUpdate(p, relay, Looper.getMainLooper());
			} else {
				lm.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			fail(provider, listener, new AMapException(AMapException.CODE_NO_PROVIDER, "no location permission"));
		}
	}

	/** Looks up the address of the fix off the main thread, then answers on the main thread. */
	private void resolve(final Location fix, final AMapLocationListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AMapLocation loc = new AMapLocation(fix);
				try {
					// Geocoder answers null or an empty list when it knows no address.
					List<Address> found = Geocoder.isPresent()
							? new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
					if (found == null || found.isEmpty()) {
						loc.setAMapException(new AMapException(AMapException.CODE_NO_ADDRESS, "no address for the location"));
					} else {
						Address a = found.get(0);
						loc.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
						loc.setStreet(a.getThoroughfare() != null ? a.getThoroughfare() : a.getAddressLine(0));
						loc.setPoiName(a.getFeatureName());
					}
				} catch (IOException e) {
					loc.setAMapException(new AMapException(AMapException.CODE_IO, e.getMessage()));
				}
				answer(listener, loc);
			}
		}, "regeocode").start();
	}

	private void fail(String provider, AMapLocationListener listener, AMapException e) {
		AMapLocation loc = new AMapLocation(provider);
		loc.setAMapException(e);
		answer(listener, loc);
	}

	private void answer(final AMapLocationListener listener, final AMapLocation loc) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(loc);
			}
		});
	}
}
