/*
 * Second page of publishing a car: takes the NoticeEditorCar from the first page as JSON in the
 * CAR_INFO argument and adds exchange count, remaining days, main configuration, inspection and
 * insurance dates and extra text. Two rows of text views act as single-choice groups, their
 * indexes kept in curTimesIdx and curLimitIdx and shown by swapping background colors. Dates go
 * straight into the car info in onSetDate, while the rest is copied in by gatherData when the
 * right button is pressed, just before a NoticeCreateTask is queued on the app's WorkQueue.
 */
package com.seltevan.hcb.frg.title;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.DatePickerDlg;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.adapter.CarMainConfigAdapter;
import com.seltevan.hcb.model.bean.NoticeEditorCar;
import com.seltevan.hcb.model.bean.NoticeType;
import com.seltevan.hcb.task.NoticeCreateTask;
import com.seltevan.hcb.task.WorkQueue;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.view.InsideGridView;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发布车源第二页：车辆信息
 * 
 *
 */
public class SellCarSecondFrg extends TitleFragment implements View.OnClickListener,
		DatePickerDlg.onSetDateListener, NaviRightListener, CarMainConfigAdapter.ChoiceListener {
	public static final String CAR_INFO = "car_info";

	private static final int LIMIT_COUNT = 5;
	private static final int TIMES_COUNT = 4;
	/**
	 * SALE_TIMES[i] equals i, the value sent for choice i; the last entry belongs to the
	 * open-ended view and is sent as empty instead.
	 */
	private static final int[] SALE_TIMES = new int[TIMES_COUNT];
	static {
		SALE_TIMES[0] = 0;
		SALE_TIMES[1] = 1;
		SALE_TIMES[2] = 2;
		SALE_TIMES[3] = 3;
	}
	private static final int[] TIMES_TXTIDS = new int[] {
			R.id.exchange_time_0, R.id.exchange_time_1, R.id.exchange_time_2,
			R.id.exchange_time_n };
	/**
	 * Days sent for each remaining-time choice, aligned with LIMIT_TXTIDS; index 0 means none and
	 * is sent as empty. LIMIT_COUNT must match the length of both arrays.
	 */
	private static final int[] LIMIT_DAYS = new int[] { 0, 15, 30, 60, 90 };
	private static final int[] LIMIT_TXTIDS = new int[] { R.id.time_none,
			R.id.time_15days, R.id.time_30days, R.id.time_60days,
			R.id.time_90days };
	private static final Logger LOG = LoggerFactory
			.getLogger(SellCarSecondFrg.class);

	private InsideGridView gridView;
	private TextView[] txtSaleTimes = new TextView[TIMES_COUNT];

	private TextView[] txtTimeLimit = new TextView[LIMIT_COUNT];
	private int curTimesIdx = 0;
	private int curLimitIdx = 0;
	/**
	 * Configuration codes in grid order; onChoice maps an adapter position to the code at that
	 * index.
	 */
	private String[] configId = new String[] { "06", "01", "02", "15", "13",
			"16", "14", "03", "09", "08", "17", "18" };
	private EditText extraInfo;
	private CarMainConfigAdapter configAdapter;

	private ArrayList<String> configList;
	private TextView checkTimeTxt, insuranceTimeTxt;

	private DatePickerDlg datePicker;
	private NoticeEditorCar fullCarInfo;

	@Override
	public int getTitleId() {
		return R.string.sell_car_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configList = new ArrayList<String>();
		// fullCarInfo is set only here, from the fragment arguments.
		getDataFromBundle(getArguments());

		workQueue = app.getWorkQueue();
	}

	private WorkQueue workQueue;

	private void getDataFromBundle(Bundle arguments) {
		if (arguments != null) {
			fullCarInfo = JSONObject.parseObject(arguments.getString(CAR_INFO),
					NoticeEditorCar.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_pubcar_second,
				container, false);
		initView();
		return rootView;
	}

	private void initView() {
		gridView = (InsideGridView) rootView.findViewById(R.id.car_config_grid);
		checkTimeTxt = (TextView) rootView.findViewById(R.id.check_pick_time);
		insuranceTimeTxt = (TextView) rootView
				.findViewById(R.id.insurance_pick_time);

		extraInfo = (EditText) rootView.findViewById(R.id.extra_info_edit);

		UiTool.listenClick(this, checkTimeTxt, insuranceTimeTxt);
		for (int i = 0; i < TIMES_COUNT; i++) {
			txtSaleTimes[i] = (TextView) rootView.findViewById(TIMES_TXTIDS[i]);
			// Each view's tag holds its index so the shared listener knows which choice was
			// tapped.
			txtSaleTimes[i].setTag(Integer.valueOf(i));
			txtSaleTimes[i].setOnClickListener(timesListener);
		}

		for (int i = 0; i < LIMIT_COUNT; i++) {
			txtTimeLimit[i] = (TextView) rootView
					.findViewById(LIMIT_TXTIDS[i]);
			txtTimeLimit[i].setTag(Integer.valueOf(i));
			txtTimeLimit[i].setOnClickListener(limitListener);
		}

		configAdapter = new CarMainConfigAdapter(Arrays.asList(configId));
		configAdapter.setChoiceListener(this);
		gridView.setAdapter(configAdapter);
		configAdapter.notifyDataSetChanged();

	}

	@Override
	public int rightText() {
		return R.string.publish;
	}

	@Override
	public void onRightClicked(View v) {
		// Data is gathered before the task is queued. The task posts the event once the car is on
		// the server, which closes the first page too; this page finishes without waiting for it.
		gatherData();
		workQueue.addTask(new NoticeCreateTask(app, fullCarInfo
				.setNtcType(NoticeType.NT_CAR)));
		ToastUtil.show("已添加‘发布车辆’的后台任务");
		act.finishSelf();
	}

	private void gatherData() {
		fullCarInfo.setContent(extraInfo.getText().toString());
		fullCarInfo.getCarInfo().setCarConfiguration(configList);
		fullCarInfo.getCarInfo().setExchangeTime(
				curTimesIdx == TIMES_COUNT - 1 ? ""
						: ("" + SALE_TIMES[curTimesIdx]));
		fullCarInfo.getCarInfo().setRemainingTime(
				curLimitIdx == 0 ? "" : ("" + LIMIT_DAYS[curLimitIdx]));
	}

	@Override
	public void onChoice(int pos, boolean addOrMove) {
		if (addOrMove) {
			// Codes are added on select and removed by value on deselect; remove(Object) drops the
			// first matching code.
			configList.add(configId[pos]);
		} else {
			configList.remove(configId[pos]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_pick_time:
			datePicker = new DatePickerDlg(DialogFragment.STYLE_NO_TITLE, "check_time");
			datePicker.setDateListener(this);
			datePicker.show(getActivity().getSupportFragmentManager(),
					"datepick");
			break;
		case R.id.insurance_pick_time:
			datePicker = new DatePickerDlg(DialogFragment.STYLE_NO_TITLE, "insurance_time");
			datePicker.setDateListener(this);
			datePicker.show(getActivity().getSupportFragmentManager(),
					"datepick");
			break;
		}
	}

	ProgressDialog dialog;

	private final View.OnClickListener timesListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			// Tapping the current choice does nothing; otherwise the old view is dimmed, the index
			// moved and the new view lit, so one view stays highlighted.
			if (curTimesIdx != index) {
				setTvHighlight(txtSaleTimes[curTimesIdx], false);
				curTimesIdx = index;
				setTvHighlight(txtSaleTimes[index], true);
			}
		}
	};

	private final View.OnClickListener limitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			if (curLimitIdx != index) {
				setTvHighlight(txtTimeLimit[curLimitIdx], false);
				curLimitIdx = index;
				setTvHighlight(txtTimeLimit[index], true);
			}
		}
	};

	private void setTvHighlight(TextView tv, boolean highlight) {
		tv.setBackgroundColor(getResources().getColor(
				highlight ? R.color.welcome_yellow : R.color.bg_light_gray));
	}

	@Override
	public void onSetDate(String date, String key) {
		// The key given when the dialog was built in onClick tells which date this is; each goes
		// to its own view and car-info field.
		if (key.equals("check_time")) {
			checkTimeTxt.setText(date);
			fullCarInfo.getCarInfo().setValidDate(date);
		}
		if (key.equals("insurance_time")) {
			insuranceTimeTxt.setText(date);
			fullCarInfo.getCarInfo().setInsuranceDate(date);
		}

	}

	public void showProgressDialog(String msg) {
		// The dialog is created once and reused; later calls only change its message.
		if (dialog == null) {
			dialog = ProgressDialog.show(act, "发布车辆", msg);
		} else {
			dialog.setMessage(msg);
		}
	}

	public void dismissDialog() {
		try {
			// Any exception from dismiss is ignored, including when no dialog was ever shown.
			dialog.dismiss();
		} catch (Exception e) {

		}
	}

}
