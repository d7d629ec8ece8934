/*
 * Hosts five tab pages in a pager that cannot be swiped, driven by five tab labels. Tab clicks
 * call switchTabTo, which moves both the highlight and the pager. Tabs 2 and 4 need saved login
 * info; without it the target goes into wantTab and the registration screen opens, and a later
 * login event switches to that tab. The adapter builds each page on demand and records it in the
 * shared fragments array, which onResume, the page listener and onActivityResult use to reach live
 * pages.
 */
package com.seltevan.hcb.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seltevan.hcb.Preferences;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.frg.DiscoveryFragment;
import com.seltevan.hcb.frg.IndexFragment;
import com.seltevan.hcb.frg.PersonFragment;
import com.seltevan.hcb.frg.SearchFragment;
import com.seltevan.hcb.frg.SocialFragment;
import com.seltevan.hcb.frg.title.RegistFrg;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.widget.NoSildeViewPager;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragAct implements View.OnClickListener,
		EventCenter.EventListener
{

	private static final int SECOND = 1000;

	/**
	 * Indexed like the pager pages: 0 index, 1 discovery, 2 social, 3 search, 4 person.
	 */
	private TextView[] tabViews = new TextView[5];

	private Fragment[] fragments;

	private PagerAdapter adapter;

	private NoSildeViewPager pager;

	private int curTab;

	/**
	 * Tab to open after a login event; it is set when a login-gated tab is tapped without login
	 * info.
	 */
	private int wantTab = 4;

	private long backPressTime = 0;

	@Override
	public void onBackPressed()
	{
		// Uptime keeps wall-clock changes out of the window. The first press, or any press more
		// than 2000 ms after the recorded one, only records the time and shows a hint. For
		// example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show
		// the hint again.
		long cur = SystemClock.uptimeMillis();
		if (cur - backPressTime > 2 * SECOND)
		{
			backPressTime = cur;
			ToastUtil.show(getString(R.string.press_again_to_leave));
		}
		else
		{
			ToastUtil.cancel();
			onExit();
		}
	}

	private void onExit()
	{
		MobclickAgent.onKillProcess(this);
		finish();
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e)
	{
		if (EventCenter.EventType.EVT_NET_STATE == e.type)
		{
			// Calls the base handler directly, because this override replaces the base onEvent.
			super.onNetState();
		}
		else if (EventCenter.EventType.EVT_LOGIN == e.type)
		{
			switchTabTo(wantTab);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		// The base onCreate has already registered for net-state events; login events are added
		// here and removed in onDestroy.
		eventCenter.registEvent(this, EventCenter.EventType.EVT_LOGIN);

		initView();
	}

	@Override
	protected void onDestroy()
	{
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_LOGIN);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (null != fragments && null != fragments[curTab])
		{
			fragments[curTab].onResume();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// request code 2: car brand selection
		if (requestCode == 2 && null != data) {
			if(null != fragments[0]) {
				((IndexFragment) fragments[0]).onCarBrandSelected(data);
			}
		}
	}

	private void initView()
	{
		tabViews[0] = (TextView) findViewById(R.id.tab_index);
		tabViews[1] = (TextView) findViewById(R.id.tab_discovery);
		tabViews[2] = (TextView) findViewById(R.id.tab_social);
		tabViews[3] = (TextView) findViewById(R.id.tab_search);
		tabViews[4] = (TextView) findViewById(R.id.tab_person);

		adapter = new PagerAdapter(getSupportFragmentManager());

		pager = (NoSildeViewPager) findViewById(R.id.pager);
		// A limit of 4 on each side keeps all five pages in memory once they are created.
		pager.setOffscreenPageLimit(4);
		pager.setOnPageChangeListener(pageListener);

		UiTool.listenClick(this, tabViews);

		pager.setAdapter(adapter);

		switchTabTo(0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tab_index:
			{
				switchTabTo(0);
				break;
			}
			case R.id.tab_discovery:
			{
				switchTabTo(1);
				break;
			}
			case R.id.tab_social:
			{
				if (Preferences.hasLoginInfo(this)) {
					switchTabTo(2);
				} else {
					wantTab = 2;
					ActivitySwitcher.startFragment(this, RegistFrg.class);
				}
				break;
			}
			case R.id.tab_search:
			{
				switchTabTo(3);
				break;
			}
			case R.id.tab_person:
			{
				if (Preferences.hasLoginInfo(this)) {
					switchTabTo(4);
				} else {
					wantTab = 4;
					ActivitySwitcher.startFragment(this, RegistFrg.class);
				}
				break;
			}
		}
	}

	private void switchTabTo(int index)
	{
		// The old highlight is cleared before curTab is overwritten. On the first call curTab is
		// 0, so tab 0 is cleared and then selected again.
		tabViews[curTab].setSelected(false);
		pager.setCurrentItem(index, false);
		tabViews[index].setSelected(true);
		curTab = index;
	}

	class PagerAdapter extends FragmentPagerAdapter
	{

		public PagerAdapter(FragmentManager fm)
		{
			super(fm);
			// The constructor also allocates the shared fragments array, so the array is non-null
			// from initView onward.
			fragments = new Fragment[5];
		}

		@Override
		public Fragment getItem(int position)
		{
			switch (position)
			{
				case 0:
				{
					fragments[position] = new IndexFragment();
					break;
				}
				case 1:
				{
					fragments[position] = new DiscoveryFragment();
					break;
				}
				case 2:
				{
					fragments[position] = new SocialFragment();
					break;
				}
				case 3:
				{
					fragments[position] = new SearchFragment();
					break;
				}
				case 4:
				{
					fragments[position] = new PersonFragment();
					break;
				}
			}
			return fragments[position];
		}

		@Override
		public int getCount()
		{
			return 5;
		}

	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int pos)
		{
			if (null != fragments && null != fragments[pos])
			{
				fragments[pos].onResume();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

	};

}
