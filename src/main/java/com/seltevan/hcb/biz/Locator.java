/*
 * Wraps the AMap SDK for one-shot network location and keyword place suggestions. getLocation
 * serves LocateCache first. On a miss it remembers the listener, and activate asks the location
 * manager for a fix. The fix arrives in onLocationChanged, is cached by onResult and is posted to
 * the listener on the app's UI handler. getNearby runs an Inputtips query whose answer goes
 * through onTips, which likewise posts to the UI handler; since both listeners live in fields, a
 * Locator serves one pending location request and one current search at a time.
 */
package com.seltevan.hcb.biz;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.seltevan.hcb.HcbApp;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Locator implements AMapLocationListener {
    private static final Logger LOG = LoggerFactory.getLogger(Locator.class);
    private final Activity act;
    private final Handler uiHandler;
    private LocationManagerProxy mAMapLocationManager;
    private LocatorListener listener;
    private SearchListener searchListener;

    public Locator(Activity act) {
        this.act = act;
        uiHandler = HcbApp.getSelf().getHandler();
    }

    public void getLocation(LocatorListener listener) {
        AMapLocation result = LocateCache.getCache();
        if (null != result) {
            // A cache hit is delivered synchronously on the calling thread, not through the UI
            // handler.
            if (null != listener)
                listener.onLocation(result);
            return;
        }

        this.listener = listener;
        activate(); // 取异步方式
    }

    /** 如无缓存，返回null */
    public static Coordinate2D getCache() {
        AMapLocation result = LocateCache.getCache();
        return null == result ? null :
                new Coordinate2D(result.getLatitude(), result.getLongitude());
    }

    public void getNearby(String keyword, String cityCode, final SearchListener searchListener) {
        if (null == keyword || null == searchListener)
            return;

        // Records the newest search listener; onTips drops any reply whose listener is no longer
        // this one.
        this.searchListener = searchListener;
        Inputtips inputTips = new Inputtips(act, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                onTips(searchListener, tipList, rCode);
            }
        });
        try {
            inputTips.requestInputtips(keyword, cityCode);
        } catch (AMapException e) {
            e.printStackTrace();
            // A failed request is reported as code -1, which onTips turns into a null result.
            onTips(searchListener, null, -1);
        }
    }

    public static class Coordinate2D {
        public final double latitude;
        public final double longitude;

        public Coordinate2D(double lat, double lon) {
            latitude = lat;
            longitude = lon;
        }
    }

    public interface LocatorListener {
        void onLocation(AMapLocation location);
    }

    public interface SearchListener {
        void onResult(List<String> names);
    }

    /*
     * 初始化定位参数
     */
    public void activate() {
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(act);
        }
        // 使用 "lbs" 定位方式请求一次定位
        mAMapLocationManager.requestLocationData("lbs", -1, 0, this);
        mAMapLocationManager.setGpsEnable(false);
    }

    @Override
    public void onLocationChanged(AMapLocation result) {
        if (null != result) {
            // Error code 0 means success; any other code, or a null result, is logged and passed
            // on as null.
            if (0 == result.getAMapException().getErrorCode()) {
                onResult(result);
                return;
            }

            LOG.warn("FAILED to request location. errCode:{}, errDesc:{}",
                    result.getAMapException().getErrorCode(),
                    result.getAMapException().getErrorMessage());
        } else {
            LOG.warn("FAILED to request location. NULL result.");
        }
        onResult(null);
    }

    private void onResult(final AMapLocation result) {
        // Saves even a null result, which leaves the cache empty so the next getLocation asks
        // again.
        LocateCache.save(result);
        if (null != listener)
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocation(result);
                }
            });
    }

    private static final int SEARCH_OK = 0;

    private void onTips(final SearchListener searchListener, final List<Tip> tipList, final int rCode) {
        if (this.searchListener != searchListener)
            return;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rCode == SEARCH_OK) {// 正确返回
                    // Each tip contributes only its name, in the order the SDK returned them.
                    List<String> names = new ArrayList<String>(tipList.size());
                    for (int i = 0; i < tipList.size(); i++) {
                        names.add(tipList.get(i).getName());
                    }
                    searchListener.onResult(names);
                } else {
                    searchListener.onResult(null);
                }
            }
        });
    }

    /**
     * Left empty: only the AMapLocation overload is handled.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
