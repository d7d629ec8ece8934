/*
 * Builds and submits the form for publishing a post of one of four types (plain, vote, activity,
 * question), chosen from a dropdown opened by tapping the title. Switching type shows or hides the
 * vote and activity panels and changes the content hint. Images, city, street and tags are chosen
 * in other activities launched with request codes, and onActivityResult writes each result back
 * into the fields, the image list, tagList or curLoc. The right navigation button calls publish,
 * which turns the fields into a NoticeEditor subtype for curType, fills the shared content, tags,
 * images and location, queues a NoticeCreateTask and closes the screen. The left button closes at
 * once when nothing was entered and otherwise asks for confirmation.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.actdlg.ConfirmDialog.SureListener;
import com.seltevan.hcb.actlink.ActDecorator;
import com.seltevan.hcb.actlink.NaviLeftListener;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.actlink.NaviTitleDecorator;
import com.seltevan.hcb.adapter.GridImgAdapter;
import com.seltevan.hcb.adapter.GridImgAdapter.AddImageListencer;
import com.seltevan.hcb.adapter.GridImgAdapter.DelImageListencer;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.Locator;
import com.seltevan.hcb.biz.Locator.LocatorListener;
import com.seltevan.hcb.model.bean.NoticeEditor;
import com.seltevan.hcb.model.bean.NoticeEditorAct;
import com.seltevan.hcb.model.bean.NoticeEditorAsk;
import com.seltevan.hcb.model.bean.NoticeEditorVote;
import com.seltevan.hcb.model.bean.RichLoc;
import com.seltevan.hcb.task.NoticeCreateTask;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.utils.image.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主页：发布帖子
 */
