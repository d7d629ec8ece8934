/*
 * Add-friends screen offering three sources in a fixed list: phone contacts, sharing the app
 * through ShareHelper, and nearby users. A search entry opens the user search activity. The right
 * navigation button queues a contact-sync task on the app work queue, and the contacts-uploaded
 * event later shows a completion toast. A location request is also made whenever the view is
 * created.
 */
package com.seltevan.hcb.frg.title;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.act.UserSearchAct;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.Locator;
import com.seltevan.hcb.biz.ShareHelper;
import com.seltevan.hcb.task.SyncContactTask;
import com.seltevan.hcb.task.WorkQueue;
import com.seltevan.hcb.utils.ToastUtil;

/**
 * 添加好友
 */
public class FriendAdd extends TitleFragment 
	implements NaviRightListener, EventCenter.EventListener {

	private WorkQueue workQueue;
	private EventCenter eventCenter;
	
	private ListView listView;
	
	@Override
	public int getTitleId() {
		return R.string.add_friends;
	}
	
	@Override
	public int rightText() {
		return R.string.sync_phones;
	}
	
	@Override
	public void onRightClicked(View v) {
		ToastUtil.show(getString(R.string.tip_syncing_phones));
		// Only queues the task; the toast above shows at once, and completion is reported later
		// through onEvent.
		workQueue.addTask(new SyncContactTask(app));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workQueue = app.getWorkQueue();
		eventCenter = app.getEventCenter();
		// Registered in onCreate and removed in onDestroy, so the listener spans the whole
		// fragment lifetime rather than only the view's.
		eventCenter.registEvent(this, EventCenter.EventType.EVT_CONTACTS_UPLOADED);
	}
	
	@Override
	public void onDestroy() {
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_CONTACTS_UPLOADED);
		super.onDestroy();
	}
	
	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		// Every event delivered here is treated as a finished upload, since EVT_CONTACTS_UPLOADED
		// is the only type this fragment registers for.
		ToastUtil.show(getString(R.string.tip_synced_phones));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_friend_add, container, false);
		listView = (ListView) v.findViewById(R.id.friend_add_list);
		listView.setAdapter(new FriendAddFromAdapter());
		v.findViewById(R.id.friend_add_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwitcher.start(act, UserSearchAct.class);
			}
		});
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Location is requested each time the view is created, including every time the view is
		// recreated.
		new Locator(act).getLocation(null);
	}
	
	protected void jumpTo(Class<? extends TitleFragment> frgClazz) {
		ActivitySwitcher.startFragment(act, frgClazz);
	}
	
	class FriendAddFromAdapter extends BaseAdapter 
		implements View.OnClickListener {
		/**
		 * ICON and NAME are parallel arrays indexed by row position, and the fixed count of 3 in
		 * getCount must match their length.
		 */
		final int[] ICON = {R.drawable.add_friend_phone, 
				R.drawable.add_friend_wechat, R.drawable.add_friend_nearby };
		final int[] NAME = {R.string.add_friend_phone, 
				R.string.add_friend_wechat, R.string.add_friend_nearby };
		
		@Override
		public int getCount() {
			return 3;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. The position tag
			// lets the shared onClick tell the rows apart.
			View v = View.inflate(act, R.layout.cell_add_friend, null);
			((ImageView) v.findViewById(R.id.from_icon)).setImageResource(ICON[position]);
			((TextView) v.findViewById(R.id.from_name)).setText(NAME[position]);
			v.setTag(position);
			v.setOnClickListener(this);
			return v;
		}
		
		@Override
		public void onClick(View v) {
			// Tag 0 opens ShareContact, 1 shares the app and 2 opens UserNearby; any other value
			// does nothing.
			switch ((Integer) v.getTag()) {
			case 0:
				jumpTo(ShareContact.class);
				break;
			case 1:
				ShareHelper.shareAppToWechat(act);
				break;
			case 2:
				jumpTo(UserNearby.class);
				break;
			}
		}
		
		@Override
		public Object getItem(int position) {
			// Placeholders, since rows are identified only by their position tag.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
