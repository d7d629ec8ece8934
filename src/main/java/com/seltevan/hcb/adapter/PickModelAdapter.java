/*
 * A plain list adapter that shows ModelDetail entries by their model name, using the list it was
 * given by reference.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.model.bean.ModelDetail;

import java.util.List;

/**
 * One row per model of the picked series, showing the model name.
 */
public class PickModelAdapter extends BaseAdapter {
	private final Activity act;
	private final List<ModelDetail> models;

	public PickModelAdapter(Activity act, List<ModelDetail> models) {
		this.act = act;
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ModelDetail itself, so a click handler can get the picked model from the
		// adapter.
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is replaced. The same cell layout
		// serves PickSeriesAdapter.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.cell_pick_car_item, null);
		}
		((TextView) convertView.findViewById(R.id.pick_item_name)).setText(models.get(position).getModelName());
		return convertView;
	}
}
