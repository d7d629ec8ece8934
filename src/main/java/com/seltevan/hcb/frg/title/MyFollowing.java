/*
 * Shows the notices the user follows as a paged list that grows at the bottom and can be refreshed
 * by pulling down. The adapter calls nextPage through the MoreLoader interface and reads pageSize
 * to size its pages. nextPage appends the next server page, while a pull runs loadNewer, which
 * replaces the list with page 1. Both share curPage, bodyList and the adapter, so curPage must
 * keep matching the number of pages held in bodyList.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NoticeListAdapter;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.loader.INoticeListReactor;
import com.seltevan.hcb.loader.NoticeFollowLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFollowing extends TitleFragment implements SwipeRefreshLayout.OnRefreshListener,PagableAdapter.MoreLoader {
    protected ListView listView;
    protected List<Notice> bodyList;
    protected NoticeListAdapter adapter;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Number of pages loaded so far; 0 means none yet, so the first nextPage asks for page 1.
     */
    private int curPage = 0;
	private final NoticeFollowLoader loader = new NoticeFollowLoader(app);
    @Override
    public int getTitleId() {
        return R.string.my_following;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is rebuilt each time, and prepareList then rebinds the kept bodyList and
        // adapter to the new ListView.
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

    /**
     * Runs on every onCreateView. The data list and adapter are built only once, and only a
     * ListView without an adapter gets bound. The first page is asked for by the adapter's footer
     * row, shown while the list is empty.
     */
    protected void prepareList() {
        if (bodyList == null) {
            bodyList = new ArrayList<>();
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

    protected NoticeListAdapter makeAdapter() {
        return new NoticeListAdapter(act);
    }

    @Override
    public void onDestroy() {
        // The adapter is made only in prepareList, so it stays null if no view was ever created.
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A Handler made here posts to the calling thread's looper, so loadNewer starts on that
        // thread 500 ms after the pull.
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
        // Asks for the page after the last one held, e.g. curPage 2 requests page 3.
        loader.load(curPage + 1, new INoticeListReactor() {
            @Override
            public void succeed(List<Notice> noticeList, Integer total) {
                // A non-empty list is appended and advances the page. A null list is treated as an
                // error, and an empty list means the server has no further pages, so the adapter
                // stops asking.
                if (!ListUtil.isEmpty(noticeList)) {
                    curPage++;
                    bodyList.addAll(noticeList);
                    adapter.onDataChange();
                } else if (noticeList == null) {
                    adapter.setLoadError();
                } else {
                    adapter.setNoMore();
                }
                // Runs in every branch, so the footer state set above is redrawn even when no
                // items were added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String code, String reason) {
                ToastUtil.show("加载失败：" + reason);
                // curPage is left unchanged, so the next attempt asks for the same page again.
                adapter.setLoadError();
            }
        });
    }

    protected void loadNewer() {
        // Refresh always restarts at page 1. On success the items are replaced rather than merged,
        // and a null result or a failure keeps the old items and the page count.
        loader.load(1, new INoticeListReactor() {
            @Override
            public void succeed(List<Notice> noticeList, Integer total) {
                if (noticeList != null) {
                    // 第一页已加载，下一页从第二页开始
                    curPage = 1;
                    bodyList.clear();
                    bodyList.addAll(noticeList);
                    adapter.onDataChange();
                }
                // Runs whether or not the list was null, so a successful reply always stops the
                // spinner.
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
}
