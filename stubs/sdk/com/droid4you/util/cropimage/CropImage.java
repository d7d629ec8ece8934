package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stands in for the image-crop activity of the droid4you "cropimage" library, which is not on
 * Maven Central. It shows no screen: it cuts the centre of the picture at the path in "input" to
 * the aspect of "outputX" x "outputY" (a centre square when they are not given), scales it to that
 * size, writes it as JPEG to the file of the "output" Uri (a file: Uri) and finishes with
 * RESULT_OK, or RESULT_CANCELED when the picture can't be read or written.
 */
public class CropImage extends Activity {

	private static final Logger LOG = LoggerFactory.getLogger(CropImage.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		boolean done = crop(in.getStringExtra("input"), (Uri) in.getParcelableExtra("output"),
				in.getIntExtra("outputX", 0), in.getIntExtra("outputY", 0));
		setResult(done ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	private boolean crop(String input, Uri output, int outX, int outY) {
		if (input == null || output == null) {
			LOG.warn("crop needs input and output, got {} and {}", input, output);
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(input, opts);
		int w = opts.outWidth, h = opts.outHeight;
		if (w <= 0 || h <= 0) {
			LOG.warn("not a picture: {}", input);
			return false;
		}
		if (outX <= 0 || outY <= 0) {
			outX = outY = Math.min(w, h);
		}
		// the largest centre part with the aspect outX:outY
		int cropW = w, cropH = (int) ((long) w * outY / outX);
		if (cropH > h) {
			cropH = h;
			cropW = (int) ((long) h * outX / outY);
		}
		// decode at a power-of-two reduction that still leaves the part at least the output size
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		while (cropW / (opts.inSampleSize * 2) >= outX && cropH / (opts.inSampleSize * 2) >= outY) {
			opts.inSampleSize *= 2;
		}
		Bitmap src = decode(input, opts);
		if (src == null) {
			LOG.warn("can't decode {}", input);
			return false;
		}
		float scale = (float) src.getWidth() / w;
		Rect part = new Rect((int) ((w - cropW) / 2 * scale), (int) ((h - cropH) / 2 * scale), 0, 0);
		part.right = Math.min(src.getWidth(), part.left + Math.max(1, (int) (cropW * scale)));
		part.bottom = Math.min(src.getHeight(), part.top + Math.max(1, (int) (cropH * scale)));
		Bitmap cut = Bitmap.createBitmap(src, part.left, part.top, part.width(), part.height());
		Bitmap out = Bitmap.createScaledBitmap(cut, outX, outY, true);
		try (OutputStream os = new FileOutputStream(output.getPath())) {
			return out.compress(Bitmap.CompressFormat.JPEG, 90, os);
		} catch (IOException e) {
			LOG.warn("can't write {}: {}", output, e.getMessage());
			return false;
		} finally {
			if (out != cut)
				out.recycle();
			if (cut != src)
				cut.recycle();
			src.recycle();
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			LOG.warn("can't read {}: {}", path, e.getMessage());
			return null;
		}
	}
}
