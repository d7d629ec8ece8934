/*
 * Tests the home tab's newest car notices (paging, the local database copy, pull to refresh), a
 * car notice's page with photos and comments, chip pages of similar notices, the op bar,
 * commenting, and deleting or reporting notices. firstPage() finds the list inside IndexFragment.
 * later() advances the looper clock, and pullDown() fakes the pull gesture, ending the spinner's
 * animation by reflection. Conditions on server state are polled under the store's lock through
 * server(), and confirmation dialogs are answered by sure(), which taps the right button.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.PictureActivity;
import com.seltevan.hcb.db.DBNoticeHelper;
import com.seltevan.hcb.db.NoticeEntity;
import com.seltevan.hcb.frg.IndexFragment;
import com.seltevan.hcb.frg.title.NoticeDetailCar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/**
 * The home tab's newest car notices, a car notice's page, similar notices, the op bar, comments,
 * and deleting or reporting a notice.
 */
public class HomeTest extends AppCase {

	/**
	 * The comment's parent and root are both the notice. toUid is null for a plain comment and the
	 * answered user's uid for a reply.
	 */
	private Store.Ntc comment(Store.User by, Store.Ntc on, Store.User to, String text) {
		synchronized (store) {
			Store.Ntc c = store.addNotice(by.uid, Store.COMMENT);
			c.content = text;
			c.parentNid = on.nid;
			c.rootNid = on.nid;
			c.toUid = to == null ? null : to.uid;
			return c;
		}
	}

