/*
 * Loads bitmaps off the UI thread. Each task first checks the shared bitmap cache, then falls back
 * to the subclass's loadFromUri, stores any bitmap it got, and posts the result, which may be
 * null, to the reactor on the UI handler.
 */
package com.seltevan.hcb.loader;

import android.graphics.Bitmap;

import com.seltevan.hcb.cache.BitmapCache;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbsImgLoader extends AbsLoader {
	private static final Logger LOG = LoggerFactory.getLogger(AbsImgLoader.class);
	/**
	 * Can be null, and then every lookup misses and nothing is stored.
	 */
	private final BitmapCache bitmapCache = app.getBitmapCache();

	public static interface BitmapReactor {
		void onResult(Bitmap bitmap) throws Exception;
	}

	/**
	 * Returns false for an empty uri without queueing anything. True only means the task was
	 * queued, and the reactor still receives null if neither the cache nor the source yields a
	 * bitmap.
	 */
	public boolean load(final String uri, final BitmapReactor reactor) {
		boolean ret=false;
		if (StringUtil.isEmpty(uri)) {
			LOG.warn("error! NULL params in calling load()");
		} else {
			ret=true;
			exeService.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = loadFromCache(uri);
					if (bitmap == null) {
						LoggerUtil.t(LOG,"cache NOT found: {}",uri);
						bitmap = loadFromUri(uri);
						if (bitmap != null) {
							LoggerUtil.t(LOG,"got bitmap , saving to cache.");
							saveToCache(uri, bitmap);
						}
					}else{
						LoggerUtil.t(LOG,"Found cache: {}",uri);
					}
					postToUi(reactor, bitmap);
				}
			});
		}
		return ret;
	}
	private void postToUi(final BitmapReactor reactor, final Bitmap bitmap){
		// With a null reactor the result is dropped, and an exception thrown by the reactor on the
		// UI thread is caught there.
		if(reactor!=null){
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					try	{
						reactor.onResult(bitmap);
					}catch(Exception ignore){}
				}
			});
		}
	}
	private void saveToCache(String url,Bitmap bitmap){
		if(bitmapCache!=null){
			bitmapCache.put(url,bitmap,awareFormat(url));
		}
	}
	private Bitmap loadFromCache(String url){
		return bitmapCache==null?null:bitmapCache.get(url);
	}

	/**
	 * @param uri 源(网址，assets等)
	 * @return 保存到cache的格式，如果无法获知，则返回null
	 */
	protected Bitmap.CompressFormat awareFormat(String uri){
		// The default null is what saveToCache passes to the cache.
		return null;
	}
	/**
	 * Runs on an executor thread and returns null when the source cannot be read.
	 */
	protected abstract Bitmap loadFromUri(String uri);
}
