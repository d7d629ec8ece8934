/*
 * Friend list screen with four tabs (ALL, FIRST, SECOND, FOLLOW) shown in a ViewPager under a
 * sliding tab strip. Each page is a FriendList built from the FriendCenter group for its tab.
 * FriendCenter data is loaded in onCreate, before the view and pages exist. The right navigation
 * button opens the add-friends screen.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.FriendCenter;
import com.seltevan.hcb.frg.FriendList;
import com.seltevan.hcb.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class Friends extends TitleFragment implements NaviRightListener {

	private ViewPager pager;
	private PagerSlidingTabStrip pagerTabs;
	
	private FriendCenter friendCenter;

	/**
	 * Static and shared by every instance. The order here sets page positions, while each Tab's
	 * type ordinal, not its position, selects the FriendCenter group.
	 */
	private static final List<Tab> tabs = new ArrayList<Tab>(4) {
		private static final long serialVersionUID = 1L;
		{
			add(new Tab(TabType.ALL, "全部"));
			add(new Tab(TabType.FIRST, "一度"));
			add(new Tab(TabType.SECOND, "二度"));
			add(new Tab(TabType.FOLLOW, "关注"));
		}
	};

	@Override
	public int getTitleId() {
		return R.string.my_friends;
	}
	
	@Override
	public int rightText() {
		return R.string.add_friends;
	}
	
	@Override
	public void onRightClicked(View v) {
		ActivitySwitcher.startFragment(act, FriendAdd.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendCenter = HcbApp.getSelf().getFriendCenter();
		friendCenter.loadAll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_friends, container, false);
		pagerTabs = (PagerSlidingTabStrip) v.findViewById(R.id.friends_tab);
		pager = (ViewPager) v.findViewById(R.id.friends_pager);
		// Pages go through the child fragment manager, so they belong to this fragment rather than
		// the activity.
		pager.setAdapter(new FriendPagerAdapter(tabs, getChildFragmentManager()));
		pagerTabs.setViewPager(pager);
		return v;
	}

	private class FriendPagerAdapter extends FragmentPagerAdapter {

		private List<Tab> tabs;

		public FriendPagerAdapter(List<Tab> tabs, FragmentManager fm) {
			super(fm);
			this.tabs = tabs;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the adapter has no page for this position yet. For example,
			// position 2 holds TabType.SECOND, whose ordinal 2 is passed to friendCenter.get.
			return new FriendList(friendCenter.get(tabs.get(position).type.ordinal()));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).title;
		}

		@Override
		public int getCount() {
			return tabs.size();
		}
	}

	private static class Tab {
		TabType type;
		String title;

		public Tab(TabType type, String title) {
			this.type = type;
			this.title = title;
		}
	}

	/**
	 * Ordinals serve as group indexes, so reordering or inserting constants changes which group
	 * each tab shows.
	 */
	public static enum TabType {
		ALL, FIRST, SECOND, FOLLOW
	}
}
