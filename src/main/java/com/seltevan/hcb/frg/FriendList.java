/*
 * Keeps its own copy of the users, which both the adapter and the click handler read by position,
 * so row n always opens the nth user. changeData may run before or after the view exists: the data
 * is held in that list, and the adapter made in onCreateView reads it when it draws. Each row view
 * keeps one UserHeadRender in its tag and reuses it when the row is recycled.
 */
package com.seltevan.hcb.frg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.model.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users: head, nick, car, place and relation badge, drawn by UserHeadRender. A tap on a
 * row opens that user's page. The list starts with the given users (null = none) and is replaced
 * by changeData.
 */
public class FriendList extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The only data source of the list; callers' lists are copied into it, so later changes to
	 * those lists show only after changeData.
	 */
	private final List<UserInfo> users = new ArrayList<UserInfo>();
	private UserAdapter adapter;

	/** The fragment manager re-creates a fragment through this one; it then shows no users. */
	public FriendList() {
	}

	public FriendList(List<UserInfo> users) {
		if (users != null)
			this.users.addAll(users);
	}

	/**
	 * Clears before adding, so null or an empty list leaves no rows and the empty view shows;
	 * before onCreateView the adapter is null and the new data is simply read later.
	 */
	public void changeData(List<UserInfo> users) {
		this.users.clear();
		if (users != null)
			this.users.addAll(users);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_friend_list, container, false);
		ListView listView = (ListView) v.findViewById(R.id.friend_list);
		// Shown by the ListView whenever getCount returns 0.
		listView.setEmptyView(v.findViewById(R.id.friend_list_empty));
		// A fresh adapter for each created view; it reads users directly, so no data is handed
		// over.
		adapter = new UserAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes users directly, which holds because the list has no header rows and the
		// adapter counts users.
		ActivitySwitcher.jumpToUser(getActivity(), users.get(position).getUid());
	}

	private class UserAdapter extends BaseAdapter {

		private final Activity act;
		/**
		 * One loader shared by the renders of all rows.
		 */
		private final NetImageLoader imgLoader = new NetImageLoader();

		UserAdapter(Activity act) {
			this.act = act;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position; no user key is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			UserHeadRender render;
			// A new row is inflated and gets a render bound once; a recycled row takes its render
			// back from the tag.
			if (v == null) {
				v = View.inflate(act, R.layout.cell_friend, null);
				render = new UserHeadRender(act, imgLoader, HcbApp.getSelf().getCustomBitmap());
				render.setGroup(v);
				// setGroup hands head and name clicks to the render, which has no uid to open for a
				// UserInfo; unclickable, they leave the tap to the row.
				v.findViewById(R.id.user_image).setClickable(false);
				v.findViewById(R.id.user_name).setClickable(false);
				v.setTag(render);
			} else {
				render = (UserHeadRender) v.getTag();
			}
			// Rebinds on every call, since a recycled row still shows the user it had before.
			render.setUser(users.get(position));
			return v;
		}
	}
}
