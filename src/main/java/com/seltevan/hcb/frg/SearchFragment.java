/*
 * Searches notices by the typed text and shows the results one page at a time. The search button,
 * or the keyboard's search action, resets the page counter and the list, stores the text in
 * reqParam, and calls nextPage; the adapter calls nextPage again through MoreLoader for later
 * pages. showResult appends a page, marks an error or the end, and shows the empty label when the
 * first page brings nothing.
 */
package com.seltevan.hcb.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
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

public class SearchFragment extends Fragment implements PagableAdapter.MoreLoader {
	
	private View rootView;
	private EditText edtInput;
	private ImageView btnSearch;

	protected ListView listView;
	protected List<Notice> bodyList;
	protected NoticeListAdapter adapter;
	private TextView vEmpty;
	
	/**
	 * Number of pages loaded so far; the next request asks for curPage + 1, so page numbers start
	 * at 1.
	 */
	private int curPage = 0;
	private final NoticeClusterLoader loader;
	/**
	 * Kept across pages so the search text stays set for each later nextPage call.
	 */
	private final NoticeClusterOutBody reqParam;
	
	public SearchFragment() {
		HcbApp app = HcbApp.getSelf();
		loader = new NoticeClusterLoader(app);
		reqParam = new NoticeClusterOutBody();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_search, container, false);
		initView();
		prepareList();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		configKeyboard();
	}
	
	private void configKeyboard() {
		// The mode is applied 50 ms later, not during onResume itself, and only while the fragment
		// is still attached.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null)
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}
		}, 50);
	}

	private void initView() {
		edtInput = (EditText) rootView.findViewById(R.id.search_input);
		btnSearch = (ImageView) rootView.findViewById(R.id.btn_search);
		
		listView = (ListView)rootView.findViewById(R.id.notice_list);
		vEmpty = (TextView)rootView.findViewById(R.id.search_empty);
		
		// Returning false leaves the action unconsumed after the search is started.
		edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					btnSearch.performClick();
				}
				return false;
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is refused; text made of spaces passes, since only isEmpty
				// is checked.
				if (checkInput()) {
					hideKeyboard();
					searchClicked();
				}
			}
		});
	}

	protected boolean checkInput() {
		return !edtInput.getText().toString().isEmpty();
	}
	
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
	}

	protected void searchClicked() {
		// Reset before a new search so paging restarts at page 1 and the old results are gone.
		curPage = 0;
		bodyList.clear();
		reqParam.setSearchStr(edtInput.getText().toString());
		nextPage();
	}
	
	/**
	 * Each part is created only once, so a second onCreateView reuses the same list and adapter
	 * and only binds them to the new ListView.
	 */
	protected void prepareList() {
		if(bodyList == null) {
			bodyList = new ArrayList<Notice>();
		}
		
		if(adapter == null) {
			adapter = makeAdapter();
			adapter.setMoreLoader(this);
			adapter.setData(bodyList);
		}
		
		if(listView != null) {
			if(listView.getAdapter() == null) {
				// The adapter is given the list view before it is set as that view's adapter.
				adapter.setListView(listView);
				listView.setAdapter(adapter);
			}
		}
	}
	
	protected NoticeListAdapter makeAdapter() {
		return new NoticeListAdapter(getActivity()).dontJumpCluster();
	}
	
	@Override
	public void onDestroy() {
		if(adapter != null) {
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
		
		// For example, with two pages loaded, curPage is 2 and page 3 is requested.
		reqParam.setPageNumber(curPage + 1);
		loader.load(reqParam, new INoticeListReactor() {
			@Override
			public void succeed(List<Notice> noticeList,Integer total) {
				showResult(noticeList);
			}
			
			@Override
			public void failed(String code, String reason) {
				ToastUtil.show("加载失败："+reason);
				adapter.setLoadError();
			}
		});
	}
	
	private void showResult(List<Notice> noticeList) {
		// A non-empty page is appended and counted; null marks a load error; an empty list marks
		// the end, and shows the empty label only if no page had loaded. A search with no hits
		// thus gives curPage 0, an empty list, and the label.
		if (!ListUtil.isEmpty(noticeList)) {
			curPage++;
			bodyList.addAll(noticeList);
			adapter.onDataChange();
		} else if (noticeList == null) {
			adapter.setLoadError();
		} else {
			adapter.setNoMore();
			if(curPage == 0) {
				showEmpty();
			}
		}
		// Runs after all three cases so the list redraws whichever state was set.
		adapter.notifyDataSetChanged();
	}
	
	private void hideEmpty() {
		vEmpty.setVisibility(View.GONE);
	}
	
	private void showEmpty() {
		vEmpty.setVisibility(View.VISIBLE);
		// The keyboard mode is applied again each time the empty label appears.
		configKeyboard();
	}
}
