/*
 * Exercises the friends features against the stub Store: the friend list split by degree, row
 * reuse for heads and car logos, contact sync and adding through contacts, invite sharing, users
 * nearby from a simulated fix, nickname search, and a user's page with its notices, follow, report
 * and paging. Helpers walk Person tab → friends → add friends. rows() lays a list out and collects
 * one text from each visible row. Contacts come from PhoneBook, registered as the contacts
 * provider. The app keeps a location fix in a static of LocateCache, which forgetLocation() clears
 * after every test.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.PictureActivity;
import com.seltevan.hcb.act.UserSearchAct;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.Locator;
import com.seltevan.hcb.frg.title.FriendAdd;
import com.seltevan.hcb.frg.title.Friends;
import com.seltevan.hcb.frg.title.NoticeDetailCar;
import com.seltevan.hcb.frg.title.NoticeDetailNormal;
import com.seltevan.hcb.frg.title.ShareContact;
import com.seltevan.hcb.frg.title.TitledUser;
import com.seltevan.hcb.frg.title.UserNearby;

import com.seltevan.hcb.utils.Md5;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Friends: my friends by degree, the ways to add friends, and a user's page. */
public class FriendsTest extends AppCase {

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Texts of one view in each row the list shows (header rows included when they have it). */
	private static List<String> rows(ListView list, int id) {
		// Lays the list out first so the children reflect current data. Only visible children are
		// read, and rows without the view, such as footers, are skipped.
		layout(list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(id) != null)
				out.add(text(list.getChildAt(i), id));
		return out;
	}

	/** The Person tab, once it shows my profile. */
	private static void personTab(MainActivity main, String myName) {
		click(main, R.id.tab_person);
		// Waits until the profile header shows the given name, i.e. the profile has loaded.
		settle(() -> myName.equals(text(main.findViewById(R.id.person_userhead), R.id.user_name)));
	}

	/** Person tab → my friends. */
	private NaviActivity friends(MainActivity main, String myName) {
		personTab(main, myName);
		click(main, R.id.person_friend);
		return follow();
	}

