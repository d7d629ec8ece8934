/*
 * Two-level bitmap cache: an in-memory LruCache measured in bytes, backed by a DiskCacheImpl
 * holding compressed copies. put stores into memory and then writes to disk. get checks memory
 * first; on a miss it decodes the disk copy and puts it back into memory. remove evicts only the
 * memory entry, so a later get reloads the disk copy.
 */
package com.seltevan.hcb.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Debug;
import android.support.v4.util.LruCache;

import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.LoggerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BitmapCacheImpl implements BitmapCache {
	private static final Logger LOG = LoggerFactory.getLogger(BitmapCacheImpl.class);
	private static final int IMG_QUALITY = 75;
	private static final int M = 1024 * 1024;
	/**
	 * Upper bound in bytes for the memory cache; estimateMemoryInBytesUsedByBitmaps may pick less.
	 */
	private static final int MAX_MEM_CACHE = 10 * M;

	private LruCache<String, Bitmap> memoryCache;
	private DiskCache diskCache;
	
	public BitmapCacheImpl(File file, int diskLimit) {
		memoryCache = new LruCache<String, Bitmap>((int) estimateMemoryInBytesUsedByBitmaps()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes of pixel data, so the LruCache limit is a byte count, not an entry count.
				return value.getRowBytes() * value.getHeight();
			}
		};
		// Version 1, with a disk limit in bytes chosen by the caller.
		diskCache = new DiskCacheImpl(file, 1, diskLimit);
	}
	
	@Override
	public void put(String key, Bitmap bitmap) {
		put(key, bitmap, null);
	}
	
	@Override
	public void put(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
		try {
			memoryCache.put(key, bitmap);
			// Without an explicit format, BitmapUtil.awareFormat picks one from the key. Any
			// failure is logged and swallowed, so put never throws, and the memory entry may
			// already be stored when the disk write fails.
			if (format == null) {
				format = BitmapUtil.awareFormat(key);
			}
			putToDiskCache(format, key, bitmap);
		} catch (Exception e) {
			LOG.error("Error when put bitmap to cache.");
			e.printStackTrace();
		}
	}
	
	private boolean isBitmapEnable(Bitmap bitmap) {
		return (bitmap != null && !bitmap.isRecycled());
	}
	
	@Override
	public Bitmap get(final String key) {
		Bitmap bitmap = memoryCache.get(key);
		// A recycled bitmap counts as a miss, the same as null.
		if (!isBitmapEnable(bitmap)) {
			bitmap = getFromDiskCache(key);
			if (isBitmapEnable(bitmap)) {
				memoryCache.put(key, bitmap);
			}
		}
		
		return bitmap;
	}
	
	@Override
	public void remove(String key) {
		memoryCache.remove(key);
	}

	private void putToDiskCache(final Bitmap.CompressFormat format, 
			final String key, final Bitmap bitmap) {
		diskCache.put(key, new DiskCache.CacheSaver() {
			@Override
			public void saveIn(OutputStream os) {
				// Quality 75; lossless formats ignore it, per Bitmap.compress.
				bitmap.compress(format, IMG_QUALITY, os);
			}
		});
	}
	
	private Bitmap getFromDiskCache(final String key) {
		Bitmap bitmap = null;
		InputStream is = diskCache.get(key);
		if (is != null) {
			try {
				// A decode error leaves bitmap null; the stream is closed either way.
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				// do nothing
			} finally {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		return bitmap;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static long estimateMemoryInBytesUsedByBitmaps() {
        final long memoryLimit;
        final long maxMem;
        // Before Honeycomb the limit is the fixed 10 MB and the native heap size is only logged.
        // Later it is the smaller of 10 MB and half the VM max heap: a 16 MB heap gives 8 MB, a
        // 256 MB heap gives 10 MB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    	maxMem = Debug.getNativeHeapSize();
	        memoryLimit = MAX_MEM_CACHE;
        } else {
        	final Runtime rt = Runtime.getRuntime();
	    	maxMem = rt.maxMemory();
	        memoryLimit = Math.min(MAX_MEM_CACHE, maxMem / 2);
        }
        LoggerUtil.t(LOG, "estimateMemoryInBytesUsedByBitmaps: SDK version ({}), max memory ({})MB, used ({})MB for bitmaps cache.", 
        		Build.VERSION.SDK_INT, maxMem / (float) M, memoryLimit / (float) M);
        
        return memoryLimit;
    }

}
