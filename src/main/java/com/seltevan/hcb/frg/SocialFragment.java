/*
 * Lists circle items with pull-to-refresh and paging, and opens the notice creator from the title
 * button for logged-in users. The list and adapter are bound on resume, and only while login info
 * is saved. pageIdx counts loaded pages: nextPage appends page pageIdx + 1, while loadNewer
 * restarts at page 1 and replaces the data. A circle-create event also runs loadNewer.
 */
package com.seltevan.hcb.frg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.Preferences;
import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.CircleAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.frg.title.NoticeCreator;
import com.seltevan.hcb.loader.CircleLoader;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.List;

public class SocialFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,PagableAdapter.MoreLoader,EventCenter.EventListener{
	
	private ListView listView;
	private CircleAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	
	/**
	 * Pages loaded so far; 0 means none, so the next request is for page 1.
	 */
	private int pageIdx = 0;
	
	private final EventCenter eventCenter;
	private final CircleLoader loader;
	
	public SocialFragment() {
		super();
		eventCenter = HcbApp.getSelf().getEventCenter();
		loader = new CircleLoader();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventCenter.registEvent(this, EventCenter.EventType.EVT_CIRCLE_CREATE);
	}
	
	/**
	 * Only EVT_CIRCLE_CREATE is registered, so every event here means a new circle and reloads the
	 * first page.
	 */
	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		loadNewer();
	}

	@Override
	public void onDestroy() {
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_CIRCLE_CREATE);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_social, container, false);

		View rBtn = v.findViewById(R.id.navi_right_img);
		rBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLogin()) {
					ToastUtil.show(getString(R.string.login_then_use));
				}else {
					ActivitySwitcher.startFragment(getActivity(), NoticeCreator.class);
				}
			}
		});

		listView = (ListView) v.findViewById(R.id.social_list);
		refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.social_refresh);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		return v;
	}
	
	private boolean isLogin() {
		return Preferences.hasLoginInfo(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without saved login info no adapter or refresh listener is set, and the list stays
		// empty.
		if(isLogin()) {
			prepareList();
		}
	}
	
	private void prepareList() {
		if(adapter == null) {
			// Built with no data; rows arrive later through appendData and changeData.
			adapter = new CircleAdapter(getActivity(), null);
			adapter.setMoreLoader(this);
		}
		if(listView != null) {
			if(listView.getAdapter() == null) {
				listView.setAdapter(adapter);
				// The refresh listener is attached together with the adapter, so a pull can only
				// reach loadNewer once the adapter exists.
				refreshLayout.setOnRefreshListener(this);
			}
		}
	}
	
	@Override
	public int pageSize() {
		return loader.pageSize();
	}
	
	@Override
	public void nextPage() {
		loader.load(pageIdx + 1, new CircleLoader.CircleReactor() {
			@Override
			public void onLoaded(int total, List<CircleBox> circles) {
				pageIdx++;
				adapter.appendData(circles);
			}
			
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show("加载失败："+reason);
				adapter.setLoadError();
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// loadNewer runs 500 ms after the pull, through a Handler made on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNewer();
			}
		}, 500);
	}
	
	protected void loadNewer() {
		// Reset so the request asks for page 1 and a success leaves pageIdx at 1.
		pageIdx = 0;
		loader.load(pageIdx + 1, new CircleLoader.CircleReactor() {
			@Override
			public void onLoaded(int total,List<CircleBox> circles) {
				pageIdx++;
				adapter.changeData(circles);
				refreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onError(String code, String reason) {
				// The spinner is stopped on failure as well; unlike nextPage, no load error is set
				// on the adapter.
				refreshLayout.setRefreshing(false);
				ToastUtil.show("加载失败："+reason);
			}
		});
	}
}