	/** The list of one tab of my friends. */
	private static ListView friendTab(NaviActivity friends, int tab) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>", with the
		// item id equal to the position by default. A tab that was never instantiated yields null
		// and then an NPE.
		Fragment f = ((Friends) page(friends)).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.friends_pager + ":" + tab);
		return (ListView) f.getView().findViewById(R.id.friend_list);
	}

	/** Person tab → my friends → add friends. */
	private NaviActivity friendAdd(String myName) {
		NaviActivity friends = friends(main(), myName);
		click(friends, R.id.navi_right);
		NaviActivity add = follow();
		assertTrue(page(add) instanceof FriendAdd);
		return add;
	}

	/** Taps the way to add friends in the given row of FriendAdd's list. */
	private static void way(NaviActivity add, int row) {
		ListView list = (ListView) add.findViewById(R.id.friend_add_list);
		layout(list);
		// The row index counts visible children only.
		list.getChildAt(row).performClick();
	}

	private static Intent started() {
		// Pops the next started activity from the application's shadow, so each call consumes one;
		// it gives null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The phone's contacts: rows of Phone.CONTENT_URI with the columns ContactUtil asks for. */
	public static class PhoneBook extends QueryProvider {
		/**
		 * Each row maps a Phone column name to its value.
		 */
		private final List<Map<String, Object>> rows = new ArrayList<>();

		void add(long contactId, String name, String number) {
			Map<String, Object> r = new HashMap<>();
			r.put(Phone.CONTACT_ID, contactId);
			r.put(Phone.DISPLAY_NAME, name);
			r.put(Phone.NUMBER, number);
			rows.add(r);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor has exactly the requested columns, null where a row lacks one. Selection,
			// arguments and sort are ignored, so every row is returned on each query.
			MatrixCursor c = new MatrixCursor(projection);
			for (Map<String, Object> r : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					values[i] = r.get(projection[i]);
				c.addRow(values);
			}
			return c;
		}
	}

	/** The app keeps a fix for 30 minutes in a static; no test may find another's. */
	@After
	public void forgetLocation() throws Exception {
		// Sets the static "time" field to 0 by reflection, so the cached fix is older than any
		// 30-minute window.
		Field time = Class.forName("com.seltevan.hcb.biz.LocateCache").getDeclaredField("time");
		time.setAccessible(true);
		time.setLong(null, 0);
	}

	private static PhoneBook phoneBook() {
		// Registers PhoneBook under ContactsContract.AUTHORITY, so contact queries reach it.
		return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	// ---------------------------------------------------------------- my friends

	@Test
	public void friendsByDegree() {
		MainActivity main = main();
		Store.User me = store.addUser("老周", "13900000001", Md5.encode("secret1"));
		synchronized (store) {
			Store.User a = store.addUser("阿甲", "13900000002", "x");
			Store.User b = store.addUser("阿乙", "13900000003", "x");
			Store.User c = store.addUser("阿丙", "13900000004", "x");
			Store.User d = store.addUser("阿丁", "13900000005", "x");
			me.phoneBook.add(a.phone);
			a.phoneBook.add(b.phone);
			store.toggleFollow(me.uid, c.uid);
			store.toggleFollow(d.uid, me.uid);
		}
		login(me);
		personTab(main, "老周");
		// Logging in loads the friends; they are there before a user can tap.
		settle(() -> app().getFriendCenter().get(0).size() == 4);
		click(main, R.id.person_friend);
		NaviActivity nav = follow();
		// The tab strip is the first child of friends_tab, and its children are the four titles in
		// order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) nav.findViewById(R.id.friends_tab)).getChildAt(0);
		String[] titles = {"全部", "一度", "二度", "关注"};
		String[][] want = {{"阿甲", "阿乙", "阿丙", "阿丁"}, {"阿甲"}, {"阿乙"}, {"阿丙"}};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
			strip.getChildAt(i).performClick();
			ListView list = friendTab(nav, i);
			// A tab's list fills after its load, hence the wait before comparing names.
			settle(() -> rows(list, R.id.user_name).size() > 0);
			assertEquals(Arrays.asList(want[i]), rows(list, R.id.user_name));
		}
	}

	@Test
	public void reusedRowDropsTheHeadAndLogoOfItsFormerUser() {
		Store.User me = store.addUser("老周", "13900000001", Md5.encode("secret1"));
		synchronized (store) {
			Store.User a = store.addUser("阿甲", "13900000002", "x"), b = store.addUser("阿乙", "13900000003", "x");
			a.avatarUrl = a.brandLogo = store.brandLogoUrl("11");
			me.phoneBook.add(a.phone);
			store.toggleFollow(me.uid, b.uid);
		}
		login(me);
		settle(() -> app().getFriendCenter().get(0).size() == 2);
		View rowA, rowB;
		// The server holds 阿甲's head and logo while the rows swap users, as rows do when scrolled.
		synchronized (store) {
			ListView list = friendTab(open(main(), Friends.class, null), 0);
			// Inside the lock the rows bind and start loading a's pictures, which the server
			// cannot answer yet; rowA shows a and rowB shows b.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			rowA = list.getChildAt(0);
			rowB = list.getChildAt(1);
			// After the swap rowA shows position 1 (b) and rowB shows position 0 (a).
			list.getAdapter().getView(1, rowA, list);
			list.getAdapter().getView(0, rowB, list);
		}
		settle(() -> {
			// Each poll advances the looper 60 ms so delayed picture work runs, until rowB's head
			// and logo are both loaded bitmaps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
			return head(rowB) == -1 && logo(rowB) == -1;
		});
		idle();
		// A further idle lets any late delivery of a's pictures to rowA happen before its stubs
		// are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		// 阿乙 has neither head nor logo: the row keeps the stubs.
		assertEquals("阿乙", text(rowA, R.id.user_name));
		assertEquals(R.drawable.stub_head_usr, head(rowA));
		assertEquals(R.drawable.carflag_none, logo(rowA));
	}

	/** The drawable resource a row's head and car logo show; -1 for a loaded picture. */
	private static int head(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.user_image)).getDrawable()).getCreatedFromResId();
	}

	private static int logo(View row) {
		// The car logo is the left compound drawable, index 0, of the car text.
		return shadowOf(((TextView) row.findViewById(R.id.user_car)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	// ---------------------------------------------------------------- adding friends

	@Test
	public void syncContacts() {
		PhoneBook book = phoneBook();
		// Contact 1 has two numbers. Expected: "+86 139-0000-0002" becomes "13900000002", losing
		// its +86 prefix and separators, and "0571-8888 6666" becomes "057188886666", losing only
		// separators; the order follows the provider's rows.
		book.add(1, "小王", "+86 139-0000-0002");
		book.add(1, "小王", "0571-8888 6666");
		book.add(2, "小李", "13900000003");
		Store.User me = login("老周", "13900000001");
		NaviActivity add = friendAdd("老周");
		click(add, R.id.navi_right);
		// The first toast shows at once; the second comes after the server answers.
		assertEquals("正在同步通讯录…", toast());
		settle(() -> "通讯录已同步".equals(toast()));
		assertEquals(Arrays.asList("13900000002", "057188886666", "13900000003"), new ArrayList<>(me.phoneBook));
	}

	@Test
	public void contactsShowFriendsAndInviteOthers() {
		PhoneBook book = phoneBook();
		// "139 0000 0002" matches a's number once spaces go, and a has my number, so a counts as a
		// friend.
		book.add(1, "甲哥", "139 0000 0002");
		book.add(2, "小李", "13700000009");
		Store.User me = store.addUser("老周", "13900000001", Md5.encode("secret1"));
		Store.User a;
		synchronized (store) {
			a = store.addUser("阿甲", "13900000002", "x");
			a.phoneBook.add(me.phone);
		}
		login(me);
		NaviActivity add = friendAdd("老周");
		way(add, 0);
		NaviActivity contacts = follow();
		assertTrue(page(contacts) instanceof ShareContact);
		ListView list = pageList(contacts);
		layout(list);
		// Row 0 is a header giving the count of contacts who are users; the contact rows start at
		// 1.
		assertEquals("通讯录里有1位车友，其余的可以邀请加入", ((TextView) list.getChildAt(0)).getText().toString());
		View friend = list.getChildAt(1), other = list.getChildAt(2);
		assertEquals("阿甲", text(friend, R.id.contact_name));
		assertEquals(View.VISIBLE, friend.findViewById(R.id.friend_relation).getVisibility());
		assertEquals(View.GONE, friend.findViewById(R.id.contact_invite).getVisibility());
		assertEquals("小李", text(other, R.id.contact_name));
		assertEquals(View.VISIBLE, other.findViewById(R.id.contact_invite).getVisibility());

		friend.performClick();
		Intent page = started();
		assertEquals(TitledUser.class.getName(), page.getStringExtra("fragment_name"));
		assertEquals(a.uid, page.getStringExtra("key_uid"));
		other.performClick();
		Intent sms = started();
		// A contact who is not a user gets an SMS intent to smsto:<number> carrying the invite
		// text.
		assertEquals(Uri.parse("smsto:13700000009"), sms.getData());
		assertTrue(sms.getStringExtra("sms_body").contains("快来一起玩"));
	}

	@Test
	public void inviteThroughWechat() {
		login("老周", "13900000001");
		NaviActivity add = friendAdd("老周");
		way(add, 1);
		// Row 1 shares through a chooser wrapping an ACTION_SEND whose text carries the invite.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("快来一起玩"));
	}

	@Test
	@Config(shadows = Places.class)
	public void usersNearby() throws Exception {
		// Also cleared at the start, so no fix left by an earlier test in the same JVM is used.
		forgetLocation();
		Store.User me = login("老周", "13900000001");
		synchronized (store) {
			// From the fix at (30.28, 120.11), "nearer" is 0.0001° off in each axis (about 11 m
			// north) and "near" 0.001° (about 110 m north). The user in another city is expected
			// absent, giving the order nearer, near.
			Store.User far = store.addUser("北京人", "13900000007", "x");
			far.lat = 39.90;
			far.lon = 116.40;
			Store.User near = store.addUser("隔壁", "13900000008", "x");
			near.lat = 30.281;
			near.lon = 120.111;
			Store.User nearer = store.addUser("楼下", "13900000009", "x");
			nearer.lat = 30.2801;
			nearer.lon = 120.1101;
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// Permissions and an enabled network provider are needed before the simulated fix reaches
		// Locator.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		NaviActivity add = friendAdd("老周");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.28);
		here.setLongitude(120.11);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		// The nearby page is opened only once a fix is cached.
		settle(() -> Locator.getCache() != null);
		way(add, 2);
		NaviActivity nearby = follow();
		assertTrue(page(nearby) instanceof UserNearby);
		settle(() -> nearby.findViewById(R.id.friend_list) != null && rows((ListView) nearby.findViewById(R.id.friend_list), R.id.user_name).size() > 0);
		assertEquals(Arrays.asList("楼下", "隔壁"), rows((ListView) nearby.findViewById(R.id.friend_list), R.id.user_name));
		// My own position on the server now equals the fix, so the lookup also uploaded it.
		assertEquals(30.28, me.lat, 1e-6);

		// the users come while the page is in the background, and show when it is back
		ActivityController<NaviActivity> c;
		synchronized (store) {
			// Under the lock the server cannot answer, so the second nearby page is built from its
			// intent and stopped with saved state before any users arrive.
			way(add, 2);
			c = Robolectric.buildActivity(NaviActivity.class, started()).setup();
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		// Once the lock is released the answer lands while the page is stopped; the wait is until
		// a fragment fills nearby_stub.
		settle(() -> ((UserNearby) page(c.get())).getChildFragmentManager().findFragmentById(R.id.nearby_stub) != null);
		c.restart().resume();
		settle(() -> c.get().findViewById(R.id.friend_list) != null);
		assertEquals(Arrays.asList("楼下", "隔壁"), rows((ListView) c.get().findViewById(R.id.friend_list), R.id.user_name));
	}

	@Test
	public void searchUsersByNickname() {
		login("老周", "13900000001");
		Store.User a;
		synchronized (store) {
			a = store.addUser("阿甲", "13900000002", "x");
			store.addUser("阿乙", "13900000003", "x");
			store.addUser("小丙", "13900000004", "x");
		}
		NaviActivity add = friendAdd("老周");
		click(add, R.id.friend_add_search);
		UserSearchAct search = follow();
		EditText input = (EditText) search.findViewById(R.id.search_input);
		// An empty search is refused with a toast and no request.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入昵称", toast());

		// "阿" matches the two names that contain it; "小丙" does not.
		type(search, R.id.search_input, "阿");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) search.findViewById(R.id.friend_list);
		settle(() -> rows(list, R.id.user_name).size() > 0);
		assertEquals(Arrays.asList("阿甲", "阿乙"), rows(list, R.id.user_name));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = started();
		assertEquals(TitledUser.class.getName(), page.getStringExtra("fragment_name"));
		assertEquals(a.uid, page.getStringExtra("key_uid"));
	}

	// ---------------------------------------------------------------- a user's page

	@Test
	public void userPage() {
		Store.User me = store.addUser("老周", "13900000001", Md5.encode("secret1"));
		Store.User a;
		Store.Ntc post, car, share;
		synchronized (store) {
			a = store.addUser("阿甲", "13900000002", "x");
			// A female user's page is expected to title itself "她的主页"; an ungendered one shows
			// "他的主页" in the last test.
			a.gender = "女";
			a.avatarUrl = store.imageUrl("a.png");
			me.phoneBook.add(a.phone);
			car = store.addNotice(a.uid, Store.CAR);
			car.title = "宝马3系 2015款";
			car.carInfo = new com.alibaba.fastjson.JSONObject();
			car.carInfo.put("price", "18.5");
			car.carInfo.put("model_id", "110101");
			// The share points at the car notice through sourceNid.
			share = store.addNotice(a.uid, Store.SHARE);
			share.sourceNid = car.nid;
			share.shareTitle = "看看这辆车";
			post = store.addNotice(a.uid, Store.NORMAL);
			post.content = "周末去西湖";
		}
		login(me);
		ListView friendList = friendTab(friends(main(), "老周"), 0);
		settle(() -> rows(friendList, R.id.user_name).size() > 0);
		friendList.performItemClick(friendList.getChildAt(0), 0, 0);
		NaviActivity user = follow();
		assertTrue(page(user) instanceof TitledUser);
		ListView list = (ListView) user.findViewById(R.id.notice_list);
		settle(() -> "阿甲".equals(text(user, R.id.user_name)) && rows(list, R.id.tl_content).size() == 3);
		assertEquals("她的主页", text(user, R.id.navi_title));
		assertEquals("3", text(user, R.id.num_publish));
		assertEquals("关注", text(user, R.id.user_follow));
		// The list is newest first: post, share, then car, whose content starts with six spaces.
		assertEquals(Arrays.asList("周末去西湖", "看看这辆车", "      宝马3系 2015款"), rows(list, R.id.tl_content));
		// Only the car cell shows prices: its own "18.5" with the 万 suffix and a market price.
		assertEquals(Arrays.asList("18.5万"), rows(list, R.id.tl_price));
		assertEquals(Arrays.asList("9.98万"), rows(list, R.id.tl_price_market));

		// Each cell opens its notice: a post its detail, a car and a share the car.
		String[][] opens = {{NoticeDetailNormal.class.getName(), post.nid}, {NoticeDetailCar.class.getName(), car.nid},
				{NoticeDetailCar.class.getName(), car.nid}};
		// Cells start at child 2, after two rows that are not notices; a share opens the car it
		// shares, not itself.
		for (int i = 0; i < 3; i++) {
			list.getChildAt(2 + i).performClick();
			Intent in = started();
			assertEquals(opens[i][0], in.getStringExtra("fragment_name"));
			assertEquals(opens[i][1], in.getStringExtra("key_nid"));
		}

		click(user, R.id.user_follow);
		// Each follow tap flips the button text and the server's follow state.
		settle(() -> "取消关注".equals(text(user, R.id.user_follow)) && store.follows(me.uid, a.uid));
		click(user, R.id.user_follow);
		settle(() -> "关注".equals(text(user, R.id.user_follow)) && !store.follows(me.uid, a.uid));

		click(user, R.id.navi_right);
		settle(() -> "举报成功".equals(toast()));
		assertEquals(a.uid, store.reports.get(0).getString("report_uid"));

		click(user, R.id.user_thumb);
		Intent big = started();
		assertEquals(PictureActivity.class.getName(), big.getComponent().getClassName());
		// The head picture opens PictureActivity with a list holding only the avatar URL.
		assertEquals(Arrays.asList(a.avatarUrl), big.getStringArrayListExtra("img_urls"));
	}

	/** The footer row's text, after scrolling to the end of the list. */
	private static String footer(ListView list) {
		// Selecting the last item brings the footer into view. The result is "" when the last
		// child has no footer text.
		list.setSelection(list.getCount() - 1);
		layout(list);
		View last = list.getChildAt(list.getChildCount() - 1);
		return last.findViewById(R.id.footer_text) == null ? "" : text(last, R.id.footer_text);
	}

	@Test
	public void myOwnPageHasNoFollowOrReportAndPagesToTheEnd() {
		Store.User me = login("老周", "13900000001");
		synchronized (store) {
			for (int i = 1; i <= 12; i++)
				store.addNotice(me.uid, Store.NORMAL).content = "第" + i + "条";
		}
		MainActivity main = main();
		personTab(main, "老周");
		click(main, R.id.person_timeline);
		NaviActivity mine = follow();
		assertEquals("我的主页", text(mine, R.id.navi_title));
		for (int id : new int[] {R.id.user_follow, R.id.user_ignore, R.id.navi_right})
			assertEquals(View.INVISIBLE, mine.findViewById(id).getVisibility());
		ListView list = (ListView) mine.findViewById(R.id.notice_list);
		// The first page holds 2 header rows + 10 notices + a footer = 13. After the footer loads
		// the rest it is 2 + 12 + 1 = 15, newest first, so "第12条" sits at child 2 and "第1条" just
		// above the footer.
		settle(() -> list.getCount() == 2 + 10 + 1);
		assertEquals("第12条", text(list.getChildAt(2), R.id.tl_content));
		settle(() -> "没有更多了".equals(footer(list)));
		assertEquals(2 + 12 + 1, list.getCount());
		assertEquals("第1条", text(list.getChildAt(list.getChildCount() - 2), R.id.tl_content));
	}

	@Test
	public void followAndReportFailuresAreShown() {
		login("老周", "13900000001");
		Store.User a;
		synchronized (store) {
			a = store.addUser("阿甲", "13900000002", "x");
		}
		ActivitySwitcher.jumpToUser(main(), a.uid);
		NaviActivity user = follow();
		settle(() -> "阿甲".equals(text(user, R.id.user_name)));
		assertEquals("他的主页", text(user, R.id.navi_title));
		synchronized (store) {
			// Removing the user from the store makes the follow fail with the server's message,
			// the button keep its text, and the report fail with nothing stored.
			store.users.remove(a.uid);
		}
		click(user, R.id.user_follow);
		settle(() -> "用户不存在".equals(toast()));
		assertEquals("关注", text(user, R.id.user_follow));
		click(user, R.id.navi_right);
		settle(() -> "举报失败".equals(toast()));
		assertTrue(store.reports.isEmpty());
	}
}
