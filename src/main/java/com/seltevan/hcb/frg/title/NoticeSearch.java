/*
 * Searches notices by text and shows the results page by page. Tapping the search button with
 * non-empty input resets the page count and the list, stores the query in reqParam and requests
 * the first page; after that the adapter calls nextPage through the MoreLoader interface for later
 * pages. bodyList is the same list the adapter was given, so showResult appends to it and then
 * notifies the adapter. curPage counts the non-empty pages received and sets the next page number.
 */
package com.seltevan.hcb.frg.title;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.loader.INoticeListReactor;
import com.seltevan.hcb.loader.NoticeClusterLoader;
import com.seltevan.hcb.model.NoticeClusterOutBody;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态搜索界面
 */
public class NoticeSearch extends TitleFragment implements PagableAdapter.MoreLoader {

	private ImageView btnSearch;
	private EditText edtInput;
	protected ListView listView;
	private TextView vEmpty;
	protected NoticeListAdapter adapter;//列表适配器
	protected List<Notice> bodyList;//列表数据源
	/**
	 * Counts the non-empty pages loaded for the current query; nextPage always requests curPage +
	 * 1.
	 */
	private int curPage = 0;//当前第几页

	/**
	 * Built when the fragment object is created, using the app instance inherited from
	 * TitleFragment.
	 */
	private final NoticeClusterLoader loader = new NoticeClusterLoader(app);
	//参数类
	private final NoticeClusterOutBody reqParam = new NoticeClusterOutBody();

	@Override
	public int getTitleId() {
		return R.string.search;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_search_notice, container, false);
		initView();
		prepareList();
		return rootView;
	}

	private void initView() {
		edtInput = (EditText) rootView.findViewById(R.id.search_input);
		btnSearch = (ImageView) rootView.findViewById(R.id.btn_search);
		listView = (ListView) rootView.findViewById(R.id.notice_list);
		vEmpty = (TextView) rootView.findViewById(R.id.search_empty);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input does nothing: no keyboard hiding, no request and no reset of earlier
				// results.
				if (NoticeSearch.this.checkInput()) {
					hideKeyboard();
					searchClicked();
				}
			}
		});
	}

	protected boolean checkInput() {
		// Only a zero-length string fails; input made only of spaces still starts a search.
		return !edtInput.getText().toString().isEmpty();
	}

	@Override
	protected void hideKeyboard() {
		((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtInput.getWindowToken(),
				0);
	}

	/**
	 * 搜索点击事件
	 */
	protected void searchClicked() {
		curPage = 0;
		// Clears the list instance the adapter holds, so the old results disappear once the new
		// page arrives and the adapter is notified.
		bodyList.clear();
		reqParam.setSearchStr(edtInput.getText().toString());
		nextPage();
	}

	/**
	 * 准备列表视图
	 */
	protected void prepareList() {
		// Each step is guarded, so calling prepareList again creates neither a second list nor a
		// second adapter, and does not rebind a list view that already has an adapter.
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
	public int pageSize() {
		return loader.getPageSize();
	}

	@Override
	public void nextPage() {
		hideEmpty();
		// For example, after two non-empty pages curPage is 2, so page 3 is requested.
		reqParam.setPageNumber(curPage + 1);
		loader.load(reqParam, new INoticeListReactor() {
			@Override
			public void succeed(List<Notice> noticeList, Integer total) {
				showResult(noticeList);
			}

			@Override
			public void failed(String code, String reason) {
				ToastUtil.show("加载失败：" + reason);
				adapter.setLoadError();
			}
		});
	}

	/**
	 * 之后更新列表显示
	 * 
	 * @param noticeList
	 */
	private void showResult(List<Notice> noticeList) {
		// Three cases: a non-empty page is appended and advances curPage; null means a load error;
		// an empty list means the end was reached, and the empty view appears only if even the
		// first page came back empty.
		if (!ListUtil.isEmpty(noticeList)) {
			curPage++;
			bodyList.addAll(noticeList);
			adapter.onDataChange();
		}
		else if (noticeList == null) {
			adapter.setLoadError();
		}
		else {
			adapter.setNoMore();
			if (curPage == 0) {
				showEmpty();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void hideEmpty() {
		vEmpty.setVisibility(View.GONE);
	}

	private void showEmpty() {
		vEmpty.setVisibility(View.VISIBLE);
	}

}
