/*
 * Adapts DiskLruCache with one value per entry; every key is hashed by Md5.encode before use. If
 * opening fails, the cache stays null and every method returns at once or yields null. put
 * replaces any old entry, writes through the saver, commits and flushes, and aborts the edit on
 * failure. get with a TimeChecker judges the entry by its file's last-modified time.
 */
package com.seltevan.hcb.cache;

import com.seltevan.hcb.utils.Md5;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DiskCacheImpl implements DiskCache {
	private DiskLruCache cache;
	
	public DiskCacheImpl(File file, int version, int limitSize) {
		try {
			cache = DiskLruCache.open(file, version, 1, limitSize);
		} catch (IOException e) {}
	}
	
	@Override
	public void put(String key, CacheSaver cacheSaver) {
		if (cache == null || cacheSaver == null) {
			return;
		}
		
		key = Md5.encode(key);
		DiskLruCache.Editor editor = null;
		try {
			// The old snapshot is closed before removal so that its open file streams are
			// released.
			DiskLruCache.Snapshot old = cache.get(key);
			if (old != null) {
				old.close();
				cache.remove(key);
			}
			editor = cache.edit(key);
			if (editor != null) {
				OutputStream os = null;
				try {
					os = editor.newOutputStream(0);
					cacheSaver.saveIn(os);
					// Flushing right after commit writes the journal, so the entry outlives the
					// process.
					editor.commit();
					cache.flush();
				} finally {
					try {
						os.close();
					} catch (Exception e) {/* do nothing */}
				}
			}
		} catch (Exception e) {
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (Exception e1) {/* do nothing */}
		}
	}

	@Override
	public InputStream get(String key) {
		return get(key, null);
	}
	
	@Override
	public InputStream get(String key, TimeChecker timeChecker) {
		if (cache == null) {
			return null;
		}
		key = Md5.encode(key);
		// getCreateTime gives 0 for a missing file, so the checker decides whether such an entry
		// passes.
		if (timeChecker != null && !timeChecker.isAlive(getCreateTime(key))) {
			return null;
		}
		InputStream is = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = cache.get(key);
		} catch (IOException e) {}
		// The caller owns this stream and closes it, as BitmapCacheImpl.getFromDiskCache does.
		if (snapshot != null) {
			is = snapshot.getInputStream(0);
		}
		return is;
	}
	
	private long getCreateTime(String key) {
		File file = new File(genCacheFilename(key));
		return (file != null && file.exists()) ? file.lastModified() : 0;
	}
	
	private String genCacheFilename(String key) {
		// Matches DiskLruCache's clean file name for value index 0: the hashed key plus ".0".
		return cache.getDirectory().getAbsolutePath() + "/" + key + ".0";
	}

	@Override
	public void remove(String key) {
		if (cache == null || key == null) {
			return;
		}
		
		try {
			// Hashed here too, so it matches the name that put stored the entry under.
			cache.remove(Md5.encode(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
