/*
 * Shows the phone's address book as a list and marks which contacts are already app users. When
 * the view is created, it reads every contact and the friend list from the friend center. It
 * matches the two by phone number and copies uid, username and relation into each matching
 * contact. The number of matches goes into a header above the list. Matched rows show the username
 * and a relation icon and open that user's page. Unmatched rows show an invite button, and tapping
 * the row shares the app by SMS to the contact's first phone.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.ShareHelper;
import com.seltevan.hcb.model.bean.Contact;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ContactUtil;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareContact extends TitleFragment {

	private ListView listView;
	private TextView headTip;
	
	@Override
	public int getTitleId() {
		return R.string.phone_book;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout's root is the ListView itself, so it is returned directly as the
		// fragment's view.
		listView = (ListView) inflater.inflate(R.layout.contact_list, container, false);
		headTip = makeHeader();
		listView.addHeaderView(headTip);
		return listView;
	}

	private TextView makeHeader() {
		TextView tv = new TextView(act);
		// Full width and 50 dip tall. AbsListView.LayoutParams is needed because the view is added
		// as a list header.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, FormatUtil.pixOfDip(50)));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.color.white);
		tv.setTextColor(getResources().getColor(R.color.txt_second));
		tv.setTextSize(12);
		return tv;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<Contact> contacts = ContactUtil.allPeople(app);
		List<UserInfo> friends = app.getFriendCenter().get(0);
		// Matching changes the contacts in place, so it must run before they are handed to the
		// adapter and before the header text is set.
		int count = awareFriends(contacts, friends);
		headTip.setText(act.getString(R.string.tip_invite_phone, count));
		listView.setAdapter(new ContactAdapter(getActivity(), contacts));
	}
	
	/**
	 * Returns how many contacts matched at least one friend. Friend phones go through
	 * ContactUtil.filterPhone before being used as map keys, but contact phones are looked up
	 * exactly as stored, so a match only happens when the stored form equals the filtered form.
	 * Friends with an empty phone are skipped. If two friends share a filtered phone, the later
	 * one overwrites the earlier. Example: three contacts, two of which hold a phone found in the
	 * map, gives 2.
	 */
	private int awareFriends(List<Contact> contacts, List<UserInfo> friends) {
		Map<String, UserInfo> userMap = new HashMap<String, UserInfo>(friends.size());
		for (UserInfo user : friends){
			if (!StringUtil.isEmpty(user.getPhone()))
				userMap.put(ContactUtil.filterPhone(user.getPhone()), user);
		}
		int count = 0;
		for (Contact cont : contacts){
			List<String> phones = cont.getPhones();
			if (!ListUtil.isEmpty(phones)){
				for (String phone : phones){
					UserInfo u = userMap.get(phone);
					if (u != null){
						cont.setUid(u.getUid());
						cont.setUsername(u.getUsername());
						cont.setRelation(u.getRelation());
						// Each contact counts at most once. The break stops at its first matching
						// phone even if later phones match other friends.
						count ++;
						break;
					}
				}
			}
			
		}
		return count;
		
	}
	
	/**
	 * Adapter over the contact list. It also handles row clicks, using the position saved in each
	 * row's holder.
	 */
	class ContactAdapter extends BaseAdapter implements View.OnClickListener{
		
		private final List<Contact> contacts;
		private final Activity act;
		/**
		 * Relation icons indexed by the parsed relation value 1 to 3. Index 0 holds 0 and is used
		 * for any value outside the array.
		 */
		private final int[] REL_IMG = new int[]{0, 
				R.drawable.rel_first, R.drawable.rel_second, R.drawable.rel_follow};
		
		public ContactAdapter(Activity act, List<Contact> contacts){
			this.act = act;
			this.contacts = contacts;
		}
		
		@Override
		public int getCount() {
			return contacts.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			Holder h;
			if (convertView == null){
				v = View.inflate(act, R.layout.cell_contact, null);
				h = new Holder();
				h.tvName = (TextView) v.findViewById(R.id.contact_name);
				h.ivRelation = (ImageView) v.findViewById(R.id.friend_relation);
				h.btnInvite = (TextView) v.findViewById(R.id.contact_invite);
				v.setTag(h);
			} else {
				v = convertView;
				h = (Holder) v.getTag();
			}
			// Rows are recycled, so the position is rewritten on every bind; the shared click
			// listener reads it to find the contact.
			h.pos = position;
			Contact contact = contacts.get(position);
			// A non-null uid means awareFriends matched this contact to an app user.
			if (contact.getUid() != null){
				h.tvName.setText(contact.getUsername());
				h.btnInvite.setVisibility(View.GONE);
				h.ivRelation.setVisibility(View.VISIBLE);
				h.ivRelation.setImageResource(getRelImgRes(contact.getRelation()));
			} else {
				h.tvName.setText(contact.getContactName());
				h.btnInvite.setVisibility(View.VISIBLE);
				h.ivRelation.setVisibility(View.GONE);
			}
			v.setOnClickListener(this);
			return v;
		}

		private int getRelImgRes(String relStr) {
			// Values outside 0 to 3, such as 7 or -1, fall back to index 0.
			int rel = Safer.parseInt(relStr);
			if (rel < 0 || rel >= REL_IMG.length)
				rel = 0;
			return REL_IMG[rel];
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public void onClick(View v) {
			// The tag is the Holder set in getView, because this listener is attached to the row
			// view itself.
			Holder holder = (Holder) v.getTag();
			Contact contact = contacts.get(holder.pos);
			if (contact.getUid() != null){
				ActivitySwitcher.jumpToUser(act, contact.getUid());
			} else {
				ShareHelper.shareAppToSMS(act, contact.getPhones().get(0));
			}
		}
		
		private class Holder{
			int pos;
			TextView tvName;
			ImageView ivRelation;
			TextView btnInvite;
		}

	}
	
}
