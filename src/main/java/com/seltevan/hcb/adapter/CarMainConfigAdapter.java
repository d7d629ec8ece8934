/*
 * Shows a grid of configs in which each adapter position is mapped to a config number by the
 * inherited translatePos, which picks its label and icon from CarConfigRes. A click flips that
 * position's pressed flag, swaps the icon to the matching row and reports the new state to the
 * ChoiceListener. The flags are kept by adapter position, not by config number, so the same flag
 * drives both binding and clicks.
 */
package com.seltevan.hcb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.hcb.R;

import java.util.List;

public class CarMainConfigAdapter extends CarConfigGridAdapter implements View.OnClickListener{
	private ChoiceListener choiceListener;
	/**
	 * One flag per adapter position, sized from the list's size when the adapter is built.
	 */
	private boolean[] isPressed;
	
	public interface ChoiceListener{
		public void onChoice(int position,boolean isPressed); 
	}
	
	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
		
	}
	
	public CarMainConfigAdapter(List<String> configList) {
		super(configList);
		this.isPressed = new boolean[configList.size()];
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.cell_car_config, null);
		}
		bandData(position , convertView);
		return convertView;
	}
	
	@Override
	protected void bandData(int position, View convertView) {	 
		int pos= translatePos(position);
		// A config number of 19 or more is skipped, and the cell keeps whatever the inflated or
		// recycled view showed.
		if(pos<CarConfigRes.txtResId.length){
			 TextView tv= (TextView) convertView.findViewById(R.id.car_config);
			 tv.setText(CarConfigRes.txtResId[pos]);
			 tv.setCompoundDrawablesWithIntrinsicBounds(0, CarConfigRes.imgResId[isPressed[position] ? 1 : 0][pos], 0, 0);
			 // The tag carries the adapter position, so the single shared onClick knows which flag
			 // to flip and which icon to load.
			 tv.setTag(position);
			 tv.setOnClickListener(this);
		 }
		 
	}

	@Override
	public void onClick(View v) {
		int position=(Integer) v.getTag();
		isPressed[position] = !isPressed[position];
		int state = isPressed[position] ? 1 : 0;		
		int iconId=CarConfigRes.imgResId[state][translatePos(position)];
		TextView tv=(TextView) v;
		tv.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);	
		// setChoiceListener must have been called before any click, or this call throws a
		// NullPointerException.
		choiceListener.onChoice(position,isPressed[position]);
	}




}
