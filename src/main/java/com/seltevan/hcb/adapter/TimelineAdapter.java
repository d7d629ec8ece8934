/*
 * Shows a pageable timeline in which each entry is drawn, according to its tl type, with one of
 * three sublayouts inside a common cell that carries its day and month. Because getItemViewType
 * reports the tl type as the view type, the list recycles a cell only for an entry of the same
 * type. makeItemView can therefore fill the TlHolder with just the fields its sublayout has, and
 * bandData can rely on them. Clicking the image opens the entry's pictures, and clicking elsewhere
 * in the cell opens a detail screen chosen by the raw tl type.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.ImageUrlWraper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.TimeParser;
import com.seltevan.hcb.frg.title.NoticeDetailNormal;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.model.bean.NoticeTL;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.UiTool;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends PagableAdapter implements View.OnClickListener {

	static class TlHolder {
		/**
		 * Fields a sublayout lacks stay null: tvCount is unset for type 3, and the two price
		 * fields exist only for type 2.
		 */
		TextView tvContent, tvCount, tvPriceSale, tvPriceMarket, tvDay, tvMonth;
		ImageView imgView;
		int pos;
	}

	private final List<NoticeTL> data;

	private final AbsImgLoader imgLoader = new NetImageLoader();

	public TimelineAdapter(Activity act, List<NoticeTL> data) {
		super(act);
		// A null list is replaced by an empty one; otherwise the caller's list is kept, and later
		// appends and clears change it directly.
		if (data == null)
			this.data = new ArrayList<NoticeTL>();
		else
			this.data = data;
	}

	public void appendData(List<NoticeTL> data) {
		// A null list is ignored, with no refresh.
		if (data != null) {
			this.data.addAll(data);
			onDataChange();
			notifyDataSetChanged();
		}
	}

	public void changeData(List<NoticeTL> data) {
		// Clears first, so changeData(null) empties the list, but because appendData then returns
		// early it triggers no refresh.
		this.data.clear();
		appendData(data);
	}

	@Override
	protected int getRealCount() {
		return data.size();
	}

	@Override
	public int getViewTypeCount() {
		// makeItemView builds a different sublayout for each tl type. Real items report their tl
		// type (1 to 3) as the view type, so a recycled cell always has the fields that bandData
		// will use; the footer, always there, is type 0.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// real items use the timeline type as their view type
		if (type > 0)
			type = getTlType(position);
		return type;
	}

	@Override
	protected View makeItemView(int position) {
		View v = View.inflate(act, R.layout.cell_tl_base, null);
		TlHolder tlh = new TlHolder();
		tlh.tvDay = (TextView) v.findViewById(R.id.tl_day);
		tlh.tvMonth = (TextView) v.findViewById(R.id.tl_month);

		ViewGroup box = (ViewGroup) v.findViewById(R.id.tl_sublayout);

		View subView = null;
		// getTlType only returns 1 to 3, so one case always runs and subView is set.
		switch (getTlType(position)) {
		case 1:
			subView = View.inflate(act, R.layout.cell_tl_blog, box);
			tlh.tvCount = (TextView) subView.findViewById(R.id.tl_imgcount);
			break;
		case 2:
			subView = View.inflate(act, R.layout.cell_tl_car, box);
			tlh.tvCount = (TextView) subView.findViewById(R.id.tl_imgcount);
			tlh.tvPriceSale = (TextView) subView.findViewById(R.id.tl_price);
			tlh.tvPriceMarket = (TextView) subView.findViewById(R.id.tl_price_market);
			break;
		case 3:
			subView = View.inflate(act, R.layout.cell_tl_share, box);
			break;
		}

		if (subView != null) {
			tlh.imgView = (ImageView) subView.findViewById(R.id.tl_image);
			tlh.tvContent = (TextView) subView.findViewById(R.id.tl_content);
		}

		v.setTag(tlh);
		// Every sublayout must contain tl_image, since the image view is used here
		// unconditionally. The holder goes under a keyed tag because loadImgForView keeps the
		// loaded URL in the image view's plain tag.
		tlh.imgView.setTag(R.string.viewtag_0, tlh);
		UiTool.listenClick(this, v, tlh.imgView);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tl_image) {
			Object h = v.getTag(R.string.viewtag_0);
			if (h == null || !(h instanceof TlHolder))
				return;
			// Opens the full image list starting at the first picture, which is the one shown in
			// the cell.
			ActivitySwitcher.showBigPicture(act, data.get(((TlHolder) h).pos).getImgList(), 0);
		} else {
			Object h = v.getTag();
			if (h == null || !(h instanceof TlHolder))
				return;
			NoticeTL info = data.get(((TlHolder) h).pos);
			if (info != null)
				goDetail(info);
		}
	}

	@Override
	protected void bandData(int position, View convertView, ViewGroup parent) {
		TlHolder h = (TlHolder) convertView.getTag();
		h.pos = position;

		NoticeTL ntl = data.get(position);
		List<String> imgs = ntl.getImgList();
		// Only the first image is shown, while count is the total; for example, three images put 3
		// into the img_count text.
		int count = 0;
		if (!ListUtil.isEmpty(imgs)) {
			String img = imgs.get(0);
			count = imgs.size();
			h.imgView.setVisibility(View.VISIBLE);
			loadImgForView(h.imgView, img);
			// Type 3 cells have no count view, hence the null checks.
			if (h.tvCount != null)
				h.tvCount.setVisibility(View.VISIBLE);
		} else {
			h.imgView.setVisibility(View.GONE);
			if (h.tvCount != null)
				h.tvCount.setVisibility(View.GONE);
		}

		h.tvDay.setText(formatDay(ntl.getTime()));
		h.tvMonth.setText(formatMonth(ntl.getTime()));

		switch (getTlType(position)) {
		case 1:
			h.tvContent.setText(ntl.getContent());
			h.tvCount.setText(act.getString(R.string.img_count, count));
			break;
		case 2:
			// For type 2 the title gets six leading spaces, and both prices get a unit suffix.
			h.tvContent.setText("      " + ntl.getTitle());
			h.tvCount.setText(act.getString(R.string.img_count, count));
			h.tvPriceSale.setText(ntl.getPrice() + "万");
			h.tvPriceMarket.setText(ntl.getMarketPrice() + "万");
			break;
		case 3:
			h.tvContent.setText(ntl.getShareTitle());
			break;
		}

	}

	private void loadImgForView(final ImageView imgView, String url) {
		if (imgView == null)
			return;
		if (url == null) {
			imgView.setImageResource(R.drawable.stub_image_square);
		} else {
			final String smallUrl = ImageUrlWraper.makeUrlS(url);
			// Skips the reload when the view already holds this URL, as when the same entry is
			// rebound; otherwise the stub shows until the new image arrives.
			if (!smallUrl.equals(imgView.getTag())) {
				imgView.setImageResource(R.drawable.stub_image_square);
				imgView.setTag(smallUrl);
				imgLoader.load(smallUrl, new AbsImgLoader.BitmapReactor() {
					@Override
					public void onResult(Bitmap bitmap) throws Exception {
						if (smallUrl.equals(imgView.getTag()))
							imgView.setImageBitmap(bitmap);
					}
				});
			}
		}
	}

	private void goDetail(NoticeTL info) {
		// Uses the parsed tl type directly rather than getTlType: type 3 opens the notice under
		// getKeyNid, while types 1 and 2 use getNid.
		switch (Safer.parseInt(info.getTlType())) {
		case 1:
			Bundle b = new Bundle();
			b.putString("key_nid", info.getNid());
			ActivitySwitcher.startFragment(act, NoticeDetailNormal.class, b);
			break;
		case 2:
			ActivitySwitcher.jumpToNotice(act, info.getNid());
			break;
		case 3:
			ActivitySwitcher.jumpToNotice(act, info.getKeyNid());
			break;
		}
	}

	/**
	 * An item of any other tl type is drawn as type 1; goDetail still opens nothing for it.
	 */
	private int getTlType(int position) {
		// For example, a tl type of 2 gives 2, and 7 gives 1.
		int type = Safer.parseInt(data.get(position).getTlType());
		return type >= 1 && type <= 3 ? type : 1;
	}

	private CharSequence formatMonth(String time) {
		return TimeParser.chinaMonthFrom(time);
	}

	private String formatDay(String time) {
		return TimeParser.dayOfMonthFrom(time);
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; entries are reached through data by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
