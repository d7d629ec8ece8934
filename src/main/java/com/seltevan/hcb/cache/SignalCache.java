/*
 * Extends AbsCache for String values and adds a get that also takes a timeout.
 */
package com.seltevan.hcb.cache;

public interface SignalCache extends AbsCache<String> {
    String get(String key,long timeout);

}
