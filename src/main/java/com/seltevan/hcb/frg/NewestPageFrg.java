/*
 * Newest notice list. It builds the list and pull-to-refresh views and leaves adapter wiring and
 * loading to NoticesBase. It listens for EVT_NOTICE_CREATE from the app's event center from
 * construction until onDestroy. Each such event turns on the refresh spinner and loads newer
 * notices a second later.
 */
package com.seltevan.hcb.frg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.biz.EventCenter;

public class NewestPageFrg extends NoticesBase implements EventCenter.EventListener {
	private View rootView;

	public NewestPageFrg() {
		super();
		app.getEventCenter().registEvent(this, EventCenter.EventType.EVT_NOTICE_CREATE);
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base class's onDestroy so that no event reaches a fragment whose
		// adapter is already destroyed.
		app.getEventCenter().unregistEvent(this, EventCenter.EventType.EVT_NOTICE_CREATE);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.newest_page, container, false);
		initView();
		// prepareList must come after initView, because it uses the listView and refreshLayout
		// found there.
		prepareList();
		return rootView;
	}

	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.notice_list);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.newest_container);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	@Override
	protected NoticeListAdapter makeAdapter() {
		return new NoticeListAdapter(getActivity());
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		refreshLayout.setRefreshing(true);
		// The load is posted 1000 ms later on the calling thread's looper and ends the spinner
		// when its results arrive.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewer();
			}
		}, 1000);
	}

}
