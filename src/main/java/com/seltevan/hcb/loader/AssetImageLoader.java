/*
 * Image loader that reads bitmaps from app assets and chooses the cache format with
 * BitmapUtil.awareMagic.
 */
package com.seltevan.hcb.loader;

import android.graphics.Bitmap;

import com.seltevan.hcb.utils.BitmapUtil;

public class AssetImageLoader extends AbsImgLoader {
	@Override
	protected Bitmap loadFromUri(String uri) {
		return BitmapUtil.readBitmapFromAsset(app,uri);
	}
	@Override
	protected Bitmap.CompressFormat awareFormat(String uri) {
		return BitmapUtil.awareMagic(app,uri);
	}
}
