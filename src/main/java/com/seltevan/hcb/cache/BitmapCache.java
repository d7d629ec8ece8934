/*
 * Bitmap cache whose put can also take the compression format for stored copies.
 */
package com.seltevan.hcb.cache;

import android.graphics.Bitmap;

public interface BitmapCache extends AbsCache<Bitmap> {

	public void put(String key, Bitmap value, Bitmap.CompressFormat format);
	
}
