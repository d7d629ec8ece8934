/*
 * Adapts the byte-level DiskCacheImpl to strings. put hands an encoder callback to the disk cache,
 * get reads the returned stream back into a string, and the timed get passes a TimeChecker that
 * compares the save time with now. A missing or expired entry, and any read failure, come back as
 * null.
 */
package com.seltevan.hcb.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache of strings (UTF-8) over DiskCacheImpl. A timeout is the age in milliseconds past
 * which an entry counts as missing.
 */
class SignalCacheImpl implements SignalCache {
	private static final String UTF8 = "UTF-8";

	private final DiskCache diskCache;

	public SignalCacheImpl(File file, int version, int limitSize) {
		diskCache = new DiskCacheImpl(file, version, limitSize);
	}

	@Override
	public String get(String key) {
		return read(diskCache.get(key));
	}

	@Override
	public String get(String key, final long timeout) {
		return read(diskCache.get(key, new DiskCache.TimeChecker() {
			@Override
			public boolean isAlive(long saveTime) {
				// The comparison is strict: an entry saved exactly timeout ms ago, say 60000 of
				// 60000, is already dead.
				return System.currentTimeMillis() - saveTime < timeout;
			}
		}));
	}

	@Override
	public void put(String key, final String value) {
		diskCache.put(key, new DiskCache.CacheSaver() {
			@Override
			public void saveIn(OutputStream os) throws Exception {
				os.write(value.getBytes(UTF8));
			}
		});
	}

	@Override
	public void remove(String key) {
		diskCache.remove(key);
	}

	private String read(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toString(UTF8);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				// The stream is closed in every case and a close failure is ignored, since the
				// text is already read or lost.
				is.close();
			} catch (IOException e) {}
		}
	}
}
