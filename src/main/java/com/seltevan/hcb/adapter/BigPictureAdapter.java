/*
 * A ViewPager adapter that builds a bare ImageView for each URL when the pager needs that page,
 * and removes it when the pager lets it go. Images come from a NetImageLoader owned by this
 * adapter, and each page's tag decides whether a finished load may still fill it.
 */
package com.seltevan.hcb.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.NetImageLoader;

import java.util.List;

/**
 * Full-screen pages, one per image URL, each fitted to the screen on black. A tap on a page is
 * passed to the click listener (PictureActivity closes on it).
 */
public class BigPictureAdapter extends PagerAdapter {

	private final List<String> imgUrls;
	private final NetImageLoader imgLoader = new NetImageLoader();
	/**
	 * Used for pages made after the call; pages already made keep the listener they got, which is
	 * null if none was set.
	 */
	private View.OnClickListener clickListener;

	public BigPictureAdapter(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public BigPictureAdapter setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	@Override
	public int getCount() {
		return imgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView iv = new ImageView(container.getContext());
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundColor(Color.BLACK);
		iv.setOnClickListener(clickListener);

		final String url = imgUrls.get(position);
		// the tag tells a late bitmap that its page has been destroyed meanwhile
		iv.setTag(url);
		imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
			@Override
			public void onResult(Bitmap bitmap) throws Exception {
				// A page destroyed before its load finished has a null tag, so the bitmap is
				// dropped. Otherwise the result is set even when it is null.
				if (url.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
		container.addView(iv);
		return iv;
	}

	/**
	 * Clearing the tag makes a load that is still running ignore its result for this removed page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((View) object).setTag(null);
		container.removeView((View) object);
	}
}
