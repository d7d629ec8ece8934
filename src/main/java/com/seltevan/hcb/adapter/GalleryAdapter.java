/*
 * Pages through a list of image URLs and inflates one view per page. Each page first shows a stub,
 * then a cached small or medium version when one exists, and finally the full image from
 * NetImageLoader. The view's tag holds the URL so that late results are matched. Page clicks go to
 * both the item listener and the click listener when they are set.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ImageUrlWraper;
import com.seltevan.hcb.cache.BitmapCache;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.widget.hlv.AdapterView;

import java.util.List;

public class GalleryAdapter extends PagerAdapter {

	final Activity act;
	final List<String> imgs;
	private NetImageLoader imgLoader;
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemListener;
	/**
	 * The app-wide cache is only read here, to find the smaller versions.
	 */
	private BitmapCache imgCache;

	public GalleryAdapter(Activity act, List<String> imgUrls) {
		super();
		this.act = act;
		this.imgs = imgUrls;
		this.imgLoader = new NetImageLoader();
		this.imgCache = HcbApp.getSelf().getBitmapCache();
	}

	public GalleryAdapter setClickListener(
			View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}
	
	public GalleryAdapter setItemListener(AdapterView.OnItemClickListener itemListener) {
		this.itemListener = itemListener;
		return this;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return (imgs != null ? imgs.size() : 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View iv = View.inflate(act, R.layout.cell_image, null);
		ImageView imgView = (ImageView) iv.findViewById(R.id.notice_detail_img);
		imgView.setImageResource(R.drawable.stub_image);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyClicked(v,position);
			}
		});
		// The inflated root is cast to ImageView and used as the load target, so the cell_image
		// root must be an ImageView or this cast fails.
		loadImageForView((ImageView) iv, imgs.get(position));
		container.addView(iv);
		return iv;
	}
	
	protected void notifyClicked(View v, int position) {
		if(itemListener!=null){
			// The item listener gets a null AdapterView and the clicked view's id as the id, and
			// it runs before the plain click listener.
			itemListener.onItemClick(null, v, position, v.getId());
		}
		if(clickListener!=null){
			clickListener.onClick(v);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView) object).setTag(null);
		// Clearing the tag first means a full-size result still in flight no longer matches its
		// URL and is dropped.
		container.removeView((View) object);
	}

	private void loadImageForView(final ImageView iv, final String url) {
		// If StringUtil.isEmpty reports the URL as empty, the page is cleared and nothing is
		// loaded.
		if (StringUtil.isEmpty(url)) {
			iv.setImageBitmap(null);
		} else {
			setSmallImage(iv, url); // 加载小图
			
			// 加载原图
			iv.setTag(url);
			// The tag is set before the request, so a result that arrives after the page was
			// destroyed or rebound to another URL fails the equals check.
			imgLoader.load(url, new AbsImgLoader.BitmapReactor() {

				@Override
				public void onResult(Bitmap bitmap) throws Exception {
					if (url.equals(iv.getTag())) {
						iv.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
	
	private void setSmallImage(ImageView iv, String url) {
		String smallUrl;
		// A gallery of several images uses makeUrlS, and a single image uses makeUrlM. Only a
		// cached bitmap that is not recycled is shown, and nothing is fetched here.
		if(imgs.size()>1){
			smallUrl = ImageUrlWraper.makeUrlS(url);
		}else{
			smallUrl = ImageUrlWraper.makeUrlM(url);
		}
		Bitmap bm = imgCache.get(smallUrl);
		if (bm != null && !bm.isRecycled())
			iv.setImageBitmap(bm);
	}
}
