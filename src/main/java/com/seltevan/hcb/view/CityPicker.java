/*
 * Two linked scroll wheels pick a province and then a city from the lists given to setProvinces
 * and setCitys, which must both be called before initView because initView reads them at once.
 * When scrolling ends on the province wheel, the city wheel is reloaded with that province's
 * cities. When scrolling ends on either wheel, a REFRESH_VIEW message is posted, and its handler
 * tells the OnSelectingListener. The getters read the wheels' current rows on each call, so they
 * report the live selection rather than a value stored by the last callback.
 */
package com.seltevan.hcb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.city.CityInfo;
import com.seltevan.hcb.utils.city.CitycodeUtil;
import com.seltevan.hcb.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPicker extends LinearLayout{

	private List<CityInfo> province_list;    //省级地区信息
	private HashMap< String , ArrayList<CityInfo> > city_map;    //全部城市信息	
	private OnSelectingListener onSelectingListener;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private CitycodeUtil citycodeUtil;    //地区信息工具类	
	private String city_code_string;    //地区编码
	private String city_string;    //地区
	private int city_id;    //城市的id
	private int province_id;    //省份的id
	/**
	 * Index of the province row handled by the last finished selection; -1 means none yet, so the
	 * first end of scrolling counts as a change.
	 */
	private int lastProvinceIndex = -1;
	private int lastCityIndex=-1;    //上次选中的城市序号
	private static final int REFRESH_VIEW = 0x001;

	public CityPicker(Context context) {
		super(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CityPicker setProvinces(List<CityInfo> list) {
		province_list = list;		
		return this;
	}
	
	public CityPicker setCitys(HashMap< String , ArrayList<CityInfo>> map) {
		city_map = map;		
		return this;
	}
	
	public void initView( ) {
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);

		citycodeUtil = CitycodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

		// The province code list is indexed by the same row number as the province wheel, so
		// get(1) below matches setDefault(1) on the province wheel.
		provincePicker.setData(citycodeUtil.getProvince(province_list));
		provincePicker.setDefault(1);
	    cityPicker.setData(citycodeUtil.getCity(city_map,citycodeUtil.getProvince_list_code().get(1)));
		cityPicker.setDefault(1);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				// A null or empty text means the wheel stopped on no real entry, and the listener
				// is not notified.
				if(text == null || text.equals("")) {
					return;
				}
				if( lastProvinceIndex != id){
					// The rebuild is skipped if the city wheel shows no text. lastProvinceIndex is
					// then left unchanged, so the next end of selection tries the rebuild again.
					String selectedCity = cityPicker.getSelectedText();
					if(selectedCity == null || selectedCity.equals("")) {
						return;
					}
					//重置
	                cityPicker.setData(citycodeUtil.getCity(city_map,citycodeUtil.getProvince_list_code().get(id)));
		            cityPicker.setDefault(1);
					int provinceCount = provincePicker.getListSize();
					// If the reported row is past the list size, the province wheel is moved to
					// its last row.
					if(id > provinceCount) {
						provincePicker.setDefault(provinceCount - 1);
					}
				}
				lastProvinceIndex=id;
				// The listener is reached through the handler rather than called directly, so it
				// runs later from the message queue, after this callback has returned.
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {

			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			public void endSelect(int id, String text) {
				if(text == null || text.equals("")) {
					return;
				}
				// Changing the city reloads nothing; it only checks that the province wheel shows
				// text and keeps the row inside the list before notifying.
				if( lastCityIndex != id){
					String selectedProvince = provincePicker.getSelectedText();
					if(selectedProvince == null || selectedProvince.equals("")) {
						return;
					}
					int cityCount = cityPicker.getListSize();
					if(id > cityCount) {
						cityPicker.setDefault(cityCount - 1);
					}
				}
				lastCityIndex=id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {

			}
		});
		

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if(onSelectingListener != null) {
					onSelectingListener.selected(true);
				}
				break;
			default:
				break;
			}
		}

	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public String getCity_code_string() {
		// Indexed by the city wheel's current row, which is reset with the city list of each
		// province.
		city_code_string = citycodeUtil.getCouny_list_code().get(cityPicker.getSelected());
		return city_code_string;
	}

	public String getCity_string() {
		// A trailing space is appended to the wheel text, as in getProvince_string.
		city_string = cityPicker.getSelectedText()+" ";
		return city_string;
	}

	public int getCity_id() {
		city_id = cityPicker.getSelected();
		return city_id;
	}

	public int getProvince_id() {
		province_id = provincePicker.getSelected();
		return province_id;
	}

	public String getProvince_string() {
		return provincePicker.getSelectedText()+" ";
	}


}
