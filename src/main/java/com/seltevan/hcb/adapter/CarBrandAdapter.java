/*
 * Feeds a list of brands to a ListView. Each row is drawn from a holder kept in the row's tag, and
 * a letter header is added where the first letter differs from the row before.
 * getPositionForSection lets callers jump to a letter by scanning the same letters that decide the
 * headers. Logos are loaded from assets through an AssetImageLoader owned by the adapter.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.AssetImageLoader;
import com.seltevan.hcb.model.bean.BrandDetail;

import java.util.List;

/**
 * Brand rows in the order of the brand file (sorted by first letter). The first brand of each
 * letter shows the letter above it; the logo comes from the brand's local logo file in assets.
 */
public class CarBrandAdapter extends BaseAdapter {
	private final Activity act;
	private final List<BrandDetail> brands;
	private final AssetImageLoader logoLoader = new AssetImageLoader();

	/**
	 * Caches the row's three views, so a recycled row is not searched again with findViewById.
	 */
	class Holder {
		TextView tvLetter;
		ImageView ivLogo;
		TextView tvName;
	}

	public CarBrandAdapter(Activity act, List<BrandDetail> brands) {
		this.act = act;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Position of the first brand whose first letter is letter, -1 if there is none. */
	public int getPositionForSection(char letter) {
		// A linear scan from the top, so the earliest match is returned. With letters A, A, B,
		// asking for 'b' gives 2, and passing '#' finds the brands that have no first letter.
		for (int i = 0; i < brands.size(); i++) {
			if (letterOf(i) == Character.toUpperCase(letter)) {
				return i;
			}
		}
		return -1;
	}

	private char letterOf(int position) {
		String first = brands.get(position).getFirstLetter();
		// Brands with a null or empty first letter are grouped under '#'.
		return first == null || first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.cell_car_brand, null);
			h = new Holder();
			h.tvLetter = (TextView) convertView.findViewById(R.id.brand_letter);
			h.ivLogo = (ImageView) convertView.findViewById(R.id.brand_logo);
			h.tvName = (TextView) convertView.findViewById(R.id.brand_name);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		BrandDetail brand = brands.get(position);
		char letter = letterOf(position);
		// The header shows only when the letter differs from the row above: for letters A, A, B,
		// headers appear on rows 0 and 2. If the list is not grouped by letter, one letter can
		// head several runs.
		if (position == 0 || letter != letterOf(position - 1)) {
			h.tvLetter.setText(String.valueOf(letter));
			h.tvLetter.setVisibility(View.VISIBLE);
		} else {
			h.tvLetter.setVisibility(View.GONE);
		}
		h.tvName.setText(brand.getName());
		fillLogo(h.ivLogo, brand.getLocalLogoFile());
		return convertView;
	}

	private void fillLogo(final ImageView iv, final String file) {
		// Cleared first, so a recycled row does not show the previous brand's logo while the new
		// one loads.
		iv.setImageBitmap(null);
		// The tag marks the file this row wants; a late result for a recycled row is dropped.
		iv.setTag(file);
		logoLoader.load(file, new AbsImgLoader.BitmapReactor() {
			@Override
			public void onResult(Bitmap bitmap) throws Exception {
				// A null result is ignored, which leaves the logo empty.
				if (bitmap != null && file.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
	}
}
