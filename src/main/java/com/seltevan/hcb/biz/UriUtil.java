/*
 * Resolves a picked image's Uri to a readable file path in three tries: a file Uri's own path, the
 * media store's data column, then a copy of the stream into a new file from CacheCenter. Each try
 * falls through to the next on null, an unreadable path or a failed query, and only a failed copy
 * gives null.
 */
package com.seltevan.hcb.biz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.seltevan.hcb.cache.CacheCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the Uri of a picked image into a file path that can be decoded, cropped and uploaded.
 */
public class UriUtil {

	private static final Logger LOG = LoggerFactory.getLogger(UriUtil.class);

	/**
	 * A file: Uri gives its path; a content: Uri gives the media store's file when it is readable,
	 * otherwise its bytes are copied into a new file beside the camera photos. null when the image
	 * can't be read.
	 */
	public static String getPath(Context ctx, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		String path = queryData(ctx, uri);
		// The column can name a file this app can't open, so readability is checked before
		// trusting it.
		if (path != null && new File(path).canRead())
			return path;
		return copyToFile(ctx, uri);
	}

	private static String queryData(Context ctx, Uri uri) {
		Cursor c = null;
		try {
			// A provider without the column may throw, which is caught below; the cursor is closed
			// in every case.
			c = ctx.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (c != null && c.moveToFirst())
				return c.getString(0);
		} catch (RuntimeException e) {
			LOG.warn("no data column for {}: {}", uri, e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}
		return null;
	}

	private static String copyToFile(Context ctx, Uri uri) {
		try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
			if (in == null)
				return null;
			// The millisecond time stamp keeps each copy apart from earlier ones.
			File file = CacheCenter.genCameraFile(ctx, "picked_" + System.currentTimeMillis() + ".jpg");
			try (OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LOG.error("can't read picked image {}: {}", uri, e.getMessage());
			return null;
		}
	}
}
