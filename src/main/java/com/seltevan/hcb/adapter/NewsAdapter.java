/*
 * Lists news rows with the holder pattern, binding a title, a content text and a network image to
 * each recycled view. The holder records the bound position, and the adapter itself is every row's
 * click listener. On a click it reads that position and opens WebFragment through
 * ActivitySwitcher, passing the title and jump URL in a Bundle.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.title.WebFragment;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.model.bean.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements View.OnClickListener {
	private final AbsImgLoader imgLoader;
	private final List<News> data;
	private final Activity act;

	class Holder {
		ImageView ivImage;
		TextView tvTime;
		TextView tvTitle;
		TextView tvContent;
		/**
		 * Rewritten on every bind, so a click on a recycled row reads the position it now shows.
		 */
		int pos;
	}

	public NewsAdapter(Activity act, List<News> data) {
		this.act = act;
		this.imgLoader = new NetImageLoader();
		// A null list becomes an empty one, so getCount and getView need no null checks. A
		// non-null list is kept as given.
		if (data == null) {
			this.data = new ArrayList<News>();
		} else {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		View v = null;
		if (convertView != null) {
			v = convertView;
			// The tag is always a Holder because it is set when the view is inflated.
			h = (Holder) v.getTag();
		} else {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cell_news, parent, false);
			h = new Holder();
			h.ivImage = (ImageView) v.findViewById(R.id.news_image);
			h.tvTitle = (TextView) v.findViewById(R.id.news_title);
			h.tvContent = (TextView) v.findViewById(R.id.news_content);
			v.setTag(h);
		}
		bandData(h, position);
		// One listener for every row, and the row's position comes from its holder.
		v.setOnClickListener(this);
		return v;
	}

	private void bandData(Holder h, int position) {
		h.pos = position;
		News news = data.get(position);
		h.tvTitle.setText(news.getTitle());
		h.tvContent.setText(news.getContent());
		fillImage(h.ivImage, news.getImgUrl());
	}

	private void fillImage(final ImageView iv, final String url) {
		// Returns without loading when the row has no news_image view.
		if (iv == null)
			return;

		// The stub shows until this URL's result arrives.
		iv.setImageResource(R.drawable.stub_image);
		// The tag is set before loading, also to a null url, so a late result for an earlier url
		// on a recycled row fails the url check and is dropped.
		iv.setTag(url);
		if (url == null)
			return;
		
		imgLoader.load(url, new AbsImgLoader.BitmapReactor() {

			@Override
			public void onResult(Bitmap bitmap) throws Exception {
				if (url.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int pos = ((Holder)v.getTag()).pos;
		News news = data.get(pos);
		Bundle bundle=new Bundle();
		// The title goes under "key_title" and the jump URL under "key_uri".
		bundle.putString("key_title", news.getTitle());
		bundle.putString("key_uri", news.getJumpUrl());
		ActivitySwitcher.startFragment(act, WebFragment.class, bundle);
	}
}
