/*
 * Holds the last location result for 30 minutes, shared statically across Locator instances;
 * getCache returns null once that time has passed, or when nothing or null was saved.
 */
package com.seltevan.hcb.biz;

import com.amap.api.location.AMapLocation;

class LocateCache {
    private static final long LIFE_TIME = 30 * 60 * 1000; // 30分钟
    private static AMapLocation location;
    private static long time;

    static void save(AMapLocation loc) {
        location = loc;
        time = System.currentTimeMillis();
    }

    static AMapLocation getCache() {
        return (System.currentTimeMillis() - time) < LIFE_TIME ? location : null;
    }
}
