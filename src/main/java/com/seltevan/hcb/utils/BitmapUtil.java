/*
 * Decodes, reshapes and re-encodes bitmaps from assets and files. The file decoders all go through
 * decodeSampled, which reads only the bounds first and then decodes at a power-of-two
 * inSampleSize, so large photos are never loaded at full size. compressImgFile and decodeSquare
 * then scale or crop that result and recycle each intermediate bitmap they replace. The asset
 * readers open a stream, read from it and always close it through close, returning null when
 * anything fails.
 */
package com.seltevan.hcb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BitmapUtil {
	private static final Logger LOG = LoggerFactory.getLogger(BitmapUtil.class);
	/**
	 * The first four bytes of every PNG file; awareMagic compares an asset's head against them.
	 */
	private static final byte[] PNG_MAGIC = {(byte) 0x89, 'P', 'N', 'G'};

	/** PNG for a key ending in ".png", JPEG for anything else. */
	public static Bitmap.CompressFormat awareFormat(String key) {
		// toLowerCase lets "A.PNG" match too; a null key gives JPEG.
		return key != null && key.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
	}

	/** The format from the asset's first bytes: PNG or JPEG, null when it can't be read. */
	public static Bitmap.CompressFormat awareMagic(Context ctx, String asset) {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(asset);
			byte[] head = new byte[PNG_MAGIC.length];
			int n = is.read(head);
			// With fewer than four bytes read, neither answer can be given, so the result is null
			// rather than JPEG.
			if (n < head.length) {
				return null;
			}
			for (int i = 0; i < head.length; i++) {
				if (head[i] != PNG_MAGIC[i]) {
					// Any mismatch means JPEG; no JPEG header is checked, so every readable
					// non-PNG asset is reported as JPEG.
					return Bitmap.CompressFormat.JPEG;
				}
			}
			return Bitmap.CompressFormat.PNG;
		} catch (IOException e) {
			return null;
		} finally {
			close(is);
		}
	}

	public static Bitmap readBitmapFromAsset(Context ctx, String asset) {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(asset);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			LOG.warn("can't read asset {}", asset);
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * Writes src to out as a JPEG whose longer side is at most maxSide px, lowering the quality
	 * until the file is at most maxBytes (or the quality reaches its floor). False when src can't
	 * be decoded or out can't be written.
	 */
	public static boolean compressImgFile(String src, File out, long maxBytes, int maxSide) {
		// byLonger keeps the longer side at least maxSide, so the bitmap comes back between
		// maxSide and twice it, and the scaling below trims the rest. E.g. 4000x3000 with maxSide
		// 1280: sample 2 gives 2000x1500, then scale 0.64 gives 1280x960.
		Bitmap bm = decodeSampled(src, maxSide, maxSide, true);
		if (bm == null) {
			return false;
		}
		int longer = Math.max(bm.getWidth(), bm.getHeight());
		if (longer > maxSide) {
			float scale = (float) maxSide / longer;
			Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale),
					Math.round(bm.getHeight() * scale), true);
			// createScaledBitmap may hand back the same bitmap, and recycling it then would
			// destroy the result.
			if (scaled != bm) {
				bm.recycle();
			}
			bm = scaled;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality falls 90, 80, ... and stops at 10; the last encoding is kept even if it is still
		// over maxBytes.
		int quality = 90;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (bos.size() > maxBytes && quality > 10) {
			quality -= 10;
			bos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		// Recycled as soon as the bytes are in memory; only bos is written from here on.
		bm.recycle();
		FileOutputStream fos = null;
		try {
			// The file is opened only after encoding, so a decode failure never creates or
			// truncates out.
			fos = new FileOutputStream(out);
			bos.writeTo(fos);
			return true;
		} catch (IOException e) {
			LOG.warn("can't write {}", out);
			return false;
		} finally {
			close(fos);
		}
	}

	/**
	 * A copy with round corners whose radius is rate times the shorter side: 0.5 gives a circle
	 * for a square bitmap.
	 */
	public static Bitmap createRelativeCornerImage(Bitmap src, float rate) {
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// E.g. 200x100 with rate 0.5 gives radius 50, so both short ends become half circles.
		float r = Math.min(w, h) * rate;
		// The shader paints src's pixels only inside the rounded rect; outside it, out keeps the
		// transparent pixels of a new ARGB_8888 bitmap.
		new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		return out;
	}

	/** The file decoded at the largest power-of-two reduction that still covers w x h. */
	public static Bitmap decodeSmall(String path, int w, int h) {
		return decodeSampled(path, w, h, false);
	}

	/**
	 * The file's centre square, scaled to size x size (left at its own size when size is not
	 * positive, as before the view has been laid out).
	 */
	public static Bitmap decodeSquare(String path, int size) {
		Bitmap bm = decodeSampled(path, size, size, false);
		if (bm == null) {
			return null;
		}
		int side = Math.min(bm.getWidth(), bm.getHeight());
		// Crops the centre: e.g. 800x600 gives a 600x600 square starting at x 100, y 0.
		Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
		if (size > 0 && side != size) {
			Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
			if (scaled != square) {
				square.recycle();
			}
			square = scaled;
		}
		// createBitmap may return bm itself when bm is already square, so bm is recycled only when
		// it is no longer the result.
		if (square != bm) {
			bm.recycle();
		}
		return square;
	}

	/**
	 * Decodes at the largest power-of-two reduction that keeps both sides at least w and h, or,
	 * byLonger, the longer side at least w. Not positive sizes decode at full size.
	 */
	private static Bitmap decodeSampled(String path, int w, int h, boolean byLonger) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A missing file or a file that isn't an image leaves the bounds not positive.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			LOG.warn("can't decode {}", path);
			return null;
		}
		int sample = 1;
		if (byLonger && w > 0) {
			int longer = Math.max(opts.outWidth, opts.outHeight);
			while (longer / (sample * 2) >= w) {
				sample *= 2;
			}
		} else if (w > 0 && h > 0) {
			// E.g. 3000x2000 for 400x400: halving while both halves still cover the target stops
			// at sample 4 (750x500), because 8 would give 375.
			while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
		}
		// opts is reused, so inJustDecodeBounds must be reset or this pass would again return no
		// bitmap.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Close errors are swallowed so they can't replace the result the caller already got from the
	 * read or write.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {}
		}
	}
}
