/*
 * Shows a pageable list of notices. Each cell has a user head, a mixed title, an operation bar, an
 * optional horizontal strip of thumbnails and a delete button for the current user's own notices.
 * makeItemView builds each cell view and its Holder once, and bandData refills them, storing the
 * row position in the Holder so onClick can find the notice. Comment and deletion events from the
 * shared EventCenter update the held list in place and refresh the view, and destroy undoes the
 * constructor's registrations. Deleting goes through a confirm dialog, then a NoticeDeletor call,
 * then on success a notice-deleted event.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.ImageUrlWraper;
import com.seltevan.hcb.biz.MixTitleRender;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.NoticeDeletor;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.view.NoticeOpBar;
import com.seltevan.hcb.widget.hlv.AbsHListView;
import com.seltevan.hcb.widget.hlv.AdapterView;
import com.seltevan.hcb.widget.hlv.HListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends PagableAdapter implements View.OnClickListener, EventCenter.EventListener {
	/**
	 * Thumbnail side in dip; each strip image becomes a square FormatUtil.pixOfDip(90) pixels wide
	 * and high.
	 */
	private static final int IMG_SMALL = 90;

	protected ListView listView;

	protected final NetImageLoader imgLoader = new NetImageLoader();
	protected final HcbApp app = HcbApp.getSelf();
	protected final EventCenter eventCenter = app.getEventCenter();
	protected final CustomBitmap customBitmap = app.getCustomBitmap();

	/**
	 * Read by each Holder when it is created, so dontJumpCluster only affects cells built after it
	 * is called; calling it right after the constructor covers every cell.
	 */
	private boolean noClusterJump;

	public NoticeListAdapter(Activity act) {
		super(act);
		// Each of these three registrations has a matching unregistration in destroy, so the two
		// lists must be kept in step.
		eventCenter.registEvent(this, EventCenter.EventType.EVT_NOTICE_DELETED);
		eventCenter.registEvent(this, EventCenter.EventType.EVT_COMMENT_CREATED);
		eventCenter.registEvent(this, EventCenter.EventType.EVT_COMMENT_DELETED);
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public NoticeListAdapter dontJumpCluster() {
		noClusterJump = true;
		return this;
	}

	protected List<Notice> data;

	public void destroy() {
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_NOTICE_DELETED);
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_COMMENT_CREATED);
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_COMMENT_DELETED);
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		// Every handled event carries its notice id under the key nid; an event without params is
		// ignored.
		if (e.params == null) {
			return;
		}
		String nid = (String) e.params.get("nid");
		switch (e.type) {
		case EVT_COMMENT_CREATED:
			changeCmtCount(nid, 1);
			break;
		case EVT_NOTICE_DELETED:
			removeNotice(nid);
			break;
		case EVT_COMMENT_DELETED:
			changeCmtCount(nid, -1);
			break;
		}
	}

	private void removeNotice(String nid) {
		if (ListUtil.isEmpty(data)) {
			return;
		}
		// Scans from the end and stops at the first match, so only one notice is removed even if
		// the id occurs twice; the refresh below runs whether or not anything matched.
		for (int i = data.size() - 1; i >= 0; i--) {
			if (data.get(i).getNid().equals(nid)) {
				data.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	private void changeCmtCount(String nid, int delta) {
		if (ListUtil.isEmpty(data)) {
			return;
		}
		// Unlike removeNotice, this updates every notice with the id. For example, a count of 3
		// becomes 4 on a created comment and the notice is marked commented with 1; a deleted
		// comment brings the count back to 3 but leaves the commented mark as it was.
		for (Notice n : data) {
			if (n.getNid().equals(nid)) {
				n.setCounterComment(n.getCounterComment() + delta);
				if (delta > 0)
					n.setIsCommented("1");
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected int getRealCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	protected View makeItemView(int position) {
		Holder holder = genHolder();
		View view = View.inflate(act, R.layout.cell_notice, null);
		holder.uhRender.setGroup(view.findViewById(R.id.notice_userhead));
		holder.mtRender.setGroup(view.findViewById(R.id.notice_mixtitle));
		holder.imgMulti = (HListView) view.findViewById(R.id.notice_imgs);

		holder.opBar = (NoticeOpBar) view.findViewById(R.id.notice_operation);

		holder.btnDel = (TextView) view.findViewById(R.id.notice_delete);
		// The Holder is the tag of both the delete button and the whole cell; onClick reads the
		// position from whichever was clicked and tells the two apart by view id.
		holder.btnDel.setTag(holder);

		view.setTag(holder);
		UiTool.listenClick(this, holder.btnDel, view);
		return view;
	}

	@Override
	protected void bandData(int position, View view, ViewGroup parent) {
		Holder holder = (Holder) view.getTag();
		// Must be refreshed on every bind, because a recycled cell keeps the Holder it had for an
		// earlier row.
		holder.position = position;

		Notice notice = getNotice(position);

		// A position with no notice leaves the cell's previous contents in place.
		if (notice != null) {
			bandNotice(notice, holder);
			holder.uhRender.setUser(notice);
		}
	}

	private void bandNotice(Notice notice, Holder holder) {
		holder.mtRender.setNotice(notice);
		holder.opBar.setNotice(notice);

		// The delete button is shown only when the notice's uid is the current user's.
		holder.btnDel.setVisibility(app.isCurUser(notice.getUid()) ? View.VISIBLE : View.GONE);

		addImages(holder, notice);
	}

	private void addImages(Holder holder, Notice notice) {
		ArrayList<String> images = notice.getImgList();
		if (images != null && images.size() > 0) {
			holder.imgMulti.setVisibility(View.VISIBLE);
			fillHlv(holder.imgMulti, images);
		} else {
			holder.imgMulti.setVisibility(View.GONE);
		}
	}

	private void fillHlv(final HListView hlv, final ArrayList<String> images) {
		// The strip's adapter is created once per cell and reused when the cell is recycled; only
		// its data is swapped.
		HlvAdapter ad = (HlvAdapter) hlv.getAdapter();
		if (ad == null) {
			ad = new HlvAdapter();
			hlv.setAdapter(ad);
		}
		ad.resetData(images);
		// The listener is replaced on each fill so it captures this notice's image list, not that
		// of the row the cell showed before.
		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivitySwitcher.showBigPicture(act, images, position);
			}
		});
	}

	private class HlvAdapter extends BaseAdapter {
		private ArrayList<String> images;

		public void resetData(ArrayList<String> imgs) {
			this.images = imgs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}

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
				convertView = inflateView();
			}
			fillContent(position, (ImageView) convertView);
			return convertView;
		}

		protected View inflateView() {
			ImageView iv = new ImageView(act);
			iv.setLayoutParams(new AbsHListView.LayoutParams(FormatUtil.pixOfDip(IMG_SMALL), FormatUtil.pixOfDip(IMG_SMALL)));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.drawable.stub_image_square);
			return iv;
		}

		public void fillContent(int position, ImageView view) {
			// The url is stored as the view's tag before loading, so loadImageForView can capture
			// it and drop a late result for a recycled view.
			String url = ImageUrlWraper.makeUrlS(images.get(position));
			view.setTag(url);
			loadImageForView(view, url);
		}
	}

	protected void loadImageForView(final ImageView iv, String url) {
		if (StringUtil.isEmpty(url)) {
			// An empty url clears the image instead of starting a load.
			iv.setImageBitmap(null);
		} else {
			final Object tag = iv.getTag();
			imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
				@Override
				public void onResult(Bitmap bitmap) throws Exception {
					// only apply if the view has not been recycled for another image meanwhile
					if (tag.equals(iv.getTag()))
						iv.setImageBitmap(bitmap);
				}
			});
		}
	}

	/**
	 * Keeps the caller's list by reference without refreshing. removeNotice and changeCmtCount
	 * later change that same list and its notices, and the caller must call notifyDataSetChanged
	 * itself.
	 */
	public void setData(List<Notice> noticeList) {
		this.data = noticeList;
	}

	protected Holder genHolder() {
		return new Holder();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	protected Notice getNotice(int position) {
		// Returns null for any position outside 0 to getCount() minus one.
		return (position >= 0 && position < getCount()) ? data.get(position) : null;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null || !(v.getTag() instanceof Holder))
			return;
		int pos = ((Holder) v.getTag()).position;
		// Looks the notice up by the stored position at click time, so the id matches the row
		// currently bound to the cell.
		final String nid = data.get(pos).getNid();
		switch (v.getId()) {
		case R.id.notice_delete:
			showNtcDelDialog(nid);
			break;
		default:
			ActivitySwitcher.jumpToNotice(act, nid);
			break;
		}
	}

	private void showNtcDelDialog(final String ntcId) {
		// The activity is cast to FragmentActivity to show the dialog, so this adapter must be
		// built with one.
		new ConfirmDialog().setDesc(act.getString(R.string.tip_delntc)).setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				deleteNotice(ntcId);
			}
		}).show(((FragmentActivity) act).getSupportFragmentManager(), "del-comment");
	}

	private void deleteNotice(final String nid) {
		new NoticeDeletor().delete(nid, new NoticeDeletor.DeleteReactor() {

			@Override
			public void onError(String code, String reason) {
				// A failure only shows the reported reason as a toast; the list stays as it was.
				ToastUtil.show(reason);
			}

			@Override
			public void succeed() {
				// The list is not changed here; the notice is removed only if this event comes
				// back through onEvent as a notice-deleted event.
				eventCenter.evtNtcDeleted(nid);
			}
		});
	}

	class Holder {
		int position;
		/**
		 * Both renders are created with each Holder, so every cell has its own pair sharing the
		 * adapter's image loader.
		 */
		UserHeadRender uhRender = new UserHeadRender(act, imgLoader, customBitmap);
		MixTitleRender mtRender = new MixTitleRender(act, imgLoader, !noClusterJump);

		HListView imgMulti;
		TextView btnDel;
		NoticeOpBar opBar;
	}

}
