/*
 * Sets up the app's caches and scratch folders. The constructor uses external storage when
 * StorageUtils reports it, under carclub/<package>/cache, otherwise a phone directory named cache.
 * It builds the signal and bitmap caches with larger limits on external storage, then wraps the
 * bitmap cache in a CustomBitmap with a 2 MB memory limit. Static helpers give upload and camera
 * folders, keeping each path in a static field on first use. cacheRoot is set only by the
 * constructor, so clearCache and clearSignalCache rely on an instance having been created.
 */
package com.seltevan.hcb.cache;

import android.content.Context;

import com.seltevan.hcb.utils.FileUtil;
import com.seltevan.hcb.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class CacheCenter {
	private static final String SIGNAL = "signal";
	private static final int SIGNAL_VER = 1;
	private static final String CACHE = "cache";
	private static final String IMAGE = "image";
	private static final String UPLOAD = "upload";
	private static final String CAMERA = "camera";
	private static final String ROOT_DIR = "carclub";
	
	/**
	 * 1048576 is 1024 × 1024, one megabyte in bytes.
	 */
	private static final int M = 1048576;
	private static String cacheRoot;
	private static String uploadTempDir;
	private static String cameraDir;
	
	private SignalCache signalCache;
	private BitmapCache bitmapCache;
	private CustomBitmap customBitmap;
	
	public CacheCenter(Context ctx) {
		File dir = StorageUtils.getSdcardDir();
		if (dir != null && dir.exists()) {
			cacheOnSdcard( genSdcardCachePath(dir, ctx.getPackageName()) );
		} else {
			cacheInPhone( StorageUtils.getPhoneDir(ctx, CACHE) );
		}
		// Must run after cacheOnSdcard or cacheInPhone, since both assign bitmapCache.
		customBitmap = new CustomBitmap(2 * M, bitmapCache);
	}
	
	public SignalCache getSignalCache() {
		return signalCache;
	}
	
	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}
	
	public CustomBitmap getCustomBitmap() {
		return customBitmap;
	}
	
	/**
	 * Phone storage gets 2 MB for the signal cache and 10 MB of disk for bitmaps, half of the
	 * external limits.
	 */
	private void cacheInPhone(File file) {
		saveCacheRoot(file);
		signalCache = new SignalCacheImpl(new File(file, SIGNAL), SIGNAL_VER, 2 * M);
		bitmapCache = new BitmapCacheImpl(new File(file, IMAGE), 10 * M);
	}

	private void saveCacheRoot(File file) {
		cacheRoot = file.getAbsolutePath();
	}
	
	private void cacheOnSdcard(File file) {
		saveCacheRoot(file);
		signalCache = new SignalCacheImpl(new File(file, SIGNAL), SIGNAL_VER, 4 * M);
		bitmapCache = new BitmapCacheImpl(new File(file, IMAGE), 20 * M);
	}

	private static File genSdcardCachePath(File dir, String pkg) {
		// For package p this yields carclub/p/cache inside the external storage directory.
		String pathname = linkFileName(ROOT_DIR, pkg, CACHE);
		return new File(dir, pathname);
	}
	
	private static String linkFileName(String... paths) {
		// Joins with the platform separator, so ("cache", "upload") gives "cache/upload" on
		// Android.
		if (paths != null) {
			StringBuilder sb = new StringBuilder(paths[0]);
			for (int i = 1; i < paths.length; ++i) {
				sb.append(File.separator).append(paths[i]);
			}
			return sb.toString();
		} else {
			return null;
		}
	}
	
	public static File genUploadTempFile(Context ctx, String fileName) {
		File uploadDir = getUploadTempDir(ctx);
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}
		return new File(uploadDir, fileName);
	}
	
	/**
	 * The first call fixes the directory and keeps its absolute path; later calls reuse it even if
	 * storage availability has changed.
	 */
	private static File getUploadTempDir(Context ctx) {
		File file;
		if (uploadTempDir == null) {
			File dir = StorageUtils.getSdcardDir();
			if (dir != null && dir.exists()) {
				String pathname = linkFileName( ROOT_DIR, ctx.getPackageName(), CACHE, UPLOAD);
				file = new File(dir, pathname);
			} else {
				String pathname = linkFileName(CACHE, UPLOAD);
				file = StorageUtils.getPhoneDir(ctx, pathname);
			}
			uploadTempDir = file.getAbsolutePath();
		} else {
			file = new File(uploadTempDir);
		}
		return file;
	}
	
	public static void clearUploadTempFile(Context ctx) {
		// Deletes only the path stored by an earlier getUploadTempDir call; ctx is not used.
		FileUtil.deleteFile(uploadTempDir);
	}
	
	public static File genCameraFile(Context ctx, String fileName) throws IOException {
		File cameraDir = getCameraDir(ctx);
		if (!cameraDir.exists()) {
			cameraDir.mkdirs();
		}
		File file = new File(cameraDir, fileName);
		// Creates an empty file when missing, so it exists on return; an IOException from
		// createNewFile reaches the caller.
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
	
	private static File getCameraDir(Context ctx) {
		File file;
		if (cameraDir == null) {
			File dir = StorageUtils.getSdcardDir();
			if (dir != null && dir.exists()) {
				String pathname = linkFileName( ROOT_DIR, ctx.getPackageName(), CAMERA);
				file = new File(dir, pathname);
			} else {
				String pathname = linkFileName(CAMERA);
				file = StorageUtils.getPhoneDir(ctx, pathname);
			}
			cameraDir = file.getAbsolutePath();
		} else {
			file = new File(cameraDir);
		}
		return file;
	}
	
	public static void clearSignalCache() {
		// Path built from the root recorded by the most recently constructed CacheCenter.
		FileUtil.deleteFile(cacheRoot + File.separator + SIGNAL);
	}
	
	public static void clearCache() {
		FileUtil.deleteFile(cacheRoot);
	}

}
