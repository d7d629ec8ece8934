/*
 * Two file helpers: readAssets loads an asset fully into memory and decodes it as UTF-8, and
 * deleteFile removes a path recursively, children before their parent.
 */
package com.seltevan.hcb.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
	private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);

	/** The whole asset as UTF-8 text, or null when it can't be read. */
	public static String readAssets(Context ctx, String name) {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks until the end of the stream, so an asset of any length comes
			// back whole.
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toString("UTF-8");
		} catch (IOException e) {
			LOG.warn("can't read asset {}", name);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
	}

	/** Deletes the file, or the directory with all it holds. A null path does nothing. */
	public static void deleteFile(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	private static void delete(File f) {
		// listFiles is null for a plain file or an unreadable directory, so the recursion stops
		// there.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		// Runs after the children are gone because a non-empty directory can't be deleted; a
		// failed delete is ignored.
		f.delete();
	}
}