public class NoticeCreator extends TitleFragment implements ActDecorator,
		NaviLeftListener, NaviRightListener, NaviTitleDecorator,
		AddImageListencer, DelImageListencer {
	/**
	 * Post types, used as indexes into TITLE and as the order of the four items in the type menu;
	 * curType always holds one of them.
	 */
	private static final int NORMAL = 0;
	private static final int VOTE = 1;
	private static final int ACTIVE = 2;
	private static final int ASK = 3;

	/**
	 * Title strings in the same order as the type constants, indexed by curType for the title and
	 * by position for the menu items.
	 */
	private static final int[] TITLE = { R.string.publish_normal,
			R.string.publish_vote, R.string.publish_active,
			R.string.publish_ask };

	/**
	 * MAX_IMGS is passed to the grid adapter and also bounds how many images the picker may
	 * return; MAX_OPTIONS caps the vote options.
	 */
	private static final int MAX_IMGS = 9;
	private static final int MAX_OPTIONS = 5;

	/**
	 * Request codes, also stored as view tags so pickJumper can dispatch on them; txtPlace and
	 * txtActPlace share PICK_STREET, and the result is routed by curType.
	 */
	private static final int PICK_IMAGE = 100;
	private static final int PICK_CITY = 101;
	private static final int PICK_STREET = 102;
	private static final int PICK_TAG = 103;

	private TextView tvTitle;
	private EditText edtContent;
	private GridView imgGrid;
	private TextView txtCity, txtPlace, txtActPlace;
	private ImageView tagMark;

	private TextView btnAddOpt;
	private LinearLayout panelVote, panelActive;
	private ViewGroup panelTimePicker;
	private TextView txtActTime;

	/**
	 * Set by the locator callback or created by saveCity; stays null if neither has happened,
	 * which ASK and fillEditor both handle.
	 */
	private AMapLocation curLoc;
	private GridImgAdapter imgAdapter;
	private ArrayList<ImageItem> imgPaths;
	/**
	 * Tags picked for this post, kept without duplicates; created in onCreateView.
	 */
	private ArrayList<String> tagList;
	private int curType = NORMAL;

	protected PopupWindow popMenu;
	protected ViewGroup menuBox;

	ProgressDialog dialog;

	@Override
	public void beforeContentView() {
		// Pan the window rather than resizing it when the soft keyboard opens.
		act.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void afterContentView() {
	}

	@Override
	public int rightText() {
		return R.string.publish;
	}

	@Override
	public void onRightClicked(View v) {
		publish();
	}

	@Override
	public void decorTitle(TextView tv) {
		tvTitle = tv;
		// The cast assumes the title sits in a RelativeLayout; wrapping and centering it makes
		// only the text itself open the menu.
		LayoutParams lp = (LayoutParams) tv.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTypeMenu();
			}
		});
	}

	private void refreshTitle(boolean expanded) {
		// The arrow points up while the type menu is open and down otherwise.
		tvTitle.setText(getString(TITLE[curType])
				+ (expanded ? "  ▲" : "  ▼"));
	}

	protected void showTypeMenu() {
		// The popup is built once and reused; its dismiss listener resets the arrow however the
		// menu closes, by item click or by a touch on the root view.
		if (popMenu == null) {
			menuBox = makeMenuView();
			popMenu = new PopupWindow(menuBox, FormatUtil.pixOfDip(80),
					LayoutParams.WRAP_CONTENT);
			popMenu.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					refreshTitle(false);
				}
			});
		}
		// 4 is the number of post types; the current type is highlighted in orange.
		for (int i = 0; i < 4; i++) {
			((TextView) menuBox.getChildAt(i)).setTextColor(getResources()
					.getColor(curType == i ? R.color.txt_orange : R.color.white));
		}
		popMenu.showAsDropDown(tvTitle);
		refreshTitle(true);
	}

	private final OnClickListener menuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the type index set in makeMenuView; picking the current type again only
			// closes the menu.
			int index = (Integer) v.getTag();
			if (curType != index) {
				switchPanel(curType, index);
				curType = index;
			}
			popMenu.dismiss();
		}
	};

	private ViewGroup makeMenuView() {
		ViewGroup view = (ViewGroup) View.inflate(act,
				R.layout.menu_notice_create, null);
		for (int i = 0; i < 4; i++) {
			TextView tv = (TextView) view.getChildAt(i);
			tv.setText(TITLE[i]);
			tv.setTag(i);
			tv.setOnClickListener(menuListener);
		}
		return view;
	}

	/**
	 * Hides the panel of the old type and shows the panel of the new one; NORMAL and ASK have no
	 * panel. ACTIVE hides txtPlace and restores it on leaving, and because fillEditor reads that
	 * address only while it is visible, this also decides whether the post carries a general
	 * place.
	 */
	private void switchPanel(int cur, int to) {
		// hide cur
		switch (cur) {
		case VOTE:
			panelVote.setVisibility(View.GONE);
			break;
		case ACTIVE:
			panelActive.setVisibility(View.GONE);
			txtPlace.setVisibility(View.VISIBLE);
			break;
		}
		// Only the hint changes for NORMAL and ASK.
		int hint = 0;
		switch (to) {// show to
		case NORMAL:
			hint = R.string.hint_say_something;
			break;
		case VOTE:
			hint = R.string.hint_say_something;
			panelVote.setVisibility(View.VISIBLE);
			break;
		case ACTIVE:
			hint = R.string.hint_edit_activity;
			panelActive.setVisibility(View.VISIBLE);
			txtPlace.setVisibility(View.GONE);
			break;
		case ASK:
			hint = R.string.hint_edit_question;
			break;
		}
		edtContent.setHint(hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frg_notice_creator, container,
				false);
		findViews();
		initViews();
		// A drag hides the keyboard and any touch closes the type menu; returning false leaves the
		// event to other handlers.
		rootView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					hideKeyboard();
				}
				if (popMenu != null && popMenu.isShowing()) {
					popMenu.dismiss();
				}
				return false;
			}
		});
		refreshTitle(false);
		// Created here, after initViews, but only read when a tag result arrives or on publish.
		tagList = new ArrayList<String>();
		return rootView;
	}

	private void findViews() {
		edtContent = (EditText) rootView.findViewById(R.id.notice_content);
		tagMark = (ImageView) rootView.findViewById(R.id.tag_button);

		imgGrid = (GridView) rootView.findViewById(R.id.notice_create_imgs);

		txtCity = (TextView) rootView.findViewById(R.id.notice_city);
		txtPlace = (TextView) rootView.findViewById(R.id.notice_place);

		panelVote = (LinearLayout) rootView.findViewById(R.id.panel_vote);
		btnAddOpt = (TextView) rootView.findViewById(R.id.vote_add_option);

		panelActive = (LinearLayout) rootView.findViewById(R.id.panel_active);
		txtActPlace = (TextView) rootView.findViewById(R.id.act_address);
		txtActTime = (TextView) rootView.findViewById(R.id.act_begin_time);

		panelTimePicker = (ViewGroup) rootView
				.findViewById(R.id.panel_pick_time);
	}

	private void initViews() {
		// The location lookup is asynchronous, so curLoc and the city text may be filled after the
		// view is shown.
		autoSetLoc();

		initImgGrid();

		// Tags read by pickJumper to decide which picker to open.
		txtCity.setTag(PICK_CITY);
		txtPlace.setTag(PICK_STREET);
		tagMark.setTag(PICK_TAG);
		txtActPlace.setTag(PICK_STREET);
		UiTool.listenClick(pickJumper, txtCity, txtPlace, tagMark, txtActPlace);

		txtActTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				panelTimePicker.setVisibility(View.VISIBLE);
			}
		});
		initTimePicker();// initActPanel
		initVoteItems();
	}

	private void autoSetLoc() {
		new Locator(act).getLocation(new LocatorListener() {

			@Override
			public void onLocation(AMapLocation location) {
				// With no location, a fixed default city is shown but curLoc stays null, so
				// fillEditor then falls back to the city text.
				if (location != null) {
					curLoc = location;
					txtCity.setText(location.getCity());
				} else {
					txtCity.setText("杭州");
				}
			}
		});
	}

	private void initImgGrid() {
		imgPaths = new ArrayList<ImageItem>();
		imgAdapter = new GridImgAdapter(act, imgPaths).setMaxSize(MAX_IMGS)
				.setAddImageListencer(this).setDelImageListencer(this);
		imgGrid.setAdapter(imgAdapter);
	}

	/**
	 * The adapter holds this same list, so appending and notifying is enough to redraw the grid.
	 */
	private void addImgList(List<ImageItem> images) {
		imgPaths.addAll(images);
		imgAdapter.notifyDataSetChanged();
	}

	@Override
	public void delImageAtPostion(int postion) {
		imgPaths.remove(postion);
		imgAdapter.notifyDataSetChanged();
	}

	@Override
	public void addImageClicked() {
		// The picker is asked only for the remaining slots; for example, with 3 images it may
		// return at most 6.
		if (imgPaths.size() >= MAX_IMGS) {
			ToastUtil.show(getString(R.string.img_too_many));
		} else {
			ActivitySwitcher.pickPictures(act, "选择图片", PICK_IMAGE, MAX_IMGS
					- imgPaths.size());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results without data are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case PICK_IMAGE:
			// The images extra is a JSON array of ImageItem; an empty or missing list changes
			// nothing.
			List<ImageItem> images = JSONObject.parseArray(
					data.getStringExtra("images"),
					ImageItem.class);
			if (!ListUtil.isEmpty(images)) {
				addImgList(images);
			}
			break;
		case PICK_CITY:
			String city = data.getStringExtra("city");
			if (city != null) {
				// Every '市' character is removed before the city is shown and stored.
				city = city.replace("市", "");
				txtCity.setText(city);
				saveCity(city, data.getStringExtra("city_id"));
			}
			break;
		case PICK_STREET:
			(curType == ACTIVE ? txtActPlace : txtPlace).setText(data
					.getStringExtra("street"));
			break;
		case PICK_TAG:
			// The tag extra is a JSON array and only its first element is used; the tag is
			// recorded once, but each pick still inserts "#tag#" at the cursor.
			String tag = JSONObject.parseArray(data.getStringExtra("tag"),
					String.class).get(0);
			if (!tagList.contains(tag)) {
				tagList.add(tag);
			}

			int index = edtContent.getSelectionStart();
			Editable edit = edtContent.getEditableText();
			edit.insert(index, "#" + tag + "#");
			break;
		}
	}

	/**
	 * Creates an empty location when the locator has not supplied one, so ASK and fillEditor see
	 * the picked city; coordinates from an earlier fix are kept.
	 */
	private void saveCity(String city, String cityId) {
		if (curLoc == null) {
			curLoc = new AMapLocation("");
		}
		curLoc.setCity(city);
		curLoc.setCityCode(cityId);
	}

	/** 点击选择活动开始时间 */
	private void initTimePicker() {
		final DatePicker datePicker = (DatePicker) panelTimePicker
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) panelTimePicker
				.findViewById(R.id.time_picker);

		// The calendar view is hidden, one number picker is removed by hideYearPicker, and time
		// uses 24-hour format.
		datePicker.setCalendarViewShown(false);
		hideYearPicker(datePicker);
		timePicker.setIs24HourView(true);
		panelTimePicker.findViewById(R.id.pick_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						panelTimePicker.setVisibility(View.GONE);
					}
				});
		panelTimePicker.findViewById(R.id.pick_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						sureDateTime(datePicker, timePicker);
						panelTimePicker.setVisibility(View.GONE);
					}
				});
	}

	/** 沿第一个子元素向下查找，隐藏找到的第一个NumberPicker */
	private void hideYearPicker(ViewGroup datePicker) {
		// Each first child down the chain is cast to ViewGroup; NumberPicker is itself a
		// ViewGroup, so the last step holds.
		ViewGroup v = (ViewGroup) datePicker.getChildAt(0);
		if (v instanceof NumberPicker) {
			v.setVisibility(View.GONE);
		} else {
			hideYearPicker(v);
		}
	}

	private void sureDateTime(DatePicker datePicker, TimePicker timePicker) {
		// The month is zero-based, hence +1; month index 0, day 5 at 9:07 gives "-01-05 09:07"
		// after the year. The field stays empty until confirmed, which the activity publish check
		// relies on.
		txtActTime.setText(String.format(Locale.getDefault(),
				"%4d-%02d-%02d %02d:%02d", datePicker.getYear(),
				(datePicker.getMonth() + 1), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
	}

	private void initVoteItems() {
		btnAddOpt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addOneOption();
			}
		});
	}

	private void addOneOption() {
		// The add button is panelVote's last child, so inserting at childCount - 1 keeps it last;
		// with two options and the button, the new option goes in at index 2.
		panelVote.addView(LayoutInflater.from(act).inflate(
				R.layout.cell_edit_option, panelVote, false),
				panelVote.getChildCount() - 1);// 插在添加按钮之前
		refreshOptions();
	}

	private void delOneOption(int index) {
		panelVote.removeViewAt(index);
		refreshOptions();
	}

	private void refreshOptions() {
		// optCount leaves out the add button. Delete buttons show only above two options, so the
		// UI cannot go below two, and adding stops at MAX_OPTIONS.
		int optCount = (panelVote.getChildCount() - 1);// addlayout
		btnAddOpt.setVisibility(optCount < MAX_OPTIONS ? View.VISIBLE
				: View.GONE);// 别超了muhaha
		boolean showDel = optCount > 2;
		for (int i = 0; i < optCount; i++) {
			View child = panelVote.getChildAt(i);
			View btnDel = child.findViewById(R.id.option_delete);
			btnDel.setVisibility(showDel ? View.VISIBLE : View.GONE);
			// Tags are rewritten on every refresh, so indexes stay right after a deletion shifts
			// the later rows up.
			btnDel.setTag(i);
			btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delOneOption((Integer) v.getTag());
				}
			});
		}
	}

	private final OnClickListener pickJumper = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in initViews picks the request code, which comes back in
			// onActivityResult.
			switch ((Integer) v.getTag()) {
			case PICK_CITY:
				ActivitySwitcher.pickCity(act, PICK_CITY);
				break;
			case PICK_STREET:
				ActivitySwitcher.pickStreet(act, PICK_STREET);
				break;
			case PICK_TAG:
				ActivitySwitcher.pickNtcTag(act, PICK_TAG);
				break;
			}
		}
	};

	// ---------------------------- 收集数据，构建实体 ----------------------------

	/** 编辑框内容不为空再执行 */
	protected void publish() {
		// A null editor means a check failed and a toast was shown; the form stays open.
		NoticeEditor editor = gatherPublishData();
		if (editor != null) {
			// The task runs on the app's work queue; the screen closes without waiting for the
			// upload.
			app.getWorkQueue().addTask(new NoticeCreateTask(app, editor));
			ToastUtil.show("已添加后台发布任务");
			act.finishSelf();
		}
	}

	private NoticeEditor gatherPublishData() {
		NoticeEditor editor = null;
		String content = edtContent.getText().toString();
		// Text or at least one image is needed; type-specific checks follow.
		if (TextUtils.isEmpty(content) && ListUtil.isEmpty(imgPaths)) {
			ToastUtil.show("还没有内容哦~");
			return editor;
		}
		switch (curType) {
		case NORMAL:
			editor = new NoticeEditor();
			break;
		case VOTE:
			// Options are taken as typed, including empty ones.
			editor = new NoticeEditorVote().setOptions(gatherOptions());
			break;
		case ACTIVE:// 活动
			String actLoc = txtActPlace.getText().toString();
			// An activity needs both an address and a begin time, checked in that order, with a
			// toast for the first one missing.
			if (StringUtil.isEmpty(actLoc)) {
				ToastUtil.show(getString(R.string.act_place_empty));
				return editor;
			}
			String actTime = txtActTime.getText().toString();
			if (StringUtil.isEmpty(actTime)) {
				ToastUtil.show(getString(R.string.act_begin_time_empty));
				return editor;
			}
			editor = new NoticeEditorAct().setBeginTime(actTime)
					.setActRichLoc(new RichLoc().setAddress(actLoc));
			break;
		case ASK:
			// The question carries the city code from curLoc, or null when no location or picked
			// city exists.
			editor = new NoticeEditorAsk().setCityId(curLoc != null ? curLoc
					.getCityCode() : null);
			break;
		}
		// Every type gets the shared content, tags, images and location.
		fillEditor(editor);
		return editor;
	}

	private ArrayList<String> gatherOptions() {
		int optCount = panelVote.getChildCount() - 1;
		ArrayList<String> opts = new ArrayList<String>(optCount);
		for (int i = 0; i < optCount; i++) {
			TextView option = (TextView) panelVote.getChildAt(i).findViewById(
					R.id.option_editor);
			opts.add(option.getText().toString());
		}
		return opts;
	}

	private void fillEditor(NoticeEditor editor) {
		editor.setContent(edtContent.getText().toString());
		// Tags and image paths are set only when present; each image contributes its path string.
		if (!tagList.isEmpty()) {
			editor.setTagList(tagList);
		}
		if (!ListUtil.isEmpty(imgPaths)) {
			ArrayList<String> paths = new ArrayList<String>();
			for (ImageItem img : imgPaths) {
				paths.add(img.getImagePath());
			}
			editor.setImgPaths(paths);
		}
		RichLoc loc = new RichLoc();
		// A located or picked city gives full coordinates and POI fields; without one only the
		// shown city text is sent.
		if (curLoc != null) {
			loc.setLatitude(curLoc.getLatitude())
					.setLongitude(curLoc.getLongitude())
					.setCity(curLoc.getCity()).setCityId(curLoc.getCityCode())
					.setName(curLoc.getPoiName()).setPoiUid(curLoc.getPoiId());
		} else {
			loc.setCity(txtCity.getText().toString());
		}
		// txtPlace is hidden in activity mode, so the activity address is not repeated in the
		// general location.
		if (txtPlace.getVisibility() == View.VISIBLE) {
			loc.setAddress(txtPlace.getText().toString());
		}
		editor.setRichLoc(loc);
	}

	@Override
	public boolean onLeftClicked() {
		// Same emptiness test as gatherPublishData: with nothing entered, leave without asking.
		if (TextUtils.isEmpty(edtContent.getText().toString())
				&& ListUtil.isEmpty(imgPaths)) {
			act.finishSelf();
		} else {
			showQuitConfirm();
		}
		return true;
	}

	/**
	 * Any exception from dismissing is ignored, so the quit path still reaches finishSelf.
	 */
	private void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Only the confirm button hides the keyboard and closes the screen; the dialog is tagged
	 * "leave" in the fragment manager.
	 */
	private void showQuitConfirm() {
		new ConfirmDialog().setDesc("放弃本次编辑？").setSureListener(new SureListener() {
			@Override
			public void onSure() {
				hideKeyboard();
				dismissDialog();
				act.finishSelf();
			}
		}).show(getFragmentManager(), "leave");
	}
}
