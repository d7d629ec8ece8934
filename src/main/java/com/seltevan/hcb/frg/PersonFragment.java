/*
 * Shows the signed-in user's head block, gender, age and four counts, and sends taps on its
 * sections to member pages. onCreate takes the shared services from the app and listens for login,
 * logout and profile-change events until onDestroy. onCreateView finds the views and starts an
 * async load for the current uid; the result lands in userInfo, and bandData copies it into the
 * views. userInfo also serves as the login flag for clicks: while it is null, every tap except
 * settings only shows a toast.
 */
package com.seltevan.hcb.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.FriendCenter;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.frg.title.Friends;
import com.seltevan.hcb.frg.title.MyFollowing;
import com.seltevan.hcb.frg.title.PersonProfile;
import com.seltevan.hcb.frg.title.SettingFrg;
import com.seltevan.hcb.frg.title.TitledUser;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.UserInfoLoader;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

public class PersonFragment extends Fragment implements View.OnClickListener,EventCenter.EventListener{
	
	/**
	 * Key under which jumpProfile stores the JSON form of userInfo for the profile page.
	 */
	public static final String KEY_USERDATA = "key_userdata";
	private View rootView;
	
	/**
	 * Set by each load result and cleared by showUnlogin; onClick reads null as not logged in.
	 */
	private UserInfo userInfo;
	
	private EventCenter eventCenter;

	private UserHeadRender uhRender;
	private TextView tvFirst,tvSecond,tvFans,tvFollow;
	private TextView tvGender,tvAge;

	private UserInfoLoader userInfoLoader;
	private FriendCenter friendCenter;

	protected CustomBitmap customBitmap;
	protected NetImageLoader imgLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HcbApp app = HcbApp.getSelf();
		eventCenter = app.getEventCenter();
		customBitmap = app.getCustomBitmap();
		friendCenter = app.getFriendCenter();
		imgLoader = new NetImageLoader();
		// The renderer draws head image, name, car and location, and needs imgLoader and
		// customBitmap, so those are built first.
		uhRender = new UserHeadRender(getActivity(), imgLoader, customBitmap);
		
