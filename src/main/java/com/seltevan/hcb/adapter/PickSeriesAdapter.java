/*
 * Lists the SeriesDetail entries it was handed, one text row each, and shares its row layout with
 * PickModelAdapter.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.model.bean.SeriesDetail;

import java.util.List;

/**
 * One row per series of the picked brand, showing the series name.
 */
public class PickSeriesAdapter extends BaseAdapter {
	private final Activity act;
	private final List<SeriesDetail> series;

	public PickSeriesAdapter(Activity act, List<SeriesDetail> series) {
		this.act = act;
		this.series = series;
	}

	@Override
	public int getCount() {
		return series.size();
	}

	@Override
	public Object getItem(int position) {
		// The row's SeriesDetail is returned for the list's click handling; the id is just the
		// position.
		return series.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list has none to recycle; the name is set again on every
		// call.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.cell_pick_car_item, null);
		}
		((TextView) convertView.findViewById(R.id.pick_item_name)).setText(series.get(position).getSeriseName());
		return convertView;
	}
}
