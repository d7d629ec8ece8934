/*
 * Shows notices that share one trait (car series, city, age band or mileage band) as a paged,
 * pull-to-refresh list. onCreate parses the cluster from the fragment arguments into reqParam and
 * the navigation title. onCreateView then binds the list and loads page 1 on first creation.
 * nextPage and loadNewer both send the same reqParam with only the page number changed, so the
 * filter holds for every request. Age and mileage are matched to fixed bands, and each band
 * becomes both the filter text and the title.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.loader.INoticeListReactor;
import com.seltevan.hcb.loader.NoticeClusterLoader;
import com.seltevan.hcb.model.NoticeClusterOutBody;
import com.seltevan.hcb.model.bean.ClusterFilter;
import com.seltevan.hcb.model.bean.ClusterParam;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NoticeCluster extends TitleFragment implements SwipeRefreshLayout.OnRefreshListener,PagableAdapter.MoreLoader {
	public static final String KEY_CLUSTER = "key_cluster";

	protected ListView listView;
	protected List<Notice> bodyList;
	protected NoticeListAdapter adapter;
	protected SwipeRefreshLayout refreshLayout;
	private int curPage = 0;
	/**
	 * Bands are checked in order. The 0.1 gaps between them are covered because calcRange first
	 * truncates the value to one decimal.
	 */
	private final List<Pair<Float, Float>> AGE_RANGE = new ArrayList<Pair<Float, Float>>() {
		private static final long serialVersionUID = 1L;
		{
			add(Pair.create(0f, 1.4f));
			add(Pair.create(1.5f, 3.4f));
			add(Pair.create(3.5f, 5.4f));
			add(Pair.create(5.5f, 8.4f));
		}
	};
	/**
	 * Returned for any value that matches no band, such as one above 8.4. clusterAge compares
	 * against it by value to choose the "or more" title.
	 */
	private final Pair<Float, Float> AGE_RANGE_MAX = Pair.create(8.5f, 1000f);
	private final List<Pair<Float, Float>> MILE_RANGE = new ArrayList<Pair<Float, Float>>() {
		private static final long serialVersionUID = 1L;
		{
			add(Pair.create(0f, 1.4f));
			add(Pair.create(1.5f, 3.4f));
			add(Pair.create(3.5f, 5.4f));
			add(Pair.create(5.5f, 8.4f));
		}
	};
	private final Pair<Float, Float> MILE_RANGE_MAX = Pair.create(8.5f, 1000f);

	private final NoticeClusterLoader loader = new NoticeClusterLoader(app);
	/**
	 * Shared request body: its filter is set once in onCreate, and its page number is overwritten
	 * before each load.
	 */
	private final NoticeClusterOutBody reqParam = new NoticeClusterOutBody();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the filter is in reqParam before prepareList's first load.
		initClusterFromBundle(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.newest_page, container, false);
		initView();
		prepareList();
		return rootView;
	}

	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.notice_list);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.newest_container);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	protected void prepareList() {
		// True only when bodyList is first created. Later rebuilt views reuse the held items and
		// do not reload.
		boolean needLoad = false;
		if (bodyList == null) {
			bodyList = new ArrayList<>();
			needLoad = true;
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
		if (needLoad) {
			nextPage();
		}
	}

	protected NoticeListAdapter makeAdapter() {
		return new NoticeListAdapter(act).dontJumpCluster();
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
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
		// Page after the last one held, e.g. curPage 0 requests page 1.
		loader.load(reqParam.setPageNumber(curPage + 1), new INoticeListReactor() {

			@Override
			public void succeed(List<Notice> noticeList, Integer total) {
				// A non-empty list is appended and advances curPage. A null list counts as a load
				// error, and an empty list tells the adapter there are no more pages.
				if (!ListUtil.isEmpty(noticeList)) {
					curPage++;
					bodyList.addAll(noticeList);
					adapter.onDataChange();
				} else if (noticeList == null) {
					adapter.setLoadError();
				} else {
					adapter.setNoMore();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failed(String code, String reason) {
				ToastUtil.show("加载失败：" + reason);
				adapter.setLoadError();
			}
		});
	}

	protected void loadNewer() {
		// Restarts at page 1 with the same filter. Success replaces the items and sets curPage to
		// 1, while a null list or a failure keeps the old items.
		loader.load(reqParam.setPageNumber(1), new INoticeListReactor() {
			@Override
			public void succeed(List<Notice> noticeList, Integer total) {
				if (noticeList != null) {
					// 第一页已加载，下一页从第二页开始
					curPage = 1;
					bodyList.clear();
					bodyList.addAll(noticeList);
					adapter.onDataChange();
				}
				refreshLayout.setRefreshing(false);
				ToastUtil.show("刷新完成");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failed(String code, String reason) {
				ToastUtil.show("加载失败：" + reason);
				refreshLayout.setRefreshing(false);
			}
		});
	}

	private void initClusterFromBundle(Bundle arg) {
		if (arg != null) {
			ClusterParam param = JSONObject.parseObject(arg.getString(KEY_CLUSTER), ClusterParam.class);
			// Each known type sets one filter and the title. No arguments or an unmatched type
			// leaves the request unfiltered.
			switch (param.getType()) {
			case CAR_SERIES: {
				reqParam.setFilterValue(new ClusterFilter().setSeriesId(param.getSeriesId()));
				act.setNaviTitle(param.getSeriesName());
			}
				break;
			case CAR_CITY: {
				reqParam.setLocation(param.getCity());
				act.setNaviTitle(param.getCity());
			}
				break;
			case CAR_AGE: {
				// parseFloat throws on a null or non-numeric age string.
				clusterAge(Float.parseFloat(param.getAge()));
			}
				break;
			case CAR_MILE:
				clusterMile(Float.parseFloat(param.getMile()));
				break;

			default:
				break;
			}
		}
	}

	private void clusterAge(float age) {
		Pair<Float, Float> ageRange = calcRange(age, AGE_RANGE, AGE_RANGE_MAX);
		String ageRangeStr = genRangeStr(ageRange);
		reqParam.setFilterValue(new ClusterFilter().setAge(ageRangeStr));
		// For 9.0 the band is AGE_RANGE_MAX, giving "8.5年以上" with the default locale's decimal
		// mark. Otherwise the title is the band text plus 年, e.g. "1.5-3.4年".
		String ageForShow = AGE_RANGE_MAX.equals(ageRange) ? String.format(Locale.getDefault(), "%.1f年以上",
				AGE_RANGE_MAX.first) : (ageRangeStr + "年");
		act.setNaviTitle(ageForShow);
	}

	private void clusterMile(float mile) {
		Pair<Float, Float> mileRange = calcRange(mile, MILE_RANGE, MILE_RANGE_MAX);
		String mileRangeStr = genRangeStr(mileRange);
		reqParam.setFilterValue(new ClusterFilter().setMileage(mileRangeStr));
		// Same scheme as age: mileage 4.0 gives the filter "3.5-5.4" and the title "3.5-5.4万公里".
		String mileForShow = MILE_RANGE_MAX.equals(mileRange) ? String.format(Locale.getDefault(), "%.1f万公里以上",
				MILE_RANGE_MAX.first) : (mileRangeStr + "万公里");
		act.setNaviTitle(mileForShow);
	}

	/**
	 * 返回包含 value（截断到一位小数）的区间，找不到时返回 miss
	 */
	private Pair<Float, Float> calcRange(float value, List<Pair<Float, Float>> ranges, Pair<Float, Float> miss) {
		if (ranges == null || ranges.size() == 0) {
			return miss;
		} else {
			// Truncates toward zero to one decimal. For example, 3.46 becomes (int) 34.6 = 34,
			// then 3.4, which lies in band 1.5–3.4. A value of 9.0 or a negative one matches no
			// band and returns miss.
			value = (int) (value * 10) / 10F;
			for (Pair<Float, Float> range : ranges) {
				if (value >= range.first && value <= range.second) {
					return range;
				}
			}
			return miss;
		}
	}

	private static String genRangeStr(Pair<Float, Float> pair) {
		// Locale.US keeps a dot in the filter text. A first bound below 0.1 prints without
		// decimals, so (0, 1.4) gives "0-1.4" and (1.5, 3.4) gives "1.5-3.4".
		return String.format(Locale.US, pair.first >= 0.1f ? "%.1f-%.1f" : "%.0f-%.1f", pair.first,
				pair.second);
	}
}