		// These three registrations are undone one by one in onDestroy, so the two lists must stay
		// matched.
		eventCenter.registEvent(this, EventCenter.EventType.EVT_PROFILE_CHANGED);
		eventCenter.registEvent(this, EventCenter.EventType.EVT_LOGIN);
		eventCenter.registEvent(this, EventCenter.EventType.EVT_LOGOUT);
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		switch (e.type) {
		// A fresh login reloads both the user's own data and the friend list.
		case EVT_LOGIN:
			loadUserInfo();
			friendCenter.loadAll();
			break;
		// Views are reset only if data had been loaded; with userInfo null there is nothing shown
		// to clear.
		case EVT_LOGOUT:
			if(userInfo != null) {  //原来是登录状态并且成功登录信息
				showUnlogin();
			}
			break;
		case EVT_PROFILE_CHANGED:
			loadUserInfo();
			break;
		}
	}

	@Override
	public void onDestroy() {
		eventCenter.unregistEvent(this,EventCenter.EventType.EVT_PROFILE_CHANGED);
		eventCenter.unregistEvent(this,EventCenter.EventType.EVT_LOGIN);
		eventCenter.unregistEvent(this,EventCenter.EventType.EVT_LOGOUT);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_person, container, false);
		init();
		// The load starts after init so the result has found views to write into.
		loadUserInfo();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The friend list is loaded each time a view is created, in addition to each login event.
		friendCenter.loadAll();
	}
	
	/**
	 * Does nothing without a uid. A null result still replaces userInfo, which locks the member
	 * pages but leaves the views as they were.
	 */
	private void loadUserInfo() {
		String uid = HcbApp.getSelf().getUid();
		if (uid != null) {
			userInfoLoader = new UserInfoLoader();
			userInfoLoader.load(uid, new UserInfoLoader.LoadReactor() {
				@Override
				public void onResult(UserInfo data) {
					userInfo = data;
					if(userInfo != null) {
						bandData();
					}
				}
			});
		}
	}

	/**
	 * Needs a non-null userInfo, which every caller checks or sets. Each text goes through
	 * Safer.textNotNull, and the head block is drawn by uhRender.
	 */
	protected void bandData() {
		uhRender.setUser(userInfo);
		
		Safer.textNotNull(tvGender, userInfo.getGender());
		Safer.textNotNull(tvAge, userInfo.getUserAge());
		
		Safer.textNotNull(tvFans, userInfo.getFollowerNum());
		Safer.textNotNull(tvFollow, userInfo.getFollowingNum());
		Safer.textNotNull(tvFirst, userInfo.getInitialFriendNum());
		Safer.textNotNull(tvSecond, userInfo.getSecondaryFriendNum());
	}
	
	/**
	 * Shows placeholder values in the loaded object, then drops it, so the member pages need a
	 * login again.
	 */
	private void showUnlogin() {
		userInfo.setUsername(getString(R.string.not_login));
		userInfo.setUserCar(null);
		userInfo.setBrandLogo(null);
		userInfo.setAvaterUrl(null);
		
		userInfo.setGender("");
		userInfo.setUserAge("0");
		userInfo.setFollowerNum("0");
		userInfo.setFollowingNum("0");
		userInfo.setInitialFriendNum("0");
		userInfo.setSecondaryFriendNum("0");
		
		// bandData must run before userInfo is cleared, since it reads every field from it.
		bandData();
		userInfo = null;
	}
	
	private void init() {
		View v = rootView.findViewById(R.id.person_userhead);
		// Head-block views are looked up inside the person_userhead container, the counters in the
		// whole root view.
		uhRender.setHeadImgView((ImageView) v.findViewById(R.id.user_image))
				.setNameView((TextView) v.findViewById(R.id.user_name))
				.setCarView((TextView) v.findViewById(R.id.user_car))
				.setLocView((TextView) v.findViewById(R.id.user_location));
		tvGender = (TextView) v.findViewById(R.id.user_gender);
		tvAge = (TextView) v.findViewById(R.id.user_age);
		
		tvFirst = (TextView) rootView.findViewById(R.id.num_first);
		tvSecond = (TextView) rootView.findViewById(R.id.num_second);
		tvFans = (TextView) rootView.findViewById(R.id.num_fans);
		tvFollow = (TextView) rootView.findViewById(R.id.num_follow);

		// The head container itself is clickable too, and a tap on it opens the profile.
		UiTool.listenClick(this, v,
				rootView.findViewById(R.id.person_collect),
				rootView.findViewById(R.id.person_friend),
				rootView.findViewById(R.id.person_timeline),
				rootView.findViewById(R.id.person_setting));
	}

	@Override
	public void onClick(View v) {
		// Settings opens whether or not a user is loaded; any other id needs userInfo. For
		// example, tapping person_friend with userInfo null shows the toast and returns before the
		// switch.
		if(v.getId() == R.id.person_setting) {
			ActivitySwitcher.startFragment(getActivity(), SettingFrg.class);
		}else {
			if(userInfo == null) {
				ToastUtil.show(getString(R.string.login_then_use));
				return;
			}
		}
		
		// person_setting reaches the default branch here, having already been started above.
		switch (v.getId()) {
		case R.id.person_userhead:
			jumpProfile();
			break;
		case R.id.person_collect: //关注的人
			ActivitySwitcher.startFragment(getActivity(), MyFollowing.class);
			break;
		case R.id.person_friend:
			ActivitySwitcher.startFragment(getActivity(), Friends.class);
			break;
		case R.id.person_timeline:
			jumpTimeline();
			break;
		default:
			break;
		}
	}
	
	private void jumpTimeline() {
		Bundle bundle = new Bundle();
		// The timeline gets the same JSON as the profile page, but under "key_user" rather than
		// KEY_USERDATA.
		bundle.putString("key_user", JSONObject.toJSONString(userInfo));
		ActivitySwitcher.startFragment(getActivity(), TitledUser.class, bundle);
	}

	private void jumpProfile() {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_USERDATA, JSONObject.toJSONString(userInfo));
		ActivitySwitcher.startFragment(getActivity(), PersonProfile.class, bundle);
	}
}
