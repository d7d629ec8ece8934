/*
 * Shows one user's profile: a header with avatar, name, car, location, counts and follow and
 * ignore buttons, above that user's paged timeline. The user arrives in the arguments either as a
 * JSON UserInfo under KEY_USER or as a bare uid under KEY_UID. If only the uid is known,
 * UserInfoLoader fetches the rest and showUserInfo fills the header. The right navigation button
 * reports the user. On one's own page the title changes and the report, ignore and follow buttons
 * are hidden. The adapter pulls timeline pages through nextPage.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.actlink.NaviRightDecorator;
import com.seltevan.hcb.adapter.PagableAdapter;
import com.seltevan.hcb.adapter.TimelineAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.loader.FollowLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.ReportLoader;
import com.seltevan.hcb.loader.TimelineLoader;
import com.seltevan.hcb.loader.UserInfoLoader;
import com.seltevan.hcb.model.bean.NoticeTL;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

import java.util.ArrayList;
import java.util.List;

public class TitledUser extends TitleFragment implements View.OnClickListener, NaviRightDecorator, PagableAdapter.MoreLoader {

	public static final String KEY_USER = "key_user";
	public static final String KEY_UID = "key_uid";

	private String uid;
	private TimelineLoader loader;
	private TimelineAdapter adapter;
	/**
	 * Last timeline page appended; the next request asks for pageIdx + 1.
	 */
	private int pageIdx = 0;
	/**
	 * Stays null until it is parsed from the arguments or returned by UserInfoLoader. Click
	 * handlers check it because loading is asynchronous.
	 */
	private UserInfo user;

	private View btnIgnore;
	private TextView btnFollow;
	private TextView tvPublish;
	private TextView tvCollect;
	private TextView tvFollow;
	private TextView tvFans;
	private ListView listView;

	private UserHeadRender uhRender;
	private TextView btnReport;

	@Override
	public void decorRightBtn(TextView btnRight) {
		// The button is kept so hideBtnsForSelf can hide it later, which means decorRightBtn must
		// run before hideBtnsForSelf.
		btnReport = btnRight;
		btnReport.setText(R.string.report);
		btnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reporting needs a uid; without one the button does nothing.
				if (uid != null)
					report();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromBundle(getArguments());
		loader = new TimelineLoader();
	}

	private void showTitle() {
		// Precedence: the default is the "his" title. It switches to "her" when the gender equals
		// the female marker. It is overridden by "my" when the uid is the logged-in user's,
		// whatever the gender.
		int titleId = R.string.his_mainpage;
		if (user != null && "女".equals(user.getGender()))
			titleId = R.string.her_mainpage;
		if (uid != null && uid.equals(app.getUid())){
			titleId = R.string.my_mainpage;
			hideBtnsForSelf();
		}
		act.setNaviTitle(getString(titleId));
	}

	private void getDataFromBundle(Bundle bundle) {
		if (bundle != null){
			String strUser = bundle.getString(KEY_USER);
			if (strUser != null) {
				// A KEY_USER entry wins over KEY_UID, and the uid is then taken from the parsed
				// user. If parsing yields null, the uid stays null too.
				user = JSONObject.parseObject(strUser, UserInfo.class);
				uid = user == null ? null : user.getUid();
			} else {
				uid = bundle.getString(KEY_UID);
			}
		}
	}

	private void report() {
		new ReportLoader().reportUser(uid, new ReportLoader.ReportReactor(){
			@Override
			public void onResult(boolean succeed) {
				ToastUtil.show(getString(R.string.report) + getString(succeed ? R.string.succeed : R.string.failed));
			}});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_timeline, container, false);
		listView = (ListView) v.findViewById(R.id.notice_list);
		// Both headers, the user header and then the clock row, are added before setAdapter.
		// makeHeader also fills the view fields that showUserInfo and hideBtnsForSelf use later.
		listView.addHeaderView(makeHeader(inflater));
		listView.addHeaderView(timeIcon(inflater));
		adapter = new TimelineAdapter(act, null);
		adapter.setMoreLoader(this);
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// With no uid there is nothing to load, so the page shows the default title and hides the
		// action buttons.
		if (uid == null){
			act.setNaviTitle(getString(R.string.his_mainpage));
			hideBtnsForSelf();
		}else {
			// showTitle runs again inside showUserInfo once the user is known. This early call
			// sets the title while the user is still loading.
			showTitle();
			loadData();
		}
	}

	private void hideBtnsForSelf() {
		btnReport.setVisibility(View.INVISIBLE);
		btnIgnore.setVisibility(View.INVISIBLE);
		btnFollow.setVisibility(View.INVISIBLE);
	}

	private View makeHeader(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.user_header, listView, false);

		btnIgnore = v.findViewById(R.id.user_ignore);
		btnFollow = (TextView) v.findViewById(R.id.user_follow);
		tvPublish = (TextView) v.findViewById(R.id.num_publish);
		tvCollect = (TextView) v.findViewById(R.id.num_collect);
		tvFollow = (TextView) v.findViewById(R.id.num_follow);
		tvFans = (TextView) v.findViewById(R.id.num_fans);

		this.uhRender = new UserHeadRender(act, new NetImageLoader(), app.getCustomBitmap());
		ImageView thumb = (ImageView) v.findViewById(R.id.user_thumb);
		uhRender.setHeadImgView(thumb)
				.setNameView((TextView) v.findViewById(R.id.user_name))
				.setCarView((TextView) v.findViewById(R.id.user_car))
				.setLocView((TextView) v.findViewById(R.id.user_location));
		
		UiTool.listenClick(this, btnIgnore, btnFollow, thumb);

		return v;
	}

	private View timeIcon(LayoutInflater inflater) {
		return inflater.inflate(R.layout.timeline_clock, listView, false);
	}

	private void loadData() {
		// A user passed in the arguments is shown at once; otherwise it is fetched by uid.
		if (user == null)
			loadUser();
		else
			showUserInfo();
	}

	private void loadUser() {
		new UserInfoLoader().load(uid, new UserInfoLoader.LoadReactor() {
			@Override
			public void onResult(UserInfo userInfo) {
				user = userInfo;
				showUserInfo();
			}
		});
	}

	private void showUserInfo() {
		showTitle();
		// When the loader returns null, the counts stay empty and the action buttons are hidden.
		if (user == null)
			hideBtnsForSelf();
		else {
			refreshFollow(isFollowed());
			uhRender.setUser(user);
			tvPublish.setText(user.getPublishNum());
			tvCollect.setText(user.getFollowNoticeNum());
			tvFollow.setText(user.getFollowingNum());
			tvFans.setText(user.getFollowerNum());
		}
	}

	private boolean isFollowed() {
		// The follow flag is a string, and only "1" counts as followed.
		return "1".equals(user.getIsFollowed());
	}
	
	private void refreshFollow(boolean isFollowed) {
		btnFollow.setText(isFollowed ? R.string.unfollow : R.string.follow);
		btnFollow.setBackgroundResource(isFollowed ? R.drawable.btn_user_unfollow: R.drawable.btn_user_follow);
	}

	@Override
	public int pageSize() {
		return loader.pageSize();
	}

	@Override
	public void nextPage() {
		if (uid != null){
			loader.load(uid, pageIdx + 1, new TimelineLoader.TimelineReactor() {
				@Override
				public void onError(String code, String reason) {
					ToastUtil.show("加载失败："+reason);
					adapter.setLoadError();
				}
	
				@Override
				public void onLoaded(int total, List<NoticeTL> tlNotices) {
					// An empty page marks the end of the timeline. notifyDataSetChanged redraws
					// the list in its no-more state without adding rows.
					if (ListUtil.isEmpty(tlNotices)){
						adapter.setNoMore();
						adapter.notifyDataSetChanged();
					}else {
						pageIdx ++;
						adapter.appendData(tlNotices);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (uid == null)
			return;
		switch (v.getId()) {
		case R.id.user_ignore:
			showIgnoreDlg();
			break;
		case R.id.user_follow:
			followClicked();
			break;
		case R.id.user_thumb:
			showBigThumb();
			break;
		}
	}

	private void showBigThumb() {
		// user info may not be loaded yet
		if (user == null)
			return;
		// An anonymous ArrayList holding only the avatar URL, opened at index 0. The
		// serialVersionUID is present because ArrayList is Serializable.
		ActivitySwitcher.showBigPicture(act, new ArrayList<String>(){
			private static final long serialVersionUID = 1L;
			{add(user.getAvaterUrl());}}, 0);
	}

	private void followClicked() {
		// user info may not be loaded yet
		if (user == null)
			return;
		// Optimistic toggle: the button flips before the request. succeed then stores the server's
		// answer on user and shows it, while onError restores the button from the still-unchanged
		// user flag.
		refreshFollow(!isFollowed());
		new FollowLoader().followUser(uid, new FollowLoader.FollowReactor() {
			
			@Override
			public void succeed(boolean isFollowed) {
				user.setIsFollowed(NoticeOpUtil.intStrOfBoolean(isFollowed));
				refreshFollow(isFollowed);
			}
			
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
				refreshFollow(isFollowed());
			}
		});
	}

	private void showIgnoreDlg() {
		// The confirm dialog is shown through the child fragment manager, using KEY_UID as its
		// tag.
		new ConfirmDialog().setDesc(getString(R.string.tip_ignore))
				.show(getChildFragmentManager(), KEY_UID);
	}

}
