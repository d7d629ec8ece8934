/*
 * Lists the circles for one tag, passed in the arguments under EX_TAG, paging through
 * TagCircleLoader. The adapter asks for more data by calling nextPage through the MoreLoader
 * interface. Each success advances pageIdx and appends the results. An error shows a toast and
 * puts the adapter into its error state. Without a tag the list gets no adapter, so nothing loads.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.CircleAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.loader.CircleLoader;
import com.seltevan.hcb.loader.TagCircleLoader;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.List;

public class TagedCircle extends TitleFragment implements PagableAdapter.MoreLoader{

	public static final String EX_TAG = "extra_tag";

	/**
	 * Last page loaded successfully. It starts at 0, so the first request asks for page 1.
	 */
	private int pageIdx = 0;
	private final TagCircleLoader loader = new TagCircleLoader();
	private CircleAdapter adapter;
	private ListView listView;
	private String tag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readBundle(getArguments());
	}

	private void readBundle(Bundle arguments) {
		if (arguments != null)
			tag = arguments.getString(EX_TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.frg_tag_circle, container, false);
		// The tag doubles as the navigation title.
		if (tag != null) {
			act.setNaviTitle(tag);
			prepareList();
		} else {
			act.setNaviTitle("未输入tag");
		}
		return listView;
	}

	private void prepareList() {
		if (adapter == null){
			// The adapter starts with no data; its rows arrive through nextPage.
			adapter = new CircleAdapter(getActivity(), null);
			adapter.setMoreLoader(this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public int pageSize() {
		return loader.pageSize();
	}

	@Override
	public void nextPage() {
		loader.load(tag, pageIdx + 1, new CircleLoader.CircleReactor(){
			@Override
			public void onLoaded(int total, List<CircleBox> circles) {
				// pageIdx advances only on success, so after an error the same page is requested
				// again.
				pageIdx ++;
				adapter.appendData(circles);
			}
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show("加载失败：" + reason);
				adapter.setLoadError();
			}});
	}
	
}
