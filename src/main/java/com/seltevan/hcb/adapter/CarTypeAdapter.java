/*
 * Shows nine fixed car-type cells, each drawn with a normal or a "pre" background chosen by its
 * pressed flag. A click flips the flag and calls changState, which redraws the cell and reports
 * the new state to the TypeChoiceListener. setInitState marks types as pressed from a saved list,
 * and getView reads the same flags, so the marks appear on the next bind.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.R;

import java.util.ArrayList;

public class CarTypeAdapter extends BaseAdapter {
	public static final int COUNT = 9;
	/**
	 * Holds the last TextView bound for each position. The recycled view's tag stores its
	 * TextView, so findViewById runs only for newly inflated cells.
	 */
	private TextView[] config = new TextView[COUNT];

	private int[] imgResId = {R.drawable.car_type_01,R.drawable.car_type_02,R.drawable.car_type_03,
							R.drawable.car_type_04,R.drawable.car_type_05,R.drawable.car_type_06,
							R.drawable.car_type_07,R.drawable.car_type_08,R.drawable.car_type_09};
	
	private int[] imgPreResId = {R.drawable.car_type_pre_01,R.drawable.car_type_pre_02,R.drawable.car_type_pre_03,
								R.drawable.car_type_pre_04,R.drawable.car_type_pre_05,R.drawable.car_type_pre_06,
								R.drawable.car_type_pre_07,R.drawable.car_type_pre_08,R.drawable.car_type_pre_09};
	/**
	 * Indexes 0 to 8 line up with imgResId and imgPreResId.
	 */
	private boolean[] isPressed = new boolean[COUNT];
	final Activity act;
	TypeChoiceListener choiceListener;
	
	public interface TypeChoiceListener{
		public void onChoice(int position,boolean isPressed); 
	}
	
	public void setChoiceListener(TypeChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	public CarTypeAdapter(Activity act) {
		this.act = act;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.cell_car_config, null);
			config[position] = (TextView) convertView.findViewById(R.id.car_config);
			convertView.setTag(config[position]);
		} else {
			config[position] = (TextView) convertView.getTag();
		}
		
		// A new listener is attached on every bind and captures the current final position, so a
		// recycled cell toggles the position it now shows.
		config[position].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isPressed[position]){
					isPressed[position] = false;
				}else{
					isPressed[position] = true;
				}
				changState((TextView)v,position);
			}
		});
		// Only the look follows isPressed here: onChoice is for clicks, not for every bind.
		config[position].setBackgroundResource(isPressed[position] ? imgPreResId[position] : imgResId[position]);
		return convertView;
	}

	/**
	 * Picks the background from the already flipped flag and reports it. choiceListener must be
	 * set before any click, or this throws a NullPointerException.
	 */
	protected void changState(TextView v, int position) {
		if(isPressed[position] == false){
			v.setBackgroundResource(imgResId[position]);
			choiceListener.onChoice(position,false);
		}else{
			v.setBackgroundResource(imgPreResId[position]);
			choiceListener.onChoice(position,true);
		}
	}

	//根据编辑车辆文件记录的 isPressed[position]
	public void setInitState(ArrayList<String> carTypeList) {
		// Each string must parse to an index from 0 to 8. For example, ["2","5"] marks positions 2
		// and 5, while "9" throws ArrayIndexOutOfBoundsException and "x" throws
		// NumberFormatException. Flags are only set here, never cleared.
		for(String carType:carTypeList){
			isPressed[Integer.parseInt(carType)] = true;
		}	
	}
}
