/*
 * Keeps three flags, _hasMore, loadError and loading, and derives the footer's look from them each
 * time the footer is drawn. Drawing the footer in its loading state is what sends a request, so
 * paging is driven by the footer coming into view. The loader answers through onDataChange,
 * setLoadError or setNoMore; each of these clears loading, so the next footer draw may ask again.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.R;

/**
 * List adapter that loads its data page by page. After the real rows comes one footer row: while
 * more pages can come it shows "loading" and asks the MoreLoader for the next page (the first page
 * too) as soon as it is shown; after a load error a tap on it tries again; at the end it says there
 * is no more.
 */
public abstract class PagableAdapter extends BaseAdapter {

	/**
	 * Loads pages for the adapter and answers with onDataChange (rows were added), setLoadError or
	 * setNoMore.
	 */
	public interface MoreLoader {

		/**
		 * Rows in a full page. A page with fewer rows is the last one.
		 */
		int pageSize();

		void nextPage();
	}

	/**
	 * View type of the footer. Real rows report a positive type; subclasses may replace it with
	 * their own positive types.
	 */
	private static final int TYPE_FOOTER = 0;
	private static final int TYPE_ROW = 1;

	protected Activity act;

	/**
	 * Whether more pages can come. It starts true so that an empty list asks for its first page.
	 */
	protected boolean _hasMore = true;

	private boolean loadError;

	/**
	 * True from the footer's request until the answer; the footer asks only once meanwhile.
	 */
	private boolean loading;

	/**
	 * Real rows when the footer asked for a page, to count the rows that page added.
	 */
	private int countAsked;

	private MoreLoader moreLoader;

	/**
	 * Built on the looper of the thread that constructs the adapter, so the adapter must be made
	 * on a thread that has one, normally the main thread.
	 */
	private final Handler handler = new Handler();

	private final View.OnClickListener retryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only a failed load is retried; the rebuilt footer asks again.
			if (loadError) {
				loadError = false;
				notifyDataSetChanged();
			}
		}
	};

	public PagableAdapter(Activity act) {
		this.act = act;
	}

	protected abstract int getRealCount();

	/**
	 * Makes the view of a real row; bandData fills it.
	 */
	protected abstract View makeItemView(int position);

	protected abstract void bandData(int position, View convertView, ViewGroup parent);

	public void setMoreLoader(MoreLoader moreLoader) {
		this.moreLoader = moreLoader;
	}

	/**
	 * Called after rows were added. A page smaller than pageSize() was the last one. Data that
	 * changed without the footer asking (a reload, a new search) counts as a new first page.
	 */
	public void onDataChange() {
		// With pageSize 20 and 20 rows at the time of asking, a page that brings 20 rows leaves
		// 40, so added is 20 and more may come; if it brings 15, added is 15 and the list is
		// complete. Unlike the other two answers, this one does not call notifyDataSetChanged, and
		// moreLoader must already be set.
		int added = loading ? getRealCount() - countAsked : getRealCount();
		loading = false;
		loadError = false;
		_hasMore = added >= moreLoader.pageSize();
	}

	public void setLoadError() {
		loading = false;
		loadError = true;
		notifyDataSetChanged();
	}

	public void setNoMore() {
		loading = false;
		loadError = false;
		_hasMore = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the real rows, for the footer, so even an empty list has a row to draw.
		return getRealCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		// No row exposes an item here; subclasses keep their own data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getRealCount() ? TYPE_ROW : TYPE_FOOTER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= getRealCount()) {
			return footerView(convertView);
		}
		// A footer view is never passed in as convertView here, because the two view types keep
		// footer and rows apart.
		if (convertView == null) {
			convertView = makeItemView(position);
		}
		bandData(position, convertView, parent);
		return convertView;
	}

	private View footerView(View v) {
		if (v == null) {
			// The click listener is attached once, when the footer is made; it does anything only
			// in the error state.
			v = View.inflate(act, R.layout.pagable_footer, null);
			v.setOnClickListener(retryListener);
		}
		View progress = v.findViewById(R.id.footer_progress);
		TextView text = (TextView) v.findViewById(R.id.footer_text);
		if (loadError) {
			progress.setVisibility(View.GONE);
			text.setText(R.string.more_error);
		} else if (!_hasMore) {
			progress.setVisibility(View.GONE);
			text.setText(R.string.more_none);
		} else {
			progress.setVisibility(View.VISIBLE);
			text.setText(R.string.more_loading);
			askMore();
		}
		return v;
	}

	private void askMore() {
		// The ListView may draw the footer several times in one layout, and this guard lets only
		// one request go out.
		if (loading) {
			return;
		}
		loading = true;
		// Recorded here so that onDataChange can tell how many rows the page added.
		countAsked = getRealCount();
		// Asked after getView returns, since the loader may answer and change the data at once.
		handler.post(new Runnable() {

			@Override
			public void run() {
				moreLoader.nextPage();
			}
		});
	}
}
