/*
 * Fetches nearby users through UserNearbyLoader each time the view is created. On success it
 * places a FriendList fragment showing them into the nearby_stub container. Any load error shows a
 * toast saying there are no nearby friends.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.hcb.R;
import com.seltevan.hcb.frg.FriendList;
import com.seltevan.hcb.loader.UserListLoader;
import com.seltevan.hcb.loader.UserNearbyLoader;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.List;

public class UserNearby extends TitleFragment{

	@Override
	public int getTitleId() {
		return R.string.friend_nearby;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_nearby_user, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs on every view creation, so coming back to this view fetches again.
		loadData();
	}
	
	private void loadData() {
		new UserNearbyLoader().load(new UserListLoader.UserListReactor(){
			@Override
			public void succeed(List<UserInfo> users) {
				insertFragment(users);
			}
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show("附近没有好友");
			}});
	}

	private void insertFragment(List<UserInfo> users) {
		// The result arrives asynchronously, so the fragment may already be detached; isAdded
		// guards use of the child fragment manager. commitAllowingStateLoss lets the replace go
		// ahead even after state has been saved.
		if (isAdded())
			getChildFragmentManager().beginTransaction().replace(R.id.nearby_stub, 
					new FriendList(users)).commitAllowingStateLoss();
	}
	
}
