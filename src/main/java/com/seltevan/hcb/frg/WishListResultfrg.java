/*
 * Shows wish-list notices in the list that NoticesBase manages, plus a back label that calls a
 * listener set by the host. Every load goes through WishListDataLoader, keyed by notice id:
 * nextPage asks for notices older than the last one shown and appends them; loadNewer asks for
 * notices newer than the first one and puts them on top. The loader is made in onCreate, so loads
 * need onCreate to have run.
 */
package com.seltevan.hcb.frg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.loader.NoticeListLoader;
import com.seltevan.hcb.loader.WishListDataLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

public class WishListResultfrg extends NoticesBase {

	private View rootView;
	private WishListDataLoader loader;
	private TextView back;
	/**
	 * Called by the back label's click; the host sets it through setBackToSetPageListener.
	 */
	public BackToSetPageListener backToSetPage;

	public interface BackToSetPageListener {
		void backToSetPage();
	}

	public void setBackToSetPageListener(BackToSetPageListener backToSetPageListener) {
		this.backToSetPage = backToSetPageListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new WishListDataLoader();
	}

	@Override
	protected NoticeListAdapter makeAdapter() {
		// Plain adapter, without the dontJumpCluster call that the search page makes.
		return new NoticeListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wish_list_page, container, false);
		initView();
		prepareList();
		return rootView;
	}

	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.wish_list_notice);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.wish_list_container);
		back = (TextView) rootView.findViewById(R.id.back_to_set);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToSetPage.backToSetPage();
			}
		});
	}

	@Override
	public void nextPage() {
		loader.load(getLastNoticeId(), NoticeListLoader.LoadDirection.older, new WishListDataLoader.LoadReactor() {
			@Override
			public void onLoaded(ArrayList<Notice> noticeList, boolean isCache) {
				// A non-empty page is appended; null marks a load error; an empty list marks the
				// end.
				if (!ListUtil.isEmpty(noticeList)) {
					bodyList.addAll(noticeList);
					adapter.notifyDataSetChanged();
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

	@Override
	protected void loadNewer() {
		// Pull-to-refresh asks the wish list, not the newest list of the base class, for what is
		// newer than the first notice shown.
		loader.load(getFirstNoticeId(), NoticeListLoader.LoadDirection.newer, new WishListDataLoader.LoadReactor() {
			@Override
			public void onLoaded(ArrayList<Notice> noticeList, boolean isCache) {
				// New notices go in at position 0, in the order returned; a null result adds
				// nothing but still stops the spinner.
				if (noticeList != null) bodyList.addAll(0, noticeList);
				refreshLayout.setRefreshing(false);
				// The toast appears only while the base class marks the page as visible.
				if (visible) {
					ToastUtil.show("刷新完成");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

}
