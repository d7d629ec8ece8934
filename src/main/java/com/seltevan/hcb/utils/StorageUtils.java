/*
 * Resolves storage roots: external storage only while its state is MEDIA_MOUNTED, and internal app
 * storage always.
 */
package com.seltevan.hcb.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/** The external storage root, or null when it is not mounted. */
	public static File getSdcardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/** A path (such as "cache/upload") under the app's internal files dir. */
	public static File getPhoneDir(Context ctx, String name) {
		// The File object is only built, not created on disk; make the directories before writing
		// into it.
		return new File(ctx.getFilesDir(), name);
	}
}
