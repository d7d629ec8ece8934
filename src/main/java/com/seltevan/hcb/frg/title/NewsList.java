/*
 * Shows the news list in a single load with no paging or refresh. Each onCreateView inflates the
 * layout and starts a new NewsListLoader, whose reactor binds a fresh NewsAdapter to the ListView
 * when the list arrives, or shows the error reason as a toast.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.NewsAdapter;
import com.seltevan.hcb.loader.NewsListLoader;
import com.seltevan.hcb.model.bean.News;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

public class NewsList extends TitleFragment {
    private ListView listView; 

    @Override
    public int getTitleId() {
        return R.string.news;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_newslist, container, false);
        listView = (ListView) rootView.findViewById(R.id.news_list);
        loadData();
        return rootView;
    }

    private void loadData() {
        NewsListLoader loader = new NewsListLoader();
        loader.load(new NewsListLoader.NewsListReactor() {
            @Override
            public void onLoaded(ArrayList<News> newsList) {
                // Each successful load installs a whole new adapter, so nothing from an earlier
                // view is kept.
                listView.setAdapter(new NewsAdapter(getActivity(), newsList));
            }

            @Override
            public void onError(String code, String reason) {
                ToastUtil.show(reason);
            }
        });
    }
}
