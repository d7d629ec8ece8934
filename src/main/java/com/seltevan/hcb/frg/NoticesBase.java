/*
 * Shared base for notice lists with pull-to-refresh and paging. A subclass sets listView and
 * refreshLayout, supplies the adapter through makeAdapter and calls prepareList. From then on, a
 * pull calls loadNewer, which adds notices newer than the first one held to the front. The adapter
 * calls nextPage to append notices older than the last one. bodyList is the single list the
 * adapter shows, so both loads change it in place and then notify the adapter.
 */
package com.seltevan.hcb.frg;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.loader.NoticeListLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.net.INetState;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NoticesBase extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, PagableAdapter.MoreLoader {
	protected ListView listView;
	protected SwipeRefreshLayout refreshLayout;
	protected NoticeListAdapter adapter;
	protected List<Notice> bodyList;
	/**
	 * When false, a refresh ends without the toast. IndexFragment switches it on tab changes.
	 */
	protected boolean visible = true;
	protected final HcbApp app = HcbApp.getSelf();
	protected final INetState netState = app.getNetState();
	protected NoticeListLoader loader;

	public NoticesBase() {
		super();
		loader = new NoticeListLoader(app.getApplicationContext());
	}

	protected void prepareList() {
		// Each piece is made only once, so prepareList can run again when the view is rebuilt. The
		// list and adapter survive, and only a ListView that has no adapter yet gets it.
		if (bodyList == null) {
			bodyList = new ArrayList<Notice>();
		}
		if (adapter == null) {
			adapter = makeAdapter();
			adapter.setMoreLoader(this);
			adapter.setData(bodyList);
		}
		if (listView != null && listView.getAdapter() == null) {
			adapter.setListView(listView);
			listView.setAdapter(adapter);
			refreshLayout.setOnRefreshListener(this);
		}
	}

	protected abstract NoticeListAdapter makeAdapter();

	@Override
	public void onDestroy() {
		if (adapter != null)
			adapter.destroy();
		super.onDestroy();
	}

	protected String getFirstNoticeId() {
		// Returns null when the list is null or empty.
		return !ListUtil.isEmpty(bodyList) ? bodyList.get(0).getNid() : null;
	}

	protected String getLastNoticeId() {
		return !ListUtil.isEmpty(bodyList) ? bodyList.get(bodyList.size() - 1)
				.getNid() : null;
	}

	@Override
	public void onRefresh() {
		// The swipe already shows the spinner. The load starts 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewer();
			}
		}, 500);
	}

	@Override
	public int pageSize() {
		return loader.getPageSize();
	}

	@Override
	public void nextPage() {
		loader.load(getLastNoticeId(), NoticeListLoader.LoadDirection.older, new NoticeListLoader.LoadReactor() {
			@Override
			public void onLoaded(ArrayList<Notice> noticeList, boolean isCache) {
				// Results that arrive after detach or removal are dropped.
				if (!isAdded())
					return;
				// A non-empty result is appended, a null result marks a load error, and an empty
				// list means there are no older notices.
				if (!ListUtil.isEmpty(noticeList)) {
					bodyList.addAll(noticeList);
					adapter.onDataChange();
				} else if (noticeList == null) {
					adapter.setLoadError();
				} else {
					adapter.setNoMore();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	protected void loadNewer() {
		loader.load(getFirstNoticeId(), NoticeListLoader.LoadDirection.newer,
				new NoticeListLoader.LoadReactor() {
					@Override
					public void onLoaded(ArrayList<Notice> notices, boolean isCache) {
						if(!isAdded()) return;
						// Newer notices go in front. A null result still stops the spinner and
						// shows the toast.
						if(notices != null) bodyList.addAll(0, notices);
						refreshLayout.setRefreshing(false);
						if(visible) {
							ToastUtil.show("刷新完成");
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