	/** The home tab's newest list, laid out with its first page of rows. */
	private static ListView firstPage(MainActivity main) {
		ListView found = null;
		// Scans every fragment; the last IndexFragment found wins, and none leaves the list null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof IndexFragment) {
				found = (ListView) f.getView().findViewById(R.id.notice_list);
			}
		}
		ListView list = found;
		// Waits until the list has more than one item, then lays it out again for the caller.
		settle(() -> layout(list).getCount() > 1);
		layout(list);
		return list;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the main looper's clock on, for the pages' delayed work. */
	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(SwipeRefreshLayout v) {
		// Down at y = 100, then moves every 60 px from 160 to 880 (940 passes 900), then up at
		// 900. Each event's time is offset by its y.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int y = 160; y <= 900; y += 60) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 900, 0));
		// Robolectric plays the spinner's animation but never calls View.onAnimationEnd, where the
		// layout tells its listener to refresh; call it as the end of the animation would.
		try {
			Method end = View.class.getDeclaredMethod("onAnimationEnd");
			end.setAccessible(true);
			// Failures of the reflective call are rethrown unchecked so the test fails.
			end.invoke(v.getChildAt(v.getChildCount() - 1));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void newestCarsPageOlderAtTheEndAndNewerOnPull() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		// Prices run "8.0" to "8.11", so the newest car, 车11, shows "￥8.11".
		for (int i = 0; i < 12; i++) {
			car(u, "车" + i, "110101", "110105", "8." + i, "3.2", "2012-05-01");
		}
		MainActivity main = main();
		ListView list = firstPage(main);
		// 11 items: a first page of 10 notices plus the footer.
		assertEquals(11, list.getAdapter().getCount());
		View cell = list.getChildAt(0);
		assertTrue(text(cell, R.id.notice_content).endsWith("车11"));
		assertEquals("澜悦", text(cell, R.id.notice_list_car_brand));
		assertEquals("朝阳区", text(cell, R.id.notice_list_car_city));
		assertEquals("3.2万公里", text(cell, R.id.notice_list_car_mile));
		assertEquals("￥8.11", text(cell, R.id.market_price));
		assertEquals("老王", text(cell, R.id.user_name));

		// The footer at the end asks for the older ones; a short page is the last.
		list.setSelection(10);
		// Showing row 10 brings the footer into view, which asks for the rest: 12 notices + footer
		// = 13. The second page holds only 2, so the footer then reads more_none.
		layout(list);
		settle(() -> layout(list).getCount() == 13);
		list.setSelection(12);
		layout(list);
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals(main.getString(R.string.more_none), text(footer, R.id.footer_text));
		assertTrue(text(list.getChildAt(list.getChildCount() - 2), R.id.notice_content).endsWith("车0"));

		// Every notice shown was written to the local database.
		Set<String> saved = new HashSet<>();
		// Each saved notice becomes "nid title username", and every live car notice in the store
		// must appear in that set.
		for (NoticeEntity e : DBNoticeHelper.getInstance(main).loadAllNote()) {
			saved.add(e.getNid() + " " + e.getTitle() + " " + e.getUsername());
		}
		synchronized (store) {
			for (Store.Ntc n : store.liveOfTypes(Store.CAR)) {
				assertTrue(saved.contains(n.nid + " " + n.title + " 老王"));
			}
		}

		car(u, "刚发布的车", "120101", "330100", "5.5", "1.0", "2014-03-01");
		// The list is scrolled back to the top before the pull.
		list.setSelection(0);
		layout(list);
		SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.newest_container);
		pullDown(pull);
		assertTrue(pull.isRefreshing());
		// Runs 600 ms of delayed work so the refresh can finish.
		later(600);
		settle(() -> !pull.isRefreshing());
		assertEquals("刷新完成", toast());
		layout(list);
		// 14 = 13 + the new car: the refresh puts it on top and keeps the older rows.
		assertEquals(14, list.getAdapter().getCount());
		assertTrue(text(list.getChildAt(0), R.id.notice_content).endsWith("刚发布的车"));
		assertEquals("杭州", text(list.getChildAt(0), R.id.notice_list_car_city));
	}

	@Test
	public void carNoticePageShowsPhotosConfigurationAndComments() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		Store.User li = store.addUser("小李", "13800000002", "x");
		Store.Ntc n = car(u, "一手车 保养好", "110201", "440300", "12.5", "4.6", "2013-06-01");
		synchronized (store) {
			n.imgList = new ArrayList<>(Arrays.asList(store.imageUrl("logo_11.png"), store.imageUrl("logo_12.png")));
			n.carInfo.put("valid_date", "2016-06");
			n.carInfo.put("exchange_time", "1");
			// Two configuration entries give the grid its two cells.
			n.carInfo.put("car_configuration", Arrays.asList("1", "3"));
		}
		comment(li, n, null, "还能便宜吗");
		comment(u, n, li, "可以小刀");

		MainActivity main = main();
		firstPage(main).getChildAt(0).performClick();
		NaviActivity a = follow();
		assertTrue(page(a) instanceof NoticeDetailCar);
		LinearLayout fresh = (LinearLayout) a.findViewById(R.id.new_comment);
		// Both comments must be on the page before its fields are checked.
		settle(() -> fresh.getChildCount() == 2);
		assertEquals("车源详情", text(a.getWindow().getDecorView(), R.id.navi_title));
		assertTrue(text(a.getWindow().getDecorView(), R.id.notice_content).endsWith("一手车 保养好"));
		assertEquals("深圳", text(a.getWindow().getDecorView(), R.id.notice_list_car_city));
		assertEquals("2013-06-01", text(a.getWindow().getDecorView(), R.id.notice_detail_reg_time_txt));
		assertEquals("4.6", text(a.getWindow().getDecorView(), R.id.notice_detail_mile_age_txt));
		assertEquals("2016-06", text(a.getWindow().getDecorView(), R.id.notice_detail_check_date_txt));
		assertEquals("奥澜 澜途 2013款 2.0L 自动两驱型", text(a.getWindow().getDecorView(), R.id.notice_detail_car_type_txt));
		GridView grid = (GridView) a.findViewById(R.id.car_config_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("GPS导航", text(grid.getAdapter().getView(1, null, grid), R.id.carconfig_txt));
		// Newest first; a reply names the one it answers.
		assertEquals("老王回复小李:  可以小刀", text(fresh.getChildAt(0), R.id.comment_content));
		assertEquals("小李:  还能便宜吗", text(fresh.getChildAt(1), R.id.comment_content));
		assertEquals(View.GONE, a.findViewById(R.id.hot_label).getVisibility());

		// Two photos with a dot each; the second photo opens the full-screen pictures at it.
		ViewPager photos = (ViewPager) a.findViewById(R.id.notice_image);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.notice_image_indicator)).getChildCount());
		photos.setCurrentItem(1);
		idle();
		photos.getChildAt(1).performClick();
		PictureActivity pics = follow();
		ViewPager big = (ViewPager) pics.findViewById(R.id.pic_pager);
		assertEquals(2, big.getAdapter().getCount());
		// The full-screen pager opens at the photo that was tapped, index 1.
		assertEquals(1, big.getCurrentItem());
		// Swiped back to the first, it stays there when the screen is locked and unlocked.
		big.setCurrentItem(0);
		// Pausing and resuming, as locking the screen does, must keep the swiped position 0.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(pics);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(pics);
		assertEquals(0, big.getCurrentItem());
		// A tap on the picture zooms out and closes.
		big.getChildAt(1).performClick();
		// The zoom-out runs for up to 500 ms before the activity finishes.
		later(500);
		assertTrue(pics.isFinishing());
	}

	private static String years(double y) {
		// The date y years ago at 365.25 days a year; years(2) is today minus 730 days.
		return LocalDate.now().minusDays((long) (y * 365.25)).toString();
	}

	/** The titles of the rows a notice list shows. */
	private static Set<String> titles(ListView list) {
		Set<String> out = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(R.id.notice_content);
			if (v != null) {
				String t = ((TextView) v).getText().toString();
				// The text after the last space is the title, e.g. "... 车11" gives "车11".
				out.add(t.substring(t.lastIndexOf(' ') + 1));
			}
		}
		return out;
	}

	private NaviActivity cluster(MainActivity main, int chip) {
		firstPage(main).getChildAt(0).findViewById(chip).performClick();
		NaviActivity a = follow();
		ListView list = (ListView) a.findViewById(R.id.notice_list);
		// Also waits until every adapter item is a laid-out child, so titles() sees the whole
		// list.
		settle(() -> layout(list).getCount() > 1 && list.getChildCount() == list.getAdapter().getCount());
		return a;
	}

	@Test
	public void attributeChipsOpenSimilarNotices() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		car(u, "c4", "120101", "440300", "6", "7", years(3));
		car(u, "c3", "110201", "110105", "15", "1.8", years(6));
		car(u, "c2", "110102", "330100", "9", "2.5", years(10));
		// c1 is added last and so is newest; every chip below is tapped on its row.
		car(u, "c1", "110101", "110105", "8", "3.2", years(2));
		MainActivity main = main();

		NaviActivity a = cluster(main, R.id.notice_list_car_brand);
		assertEquals("澜悦", text(a.getWindow().getDecorView(), R.id.navi_title));
		assertEquals(Set.of("c1", "c2"), titles((ListView) a.findViewById(R.id.notice_list)));
		a = cluster(main, R.id.notice_list_car_city);
		assertEquals("朝阳区", text(a.getWindow().getDecorView(), R.id.navi_title));
		assertEquals(Set.of("c1", "c3"), titles((ListView) a.findViewById(R.id.notice_list)));
		a = cluster(main, R.id.notice_list_car_age);
		// The age band around c1's 2 years takes c4 (3) and leaves c3 (6) and c2 (10) out.
		assertEquals("1.5-3.4年", text(a.getWindow().getDecorView(), R.id.navi_title));
		assertEquals(Set.of("c1", "c4"), titles((ListView) a.findViewById(R.id.notice_list)));
		a = cluster(main, R.id.notice_list_car_mile);
		// The mileage band around c1's 3.2 takes c2 (2.5) and c3 (1.8) and leaves c4 (7) out.
		assertEquals("1.5-3.4万公里", text(a.getWindow().getDecorView(), R.id.navi_title));
		assertEquals(Set.of("c1", "c2", "c3"), titles((ListView) a.findViewById(R.id.notice_list)));
	}

	/** Lays the list out 400 px high from the given row, so that the footer shows only at the end. */
	private static ListAdapter from(ListView list, int row) {
		list.setSelection(row);
		// 720 px wide and exactly 400 high, so only a few rows fit and the footer appears only
		// when the end is selected.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 400);
		return list.getAdapter();
	}

	@Test
	public void similarNoticesPageOnAfterARefreshOrAFailedOne() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		for (int i = 0; i < 12; i++) {
			car(u, "车" + i, "110101", "110105", "8", "3.2", "2012-05-01");
		}
		firstPage(main()).getChildAt(0).findViewById(R.id.notice_list_car_brand).performClick();
		NaviActivity a = follow();
		ListView list = (ListView) a.findViewById(R.id.notice_list);
		SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.newest_container);
		settle(() -> from(list, 10).getCount() == 13);
		settle(() -> {
			from(list, 12);
			return a.getString(R.string.more_none).equals(text(list.getChildAt(list.getChildCount() - 1), R.id.footer_text));
		});
		// a refresh shows the first page again, and so does a failed one; the rest follow on scrolling
		for (String host : new String[] { server.hostPort(), "127.0.0.1:1" }) {
			System.setProperty("hcb.server", host);
			from(list, 0);
			pullDown(pull);
			later(600);
			settle(() -> !pull.isRefreshing());
			assertEquals(11, list.getAdapter().getCount());
		}
		System.setProperty("hcb.server", server.hostPort());
		settle(() -> from(list, 10).getCount() == 13);
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < 12; i++) {
			shown.add(text(list.getAdapter().getView(i, null, list), R.id.notice_content));
		}
		// Twelve distinct contents after paging on means no notice was lost or repeated.
		assertEquals(12, shown.size());
	}

	/** Logs in through the app's login page and forgets the activities that page started. */
	private Store.User loginAs(String name, String phone) {
		Store.User u = login(name, phone);
		// Drains every started activity, so later checks of started activities see only what the
		// test triggers.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// dropped
		}
		return u;
	}

	/** The op bar's tab: 0 follow, 1 share, 2 comment, 3 worth, 4 worthless. */
	private static TextView tab(View bar, int i) {
		// Each tab is a ViewGroup whose first child is its TextView; clicks go to that parent.
		return (TextView) ((ViewGroup) ((ViewGroup) bar).getChildAt(i)).getChildAt(0);
	}

	private static boolean lit(TextView tab) {
		return tab.getCurrentTextColor() == tab.getResources().getColor(R.color.txt_orange);
	}

	@Test
	public void opBarFollowsWorthsAndSharesAfterLogin() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		Store.Ntc n = car(u, "练手车", "110101", "110105", "3.5", "9", "2010-01-01");

		// Without a login only sharing works.
		MainActivity main = main();
		View bar = firstPage(main).getChildAt(0).findViewById(R.id.notice_operation);
		((View) tab(bar, 0).getParent()).performClick();
		assertEquals("请先登录", toast());
		// Clears the first toast so the next check must see a new one.
		ShadowToast.reset();
		((View) tab(bar, 3).getParent()).performClick();
		assertEquals("请先登录", toast());
		((View) tab(bar, 1).getParent()).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text carries the title, the price and a link ending in /share/<nid>.html.
		assertTrue(shared.contains("练手车") && shared.contains("3.5") && shared.contains("/share/" + n.nid + ".html"));

		Store.User me = loginAs("小李", "13800000002");
		// main() is called again after logging in, and the list is read from it.
		main = main();
		View cellBar = firstPage(main).getChildAt(0).findViewById(R.id.notice_operation);
		((View) tab(cellBar, 0).getParent()).performClick();
		settle(server(() -> n.followers.containsKey(me.uid)));
		idle();
		assertTrue(lit(tab(cellBar, 0)));
		((View) tab(cellBar, 3).getParent()).performClick();
		settle(server(() -> n.worth.contains(me.uid)));
		idle();
		assertEquals("1", tab(cellBar, 3).getText().toString());
		assertTrue(lit(tab(cellBar, 3)));
		// Worthless after worth moves the vote over.
		((View) tab(cellBar, 4).getParent()).performClick();
		settle(server(() -> n.worthless.contains(me.uid)));
		idle();
		assertEquals("1", tab(cellBar, 4).getText().toString());
		assertTrue(lit(tab(cellBar, 4)));
		// The worth tab loses its count and highlight once the vote moves to worthless.
		assertEquals("赞", tab(cellBar, 3).getText().toString());
		assertFalse(lit(tab(cellBar, 3)));
		synchronized (store) {
			assertTrue(n.worth.isEmpty());
		}

		// The page's bar shows the same state, and unfollows there.
		firstPage(main).getChildAt(0).performClick();
		NaviActivity a = follow();
		View pageBar = a.findViewById(R.id.notice_detail_operation);
		settle(() -> ((ViewGroup) pageBar).getChildCount() == 5);
		assertTrue(lit(tab(pageBar, 0)));
		assertTrue(lit(tab(pageBar, 4)));
		((View) tab(pageBar, 0).getParent()).performClick();
		settle(server(() -> !n.followers.containsKey(me.uid)));
		idle();
		assertFalse(lit(tab(pageBar, 0)));

		// A notice gone from the server: its reason shows and the tab goes back.
		synchronized (store) {
			n.deleted = true;
		}
		((View) tab(pageBar, 0).getParent()).performClick();
		// The tab lights at once on the tap, then goes dark when the server's refusal arrives.
		assertTrue(lit(tab(pageBar, 0)));
		settle(() -> "该动态已删除".equals(toast()));
		assertFalse(lit(tab(pageBar, 0)));
	}

	/** A condition on the server's state, read under its lock. */
	private BooleanSupplier server(BooleanSupplier c) {
		return () -> {
			synchronized (store) {
				// The supplier is evaluated under the store's lock on every poll.
				return c.getAsBoolean();
			}
		};
	}

	private static void sure(FragmentManager fm, String tag) {
		// idle() lets the dialog be added before its view is looked up by tag.
		idle();
		((DialogFragment) fm.findFragmentByTag(tag)).getView().findViewById(R.id.dlgbtn_right).performClick();
	}

	@Test
	public void commentReplyPraiseAndDeleteMyCommentOnTheNoticePage() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		Store.User li = store.addUser("小李", "13800000002", "x");
		Store.Ntc n = car(u, "家用车", "110101", "110105", "6", "5", "2012-01-01");
		Store.Ntc hers = comment(li, n, null, "车况如何");
		Store.User me = loginAs("小张", "13800000003");
		Store.Ntc mine = comment(me, n, null, "我的旧评论");

		MainActivity main = main();
		ListView list = firstPage(main);
		list.getChildAt(0).performClick();
		NaviActivity a = follow();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.new_comment);
		// Two rows: my old comment on top as the newest, hers below.
		settle(() -> rows.getChildCount() == 2);

		// The op bar's comment tab opens the editor; an empty comment is refused.
		View bar = a.findViewById(R.id.notice_detail_operation);
		((View) tab(bar, 2).getParent()).performClick();
		idle();
		DialogFragment editor = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
		editor.getView().findViewById(R.id.publish).performClick();
		assertEquals("内容不能为空", toast());
		((EditText) editor.getView().findViewById(R.id.comment_edit)).setText("能看车吗");
		editor.getView().findViewById(R.id.publish).performClick();
		settle(() -> !editor.isAdded());
		assertEquals("发表成功", toast());
		synchronized (store) {
			// The store's comments are read by index 2 here and 3 for the reply, so both new
			// comments land after the two seeded ones.
			assertEquals("能看车吗", store.comments(n.nid).get(2).content);
		}
		// The home list's count follows.
		layout(list);
		// The home list's comment count follows without a refresh.
		assertEquals("3", tab(list.getChildAt(0).findViewById(R.id.notice_operation), 2).getText().toString());

		// Tapping her comment replies to her.
		View herRow = rows.getChildAt(1);
		assertEquals("小李:  车况如何", text(herRow, R.id.comment_content));
		herRow.performClick();
		idle();
		DialogFragment reply = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
		EditText replyText = (EditText) reply.getView().findViewById(R.id.comment_edit);
		assertEquals("回复小李:", replyText.getHint().toString());
		replyText.setText("在哪里看");
		reply.getView().findViewById(R.id.publish).performClick();
		settle(() -> !reply.isAdded());
		assertEquals("发表成功", toast());
		synchronized (store) {
			Store.Ntc r = store.comments(n.nid).get(3);
			assertEquals("在哪里看", r.content);
			assertEquals(li.uid, r.toUid);
		}

		// Praise her comment.
		TextView praise = (TextView) herRow.findViewById(R.id.comment_praise);
		praise.performClick();
		// The count shows 1 at once, before the server confirms, and stays 1 with the praised
		// colour after.
		assertEquals("1", praise.getText().toString());
		settle(server(() -> hers.praise.contains(me.uid)));
		idle();
		assertEquals("1", praise.getText().toString());
		assertEquals(a.getResources().getColor(R.color.cmt_praise_h), praise.getCurrentTextColor());

		// Tapping my own comment offers to delete it.
		View myRow = rows.getChildAt(0);
		assertEquals("小张:  我的旧评论", text(myRow, R.id.comment_content));
		myRow.performClick();
		// The delete dialog lives in the page fragment's child fragment manager and is tagged
		// "del-comment".
		sure(page(a).getChildFragmentManager(), "del-comment");
		settle(() -> rows.getChildCount() == 1);
		assertEquals("删除成功", toast());
		assertEquals("小李:  车况如何", text(rows.getChildAt(0), R.id.comment_content));
		assertEquals("1", text(rows.getChildAt(0), R.id.comment_praise));
		synchronized (store) {
			assertTrue(mine.deleted);
		}
	}

	@Test
	public void deleteMyNoticeFromEveryListAndReportAnother() {
		Store.User li = store.addUser("小李", "13800000002", "x");
		Store.Ntc hers = car(li, "她的车", "120101", "330100", "4", "6", "2011-01-01");
		Store.User me = loginAs("老王", "13800000001");
		Store.Ntc first = car(me, "我的车一", "110101", "110105", "8", "3", "2012-01-01");
		Store.Ntc second = car(me, "我的车二", "110102", "110105", "9", "2", "2013-01-01");

		MainActivity main = main();
		ListView list = firstPage(main);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notice_delete).getVisibility());
		// Newest first: my second car, my first, then hers. Only my rows offer delete.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.notice_delete).getVisibility());

		// From the list: confirm, and the row goes.
		list.getChildAt(1).findViewById(R.id.notice_delete).performClick();
		sure(main.getSupportFragmentManager(), "del-comment");
		settle(server(() -> first.deleted));
		// 3 = my second car + hers + the footer.
		settle(() -> layout(list).getCount() == 3);
		assertEquals(Set.of("我的车二", "她的车"), titles(list));

		// From its page: the page closes and the home list drops it too.
		list.getChildAt(0).performClick();
		NaviActivity a = follow();
		View del = a.findViewById(R.id.notice_delete);
		settle(() -> del.getVisibility() == View.VISIBLE);
		del.performClick();
		sure(a.getSupportFragmentManager(), "del-comment");
		// Deleting from the page finishes it, and the home list drops the notice too.
		settle(a::isFinishing);
		synchronized (store) {
			assertTrue(second.deleted);
		}
		layout(list);
		assertEquals(Set.of("她的车"), titles(list));

		// Someone else's notice: no delete, but the title bar reports it.
		list.getChildAt(0).performClick();
		NaviActivity b = follow();
		settle(() -> ((ViewGroup) b.findViewById(R.id.notice_detail_operation)).getChildCount() == 5);
		assertEquals(View.GONE, b.findViewById(R.id.notice_delete).getVisibility());
		click(b, R.id.navi_right);
		sure(b.getSupportFragmentManager(), NoticeDetailCar.DLG_REPORT);
		settle(() -> "举报成功".equals(toast()));
		synchronized (store) {
			assertEquals(hers.nid, store.reports.get(0).getString("report_nid"));
			// The report records the notice's nid and the reporter's uid.
			assertEquals(me.uid, store.reports.get(0).getString("reporter"));
		}
	}
}
