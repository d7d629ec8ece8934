/*
 * A grid adapter over a list of image URLs that changeData can swap, with each cell a plain
 * ImageView reused across positions. The URL given to the loader is the one
 * ImageUrlWraper.makeUrlS derives from each entry, and the cell's tag records which URL the cell
 * currently shows.
 */
package com.seltevan.hcb.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ImageUrlWraper;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.utils.FormatUtil;

import java.util.List;

/**
 * 圈子动态的多图网格：每格一张小图（180*180 的缩略图地址），经由传入的图片加载器加载。
 */
public class CircleImgAdapter extends BaseAdapter {
	/**
	 * Height of every cell: 90 dip, converted to pixels by FormatUtil.pixOfDip once, when the
	 * class is initialised. The width follows the grid column.
	 */
	private static final int IMG_SIZE = FormatUtil.pixOfDip(90);
	private final AbsImgLoader imgLoader;
	private List<String> urls;

	public CircleImgAdapter(AbsImgLoader imgLoader) {
		this.imgLoader = imgLoader;
	}

	/**
	 * Keeps the list by reference and redraws the grid.
	 */
	public void changeData(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, which is the state before the first changeData, shows an empty grid.
		return urls != null ? urls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(parent.getContext());
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, IMG_SIZE));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		fillImage(iv, ImageUrlWraper.makeUrlS(urls.get(position)));
		return iv;
	}

	/**
	 * The url tag lets a late bitmap be dropped when the cell was rebound to another url meanwhile.
	 */
	private void fillImage(final ImageView iv, final String url) {
		// A cell already tagged with this URL is left alone, so a redraw of the same cell neither
		// flashes the stub nor starts a second load.
		if (url != null && url.equals(iv.getTag())) {
			return;
		}
		iv.setTag(url);
		// The stub shows until the bitmap arrives. With a null URL it stays, since the tag is
		// cleared and no load is started.
		iv.setImageResource(R.drawable.stub_image);
		if (url != null) {
			imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
				@Override
				public void onResult(Bitmap bitmap) throws Exception {
					if (url.equals(iv.getTag()) && bitmap != null) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
