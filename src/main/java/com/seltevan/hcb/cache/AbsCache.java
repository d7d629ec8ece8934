/*
 * String-keyed cache contract: get, put and remove one value of type V.
 */
package com.seltevan.hcb.cache;

interface AbsCache<V> {

	V get(String key);
	
	void put(String key, V value);
	
	void remove(String key);
	
}
