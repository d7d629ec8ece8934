/*
 * onCreate reads the title (with a fallback) and the limit (default 1) from the arguments, and
 * onCreateView queries the media store on the calling thread, fills images and builds the grid.
 * images and chosen are shared by the grid adapter, the tap listener and the right button: a tap
 * toggles an item in chosen and redraws, and the adapter draws a check on each chosen item.
 * Thumbnails are decoded on the app's executor and set back on the view's thread.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.image.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's images, newest first, and lets the user tick up to "max" of them. The right
 * button returns RESULT_OK with "images", a JSON array of the ticked ImageItems in tick order.
 */
public class ChooseImage extends TitleFragment implements NaviRightListener {
	public static final String EXT_TITLE = "title";
	public static final String EXT_MAX = "max";
	public static final String EXT_IMAGES = "images";

	/**
	 * Computed once, when the class loads; used as the decode size in pixels for both sides.
	 */
	private static final int IMG_SIZE = FormatUtil.pixOfDip(100);

	private String title;
	private int max;
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * An ArrayList kept in tick order; unticking removes one item and leaves the others' order,
	 * and the result is written in this order.
	 */
	private final ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
	private ImageGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments must not be null here; a missing title falls back to the default text.
		title = args.getString(EXT_TITLE);
		if (title == null) {
			title = "选择图片";
		}
		// A missing limit means a single image.
		max = args.getInt(EXT_MAX, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_choose_image, container, false);
		act.setNaviTitle(title);
		GridView grid = (GridView) rootView.findViewById(R.id.choose_grid);
		loadImages();
		// Decided once, right after loading, so it only reflects whether the media store had
		// images then.
		rootView.findViewById(R.id.choose_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new ImageGridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes images directly, matching the adapter's getItem.
				toggle(images.get(position));
			}
		});
		return rootView;
	}

	/**
	 * contains and remove use ImageItem's equals. Example with max 2: tick A, then B, so chosen is
	 * [A, B]; a tap on C toasts and changes nothing; untick A gives [B]; tick C gives [B, C].
	 */
	private void toggle(ImageItem item) {
		if (chosen.contains(item)) {
			chosen.remove(item);
		} else if (chosen.size() >= max) {
			ToastUtil.show("最多只能选择" + max + "张图片");
			return;
		} else {
			chosen.add(item);
		}
		// Redraws so the check marks follow chosen.
		adapter.notifyDataSetChanged();
	}

	/** Reads the image files of the media store, with the thumbnail files it keeps for them. */
	private void loadImages() {
		// Maps each image id to the path of its thumbnail file.
		Map<Long, String> thumbs = new HashMap<Long, String>();
		Cursor c = act.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null,
				null, null);
		if (c != null) {
			while (c.moveToNext()) {
				// Indexes 0 and 1 follow the projection order; if one image id has several
				// thumbnail rows, the last one read wins.
				thumbs.put(c.getLong(0), c.getString(1));
			}
			c.close();
		}
		c = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				// An image with no thumbnail row gets a null thumbnail path, and the grid then
				// decodes the full image.
				images.add(new ImageItem().setImagePath(c.getString(1)).setThumbnailPath(thumbs.get(c.getLong(0))));
			}
			c.close();
		}
	}

	@Override
	public int rightText() {
		return R.string.complete;
	}

	@Override
	public void onRightClicked(View rightBtn) {
		// With nothing ticked the page stays open and only toasts.
		if (chosen.isEmpty()) {
			ToastUtil.show("还没有选择图片");
			return;
		}
		Intent data = new Intent();
		// fastjson writes the list as a JSON array, in tick order.
		data.putExtra(EXT_IMAGES, JSONObject.toJSONString(chosen));
		act.setResult(Activity.RESULT_OK, data);
		act.finishSelf();
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(act, R.layout.cell_choose_image, null);
			}
			ImageItem item = images.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.choose_img);
			// Prefers the smaller thumbnail file and falls back to the full image.
			String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
			loadImage(iv, path);
			// Set on every call, because a recycled cell still carries the check state of its last
			// item.
			convertView.findViewById(R.id.choose_check).setVisibility(chosen.contains(item) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private void loadImage(final ImageView iv, final String path) {
			// Same path as before: the cell is already shown, or a decode for it is still running
			// and will fill it.
			if (path.equals(iv.getTag())) {
				return;
			}
			// Clears the picture so a recycled cell does not show its previous image while the new
			// one decodes.
			iv.setImageBitmap(null);
			// The tag names the file this cell shows now; a decode for an older file is dropped.
			iv.setTag(path);
			app.getExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					// Decoding runs on the executor thread so the grid's thread is not held up;
					// the bitmap is scaled toward IMG_SIZE.
					final Bitmap bm = BitmapUtil.decodeSmall(path, IMG_SIZE, IMG_SIZE);
					// post runs the result on the view's UI thread, where the ImageView may be
					// changed.
					iv.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(iv.getTag())) {
								iv.setImageBitmap(bm);
							}
						}
					});
				}
			});
		}
	}
}
