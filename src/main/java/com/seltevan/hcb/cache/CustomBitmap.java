/*
 * Keeps circular or rounded-corner copies of bitmaps in its own byte-sized LruCache. On a miss,
 * get takes the original from the backing BitmapCache and shapes it through
 * BitmapUtil.createRelativeCornerImage. It caches the result under the original key plus the type
 * name, then evicts the original from the backing cache. It returns null when neither cache has a
 * usable bitmap.
 */
package com.seltevan.hcb.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomBitmap {
	private static final Logger LOG = LoggerFactory.getLogger(CustomBitmap.class);
	
	private final LruCache<String, Bitmap> memoryCache;
	private final BitmapCache originCache;
	
	public enum Type {
		CIRCLE, ROUND
	}
	
	public CustomBitmap(int memLimit, BitmapCache originCache) {
		this.originCache = originCache;
		memoryCache = new LruCache<String, Bitmap>(memLimit) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	
	public Bitmap get(final String key, final Type type) {
		String customKey = customKey(key, type);
		Bitmap bitmap = memoryCache.get(customKey);
		if (!isBitmapEnable(bitmap)) {
			bitmap = getOrigin(key);
			if (isBitmapEnable(bitmap)) {
				LoggerUtil.t(LOG, "create {} Image for {}", type.name(), key);
				// Corner rate passed to createRelativeCornerImage: 0.5 for CIRCLE, 0.06 for ROUND.
				float rate = 0.5f;
				if (Type.CIRCLE != type) {
					rate = 0.06f;
				}
				bitmap = BitmapUtil.createRelativeCornerImage(bitmap, rate);
				put(customKey, bitmap);
				// With BitmapCacheImpl as the backing cache, only the memory copy of the original
				// goes; its disk copy stays.
				removeOrigin(key);
			}
		}
		return bitmap;
	}

	private void removeOrigin(String key) {
		originCache.remove(key);
	}
	
	public void remove(String key, Type type) {
		memoryCache.remove(customKey(key, type));
	}
	
	private String customKey(String key, Type type) {
		// Key "img1" with CIRCLE gives "img1CIRCLE", so each shape of one image is cached apart.
		return key + type.name();
	}
	
	private Bitmap getOrigin(final String key) {
		return originCache.get(key);
	}
	
	private void put(String key, Bitmap value) {
		try {
			memoryCache.put(key, value);
		} catch (Exception e) {
			LOG.error("Error when put bitmap to cache.");
			e.printStackTrace();
		}
	}
	
	private boolean isBitmapEnable(Bitmap bitmap) {
		return (bitmap != null && !bitmap.isRecycled());
	}
}
