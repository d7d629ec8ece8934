/*
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap SDK, which is not available. It
 * hands on to Android's Geocoder: the places Geocoder.getFromLocationName finds for the keyword
 * become the tips. Geocoder has no city filter, so the city argument is not used. The answer comes
 * on the main thread; rCode 0 means the search worked.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private static final int MAX_TIPS = 10;

	private final Context context;
	private final InputtipsListener listener;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestInputtips(final String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().isEmpty()) {
			throw new AMapException(AMapException.CODE_INVALID_PARAMS, "empty keyword");
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Tip> tips = new ArrayList<Tip>();
				int code = AMapException.CODE_OK;
				try {
					if (!Geocoder.isPresent()) {
						code = AMapException.CODE_NO_PROVIDER;
					} else {
						// Geocoder answers null or an empty list when it finds nothing.
						List<Address> found = new Geocoder(context).getFromLocationName(keyword, MAX_TIPS);
						if (found != null) {
							for (Address a : found) {
								String name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
								if (name != null) {
									tips.add(new Tip(name));
								}
							}
						}
					}
				} catch (IOException e) {
					code = AMapException.CODE_IO;
				}
				final int rCode = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onGetInputtips(tips, rCode);
					}
				});
			}
		}, "inputtips").start();
	}
}
