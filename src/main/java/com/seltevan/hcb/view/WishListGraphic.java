/*
 * Draws one horizontal band of a background bitmap, 65dp tall: the strip from x = widthSecond to
 * widthSecond + width, placed where it sits in the source image. setBgId loads the bitmap and sets
 * the band, refleshRightSide moves its right edge and refleshLeftSide its left edge, and each one
 * requests a redraw.
 */
package com.seltevan.hcb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.seltevan.hcb.utils.FormatUtil;

public class WishListGraphic extends View {
	public static final int INIT_RIGHT_WIDTH = FormatUtil.pixOfDip(333);
	public static final int INIT_LEFT_WIDTH = FormatUtil.pixOfDip(0);
	private Context context;
	private Bitmap bgBitmap, croppedBitmap;
	private int height = FormatUtil.pixOfDip(65);
	private int width = INIT_RIGHT_WIDTH;
	private int widthSecond = 0;
	private int bgId;
	public int oldWidth = width;

	public WishListGraphic(Context context) {
		super(context);
		init(context);
	}

	public WishListGraphic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WishListGraphic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * A zero left or right leaves the matching field unchanged. For example, left 40 and right 200
	 * give a band 160 wide starting at 40.
	 */
	public void setBgId(int id, int left, int right) {
		this.bgId = id;
		bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgId);
		if (right != 0) {
			this.width = right - left;
		}
		if (left != 0) {
			this.widthSecond = left;
		}

		invalidate();
	}

	private void init(Context context) {
		this.context = context;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (width > 0) {

			// Cropping from x = widthSecond and drawing at that same x keeps the band lined up
			// with the full image.
			croppedBitmap = cropBitmap(bgBitmap, widthSecond, 0, width, height,
					false);
			canvas.drawBitmap(croppedBitmap, widthSecond, 0, null);
		}
	}

	public Bitmap cropBitmap(Bitmap bitmap, int x, int y, int w, int h,
			boolean recycle) {
		if (x == 0 && y == 0 && w == bitmap.getWidth()
				&& h == bitmap.getHeight()) {
			return bitmap;
		}

		Bitmap newbitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
		if (recycle && newbitmap != bitmap)
			bitmap.recycle();

		return newbitmap;
	}

	public void refleshRightSide(float width) {
		// The argument is the new right edge in pixels and is applied only when strictly between 0
		// and INIT_RIGHT_WIDTH.
		if (width > 0 && width < INIT_RIGHT_WIDTH) {
			this.width = (int) width - widthSecond;
			invalidate();
		}

	}

	public void refleshLeftSide(int widthDelt, float width) {
		if (widthDelt > 0) {
			// The right edge stays put: with width 300 and widthSecond 20, a widthDelt of 50 gives
			// width 270 starting at 50, still ending at 320.
			this.width -= widthDelt - widthSecond;
			this.widthSecond = widthDelt;

			invalidate();
		}

	}

	public void refleshOldWidth() {
		this.oldWidth = width;
	}
}
