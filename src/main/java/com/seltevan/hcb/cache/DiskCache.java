/*
 * Contract for a stream-based disk cache: values are written through a CacheSaver and read back as
 * an InputStream, optionally filtered by a TimeChecker on the save time.
 */
package com.seltevan.hcb.cache;

import java.io.InputStream;
import java.io.OutputStream;

interface DiskCache {

	interface CacheSaver {
		void saveIn(OutputStream os) throws Exception;
	}
	
	interface TimeChecker {
		/**
		 * In DiskCacheImpl it receives the entry file's last-modified time in milliseconds, or 0
		 * when the file is missing.
		 */
		boolean isAlive(long saveTime);
	}
	
	void put(String key, CacheSaver cacheSaver);
	
	InputStream get(String key);
	
	InputStream get(String key, TimeChecker timeChecker);
	
	void remove(String key);

}
