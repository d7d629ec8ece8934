/*
 * Shows picked images as a grid of thumbnails, followed by an add cell while the count is below
 * maxCount. Each thumbnail is decoded on the app's executor and set back on the UI thread through
 * post. The image view's tag holds the path, so a decode that finishes after the cell was rebound
 * is discarded. getCount refreshes realCount, which getView then reads, so the add cell is found
 * from the count at the last getCount. Delete and add clicks go to their listeners.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.image.ImageItem;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class GridImgAdapter extends BaseAdapter {
	private final Activity act;
	private final List<ImageItem> imgItems;
	private final ExecutorService exeService;
	/**
	 * Defaults to 9 and can be changed with setMaxSize.
	 */
	private int maxCount = 9;
	private static final int IMG_SIZE = FormatUtil.pixOfDip(90);
	private static final int CELL_SPACE = FormatUtil.pixOfDip(100);
	/**
	 * Refreshed only in getCount. getView treats any position at or beyond it as the add cell.
	 */
	private int realCount=0;
	
	private DelImageListencer delImageListencer;
	public interface DelImageListencer{
		void delImageAtPostion(int position);
	}
	
	private AddImageListencer addImageListencer;
	public interface AddImageListencer{
		void addImageClicked();
	}

	public GridImgAdapter(Activity act, List<ImageItem> imgList) {
		super();
		this.act = act;
		this.imgItems = imgList;
		this.exeService=((HcbApp)act.getApplication()).getExecutorService();
	}
	
	public GridImgAdapter setDelImageListencer(final DelImageListencer delImageListencer) {
		this.delImageListencer = delImageListencer;
		return this;
	}
	
	public GridImgAdapter setAddImageListencer(final AddImageListencer addImageListencer) {
		this.addImageListencer = addImageListencer;
		return this;
	}
	
	public GridImgAdapter setMaxSize(final int max) {
		this.maxCount=max;
		return this;
	}

	@Override
	public int getCount() {
		realCount=realCount();
		// For example, with maxCount 9 and 3 images there are 4 cells and the last is the add
		// cell. With 9 images there are exactly 9 cells and no add cell.
		return realCount<maxCount ? realCount+1 : realCount;
	}
	
	private int realCount(){
		return imgItems!=null? imgItems.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.add_image_hlv, null);
			// Each new cell is a fixed CELL_SPACE square, with the image shrunk to IMG_SIZE inside
			// it on every bind.
			convertView.setLayoutParams(new AbsListView.LayoutParams(CELL_SPACE,CELL_SPACE)); 
		}
		ImageView imgView=(ImageView)convertView.findViewById(R.id.image);
		imgView.getLayoutParams().width=IMG_SIZE;
		imgView.getLayoutParams().height=IMG_SIZE;
		
		final View delView=convertView.findViewById(R.id.del);
		
		if(position>=realCount){
			delView.setVisibility(View.GONE);
			// A null tag makes any pending decode for the image this view showed before fail its
			// path check.
			imgView.setTag(null);
			imgView.setImageResource(R.drawable.add_img);
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// addImageListencer must be set, or tapping the add cell throws a
					// NullPointerException.
					addImageListencer.addImageClicked();
				}
			});
		}else{
			// Clears the recycled view's old picture until this position's decode arrives.
			imgView.setImageResource(0);
			imgView.setOnClickListener(null);
			
			// 图片列表
			final ImageItem imgData=imgItems.get(position);
			String url=imgData.getThumbnailPath();
			// Uses the thumbnail path when there is one, otherwise the full image path.
			if(url==null){
				url=imgData.getImagePath();
			}
			loadImage(imgView,url);
			
			delView.setVisibility(View.VISIBLE);
			delView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delImage(position);
				}
			});
		}
		return convertView;
	}

	protected void delImage(int position) {
		// delImageListencer must be set before a delete tap, or this throws a
		// NullPointerException.
		delImageListencer.delImageAtPostion(position);
	}

	private void loadImage(final ImageView iv, final String path) {
		// With a null path nothing is decoded and the cell stays blank.
		if(path==null)return;
		iv.setTag(path);
		exeService.execute(new Runnable() {
			@Override
			public void run() {
				// Decodes on the executor thread, bounded by IMG_SIZE on both sides.
				final Bitmap bm = BitmapUtil.decodeSmall(path,IMG_SIZE,IMG_SIZE);
				setImageBitmap(iv,path,bm);
			}
		});
	}
	
	private void setImageBitmap(final ImageView iv, final String path,
			final Bitmap bm) {
		// post moves the bitmap to the UI thread, and the tag check drops it if the view was
		// rebound to another path meanwhile.
		iv.post(new Runnable() {

			@Override
			public void run() {
				if (path.equals(iv.getTag())) {
					iv.setImageBitmap(bm);
				}
			}
		});
	}

}
