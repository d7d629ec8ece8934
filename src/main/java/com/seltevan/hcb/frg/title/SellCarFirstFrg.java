/*
 * First page of publishing a car: collects photos, title, city, registration date, price, mileage
 * and a chosen model into one NoticeEditorCar, then hands it to
 * ActivitySwitcher.JumpToCreatSecond. City, street, model and photos come back from picker screens
 * through onActivityResult, matched by request code, and the date comes from DatePickerDlg through
 * onSetDate. Photos live in imgList, which GridImgAdapter shares, so each change to the list is
 * followed by notifyDataSetChanged. From onCreate to onDestroy it listens for EVT_NOTICE_CREATE
 * and closes its activity when that event arrives.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.DatePickerDlg;
import com.seltevan.hcb.adapter.GridImgAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.AssetImageLoader;
import com.seltevan.hcb.model.bean.CarInfo;
import com.seltevan.hcb.model.bean.NoticeEditorCar;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.utils.image.ImageItem;
import com.seltevan.hcb.view.InsideGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布车源基本信息
 * 
 *
 */
public class SellCarFirstFrg extends TitleFragment implements View.OnClickListener,
		DatePickerDlg.onSetDateListener, GridImgAdapter.AddImageListencer,
		GridImgAdapter.DelImageListencer, EventCenter.EventListener {
	/**
	 * Passed to the car picker as its mode argument in onClick.
	 */
	public static final String SINGLETYPE = "single_type";

	// 选取图片最大15张
	private static final int MAX_IMGS = 15;
	/**
	 * Request codes for the four pickers; they must stay distinct because onActivityResult chooses
	 * its branch by value.
	 */
	private static final int PICK_IMG = 99;
	private static final int PICK_STREET = 100;
	private static final int PICK_CAR = 101;
	private static final int PICK_CITY = 102;

	private InsideGridView imgGrid;
	private Button next;
	private TextView pickTimeTxt, carTxt;
	private TextView pickCity, meetPlace;
	private EditText mileEdit, titleEdit, priceEdit;
	private ImageView carLogo;
	private View carPickerLayout;

	/**
	 * Built with an empty CarInfo up front, so getCarInfo() returns that object when pickers or
	 * checkInfo write into it.
	 */
	private NoticeEditorCar carInfo = new NoticeEditorCar().setCarInfo(new CarInfo());
	protected EventCenter eventCenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventCenter = HcbApp.getSelf().getEventCenter();
		// Undone in onDestroy before super.onDestroy().
		eventCenter.registEvent(this, EventCenter.EventType.EVT_NOTICE_CREATE);
	}
	
	@Override
	public int getTitleId() {
		return R.string.sell_car_info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_pubcar_first,
				container, false);
		initView();
		// initAdapter uses imgGrid found by initView, so it must run after it.
		initAdapter();
		return rootView;
	}

	private void initView() {
		next = (Button) rootView.findViewById(R.id.notice_create_next);
		imgGrid = (InsideGridView) rootView
				.findViewById(R.id.notice_create_imgs);
		pickCity = (TextView) rootView.findViewById(R.id.notice_create_city);
		meetPlace = (TextView) rootView.findViewById(R.id.location_see_car);
		pickTimeTxt = (TextView) rootView
				.findViewById(R.id.notice_create_time_picker);

		carPickerLayout = rootView.findViewById(R.id.pick_car_layout);
		carLogo = (ImageView) rootView.findViewById(R.id.notice_car_logo);
		carTxt = (TextView) rootView.findViewById(R.id.notice_create_car_txt);
		titleEdit = (EditText) rootView.findViewById(R.id.notice_creat_title);
		priceEdit = (EditText) rootView
				.findViewById(R.id.notice_create_price_txt);
		mileEdit = (EditText) rootView.findViewById(R.id.notice_create_mile_txt);

		UiTool.listenClick(this, next, pickTimeTxt, pickCity, meetPlace,
				carPickerLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_create_city:
			ActivitySwitcher.pickCity(act, PICK_CITY);
			break;
		case R.id.location_see_car:
			ActivitySwitcher.pickStreet(act, PICK_STREET);
			break;
		case R.id.notice_create_time_picker:
			// onSetDate ignores the key here because this is the only date picker on the page.
			datePicker = new DatePickerDlg(DialogFragment.STYLE_NO_TITLE, "regist_time");
			datePicker.setDateListener(this);
			datePicker.show(getActivity().getSupportFragmentManager(),
					"datepick");
			break;
		case R.id.pick_car_layout:
			ActivitySwitcher.pickCar(getActivity(), PICK_CAR, SINGLETYPE);
			break;
		case R.id.notice_create_next:
			if (checkInfo()) {
				// Reached only after checkInfo passed, when carInfo holds image paths, title,
				// price and mileage together with whatever city id, date and model id the pickers
				// stored earlier.
				ActivitySwitcher.JumpToCreatSecond(getActivity(), carInfo);
			}
			break;
		}
	}

	private boolean checkInfo() {
		// Checks run in a fixed order and stop at the first gap with a toast; values that pass are
		// written into carInfo as they go, so a failed check can leave earlier fields already
		// updated. Image paths replace the whole list each time, e.g. three photos give a
		// three-entry path list.
		if (!ListUtil.isEmpty(imgList)) {
			ArrayList<String> imgPaths = new ArrayList<String>();
			for (ImageItem img : imgList) {
				imgPaths.add(img.getImagePath());
			}
			carInfo.setImgPaths(imgPaths);
		} else {
			ToastUtil.show("还没有添加图片");
			return false;
		}

		if (StringUtil.isEmpty(titleEdit.getText().toString())) {
			ToastUtil.show("还没有添加描述");
			return false;
		} else {
			carInfo.setTitle(titleEdit.getText().toString());
		}

		// City and date are only checked as shown text; their id and value were written into
		// carInfo when picked.
		if (StringUtil.isEmpty(pickCity.getText().toString())) {
			ToastUtil.show("还没有添加车源地");
			return false;
		}

		if (StringUtil.isEmpty(pickTimeTxt.getText().toString())) {
			ToastUtil.show("还没有添加时间");
			return false;
		}

		if (StringUtil.isEmpty(priceEdit.getText().toString())) {
			ToastUtil.show("还没有添加价格");
			return false;
		} else {
			carInfo.getCarInfo().setPrice(priceEdit.getText().toString());
		}

		if (StringUtil.isEmpty(mileEdit.getText().toString())) {
			ToastUtil.show("还没有添加里程");
			return false;
		} else {
			carInfo.getCarInfo().setMileage(mileEdit.getText().toString());
		}

		return true;
	}

	public int getChosedSize() {
		// Returns 0 before initAdapter has created the list.
		return imgList != null ? imgList.size() : 0;
	}

	private ArrayList<ImageItem> imgList;
	private GridImgAdapter imgAdapter;

	private DatePickerDlg datePicker;

	@Override
	public void onSetDate(String date, String key) {
		pickTimeTxt.setText(date);
		carInfo.getCarInfo().setRegistrationTime(date);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers and results without an Intent are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case PICK_IMG:// 图片选取成功
				// The picker returns its selection as a JSON array, parsed with fastjson into
				// ImageItem objects; a null or empty result adds nothing.
				String imagesJson = data.getStringExtra("images");
				List<ImageItem> images = JSONObject.parseArray(imagesJson,
						ImageItem.class);
				if (!ListUtil.isEmpty(images)) {
					addToList(images);
				}
				break;
			case PICK_STREET:
				meetPlace.setText(data.getStringExtra("street"));
				break;
			case PICK_CAR:
				carTxt.setText(data.getStringExtra("car_model"));
				// The logo name is loaded from assets; the model id is what the car info keeps.
				fillLocalImage(carLogo, data.getStringExtra("brand_logo"));
				carInfo.getCarInfo().setModelId(data.getStringExtra("model_id"));
				break;
			case PICK_CITY:
				pickCity.setText(data.getStringExtra("city"));
				carInfo.getCarInfo().setCityId(data.getStringExtra("city_id"));
				break;
			}
		}
	}

	private void addToList(List<ImageItem> images) {
		// The adapter holds this same list, so it must be told the data changed to redraw.
		imgList.addAll(images);
		imgAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		// imgList is created here, during onCreateView, not with the fragment.
		imgList = new ArrayList<ImageItem>();
		imgAdapter = new GridImgAdapter(act, imgList).setMaxSize(MAX_IMGS)
				.setAddImageListencer(this).setDelImageListencer(this);
		imgGrid.setAdapter(imgAdapter);
	}

	@Override
	public void addImageClicked() {
		// Only the remaining room is requested: with 12 photos chosen the picker may return 15 -
		// 12 = 3 more; at 15 a toast is shown instead.
		if (imgList != null && getChosedSize() >= MAX_IMGS) {
			ToastUtil.show(getString(R.string.img_too_many));
		} else {
			ActivitySwitcher.pickPictures(act, "选择车辆图片", PICK_IMG, MAX_IMGS
					- getChosedSize());
		}
	}

	@Override
	public void delImageAtPostion(int postion) {
		// postion indexes imgList as reported by the adapter's delete callback.
		imgList.remove(postion);
		imgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		if (EventCenter.EventType.EVT_NOTICE_CREATE == e.type) {
			act.finish();
		}
	}

	@Override
	public void onDestroy() {
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_NOTICE_CREATE);
		super.onDestroy();
	}
	
	/*
	 *  load logo from assets 
	 *  
	 */
	private void fillLocalImage(final ImageView imgLogo, final String file) {
		// The old logo is cleared first, so a null file leaves it blank.
		imgLogo.setImageBitmap(null);
		if (file != null) {
			// The tag records the newest requested file; the callback draws only if the tag still
			// matches, so a slow earlier load cannot replace a newer logo.
			imgLogo.setTag(file);
			new AssetImageLoader().load(file, new AbsImgLoader.BitmapReactor() {

				@Override
				public void onResult(Bitmap bitmap) throws Exception {
					if (bitmap != null && file.equals(imgLogo.getTag())) {
						imgLogo.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
