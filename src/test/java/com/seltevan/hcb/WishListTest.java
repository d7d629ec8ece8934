/*
 * Tests the wish list panel of the recommend page inside MainActivity's IndexFragment against the
 * stub store, touching store objects only under a lock on store. The helpers find IndexFragment's
 * child pages, read their text views, tap car-type grid cells, and drag slider thumbs with
 * synthetic touch events. They also run the two-step car picker, brand list then series list, and
 * hand each picker's result back to the screen that opened it. Each test seeds notices and logs
 * in. It then waits on the result line's count text and reads what the store kept in the user's
 * wishlist.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.frg.FilterFrg;
import com.seltevan.hcb.frg.IndexFragment;
import com.seltevan.hcb.frg.WishListResultfrg;
import com.seltevan.hcb.frg.title.RecommendPageFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * The wish list on the home tab's recommend page: setting it (car types, brands or series from the
 * car picker, the sliders), what it keeps over a restart, and browsing the matches.
 */
public class WishListTest extends AppCase {

	/** A car notice: the model gives its series and brand; price 8万, registered in 2013. */
	private Store.Ntc car(String uid, String modelId, String mileage) {
		// The lock covers both making the notice and giving it a title ending in its nid, which
		// nids() later reads back.
		synchronized (store) {
			// Only the seller, model and mileage vary. City, price and registration date are
			// fixed, so every notice costs 8.
			Store.Ntc n = car(store.user(uid), null, modelId, "110100", "8", mileage, "2013-05-01");
			n.title = "车" + n.nid;
			return n;
		}
	}

	private static <F extends Fragment> F homePage(MainActivity main, Class<F> type) {
		// Searches only the children of IndexFragment instances and returns the first of the
		// wanted type. It returns null when none is added, a case the last test checks.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof IndexFragment)
				for (Fragment c : f.getChildFragmentManager().getFragments())
					if (type.isInstance(c)) return type.cast(c);
		return null;
	}

	private static MainActivity recommendTab(MainActivity main) {
		click(main, R.id.tab_rec);
		idle();
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) homePage(main, RecommendPageFrg.class).getView().findViewById(id)).getText().toString();
	}

	private static void tapCarType(MainActivity main, int pos) {
		GridView grid = (GridView) main.findViewById(R.id.wish_car_type_grid);
		// pos is a laid-out child index, and the click goes to the cell's car_config view rather
		// than to the cell itself.
		grid.getChildAt(pos).findViewById(R.id.car_config).performClick();
	}

	/** Drags a thumb of the slider panel on show to the screen x given. */
	private static void drag(MainActivity main, int thumb, float x) {
		View v = null;
		for (Fragment f : homePage(main, RecommendPageFrg.class).getChildFragmentManager().getFragments())
			if (f instanceof FilterFrg && !f.isHidden()) v = f.getView().findViewById(thumb);
		long t = SystemClock.uptimeMillis();
		// Down lands 5 px inside the thumb's left edge. A move to x and an up at x follow 50 ms
		// apart, all at y = 10.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getLeft() + 5, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/**
	 * In the car picker opened by the tap, picks brand row b, then series row s of the series list
	 * (-1: its "不限车系" row), and hands the answers back to the main screen.
	 */
	private void pick(MainActivity main, View tap, int b, int s) {
		tap.performClick();
		NaviActivity pickCar = follow();
		ListView brands = (ListView) pickCar.findViewById(R.id.car_brand);
		// Rows are child views, so the list must be laid out before getChildAt(b) can return row
		// b.
		layout(brands);
		brands.performItemClick(brands.getChildAt(b), b, 0);
		NaviActivity pickSeries = follow();
		ListView series = pageList(pickSeries);
		layout(series);
		if (s < 0) {
			series.getChildAt(0).findViewById(R.id.car_config).performClick();
		} else {
			// Series rows begin at child 2, after the "不限车系" row at 0 and the row at 1, which
			// picks nothing. So s = 0 taps child 2.
			series.performItemClick(series.getChildAt(s + 2), s + 2, 0);
		}
		// Results go back innermost first: the series picker answers the car picker, which then
		// answers the main screen.
		giveResult(pickCar, pickSeries);
		giveResult(main, pickCar);
		idle();
	}

	private static List<String> cells(MainActivity main) {
		ViewGroup box = (ViewGroup) main.findViewById(R.id.car_brand_container);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < box.getChildCount(); i++) {
			TextView name = (TextView) box.getChildAt(i).findViewById(R.id.brand_name);
			// Children without a brand_name view are skipped, so only picked cells are listed.
			if (name != null) names.add(name.getText().toString());
		}
		return names;
	}

	private String wish(Store.User me, String key) {
		synchronized (store) {
			// This returns null only when there is no wishlist at all. A missing key gives the
			// string "null".
			return me.wishlist == null ? null : String.valueOf(me.wishlist.get(key));
		}
	}

	@Test
	public void setWishListOnRecommendPage() {
		Store.User seller = store.addUser("seller", "13900000009", "x");
		// Three notices with models 110101, 110201 and 120101 and mileages 2, 8 and 3. The match
		// count below falls from 3 to 2 to 1 as filters are added.
		car(seller.uid, "110101", "2");
		car(seller.uid, "110201", "8");
		car(seller.uid, "120101", "3");
		MainActivity guest = recommendTab(main());
		assertEquals("请先登录再使用", text(guest, R.id.wish_list_result));

		Store.User me = login("wu", "13800000001");
		MainActivity main = recommendTab(main());
		assertEquals("设置好条件后，点这里查看符合的车", text(main, R.id.wish_list_result));
		tapCarType(main, 0);
		settle(() -> text(main, R.id.wish_list_result).equals("共有3辆车符合条件，点击查看"));
		// The whole brand 奥澜, through its "不限车系" row.
		pick(main, main.findViewById(R.id.add_car_brand), 0, -1);
		assertEquals(List.of("奥澜"), cells(main));
		// Brand id 11 keeps the two notices whose models begin with 11, those with mileages 2 and
		// 8.
		settle(() -> text(main, R.id.wish_list_result).equals("共有2辆车符合条件，点击查看"));
		click(main, R.id.mileage_filter);
		idle();
		// The right thumb moves to 4.5/12 of the track, labelled 4以下, which leaves only the
		// mileage-2 notice.
		drag(main, R.id.slider_right, RecommendPageFrg.TOTAL_LENGTH * 4.5f / 12);
		assertEquals("4以下", text(main, R.id.mileage_num));
		settle(() -> text(main, R.id.wish_list_result).equals("共有1辆车符合条件，点击查看"));
		// Every change is written to the store user: the type list, the brand id and the mileage
		// range "0-4".
		assertEquals("[0]", wish(me, "car_type_list"));
		assertEquals("[11]", wish(me, "brand_id_list"));
		assertEquals("0-4", wish(me, "mileage_region"));

		// After a restart the page shows the kept choices, and the next change sends them all again.
		MainActivity again = recommendTab(main());
		assertEquals(List.of("奥澜"), cells(again));
		assertEquals("0-4", text(again, R.id.mileage_num));
		tapCarType(again, 2);
		settle(() -> "[0, 2]".equals(wish(me, "car_type_list")));
		assertEquals("0-4", wish(me, "mileage_region"));
		assertEquals("[11]", wish(me, "brand_id_list"));
		settle(() -> text(again, R.id.wish_list_result).equals("共有1辆车符合条件，点击查看"));
		// A second tap on a picked type removes it, leaving [2].
		tapCarType(again, 0);
		settle(() -> "[2]".equals(wish(me, "car_type_list")));

		// A price from 150万 up matches none.
		click(again, R.id.price_filter);
		idle();
		// The left thumb goes to 3/20 of the track. Every notice is priced 8, so none reach the
		// 150以上 floor.
		drag(again, R.id.slider_left, RecommendPageFrg.TOTAL_LENGTH * 3 / 20f + 0.5f);
		assertEquals("150以上", text(again, R.id.price_num_max));
		settle(() -> text(again, R.id.wish_list_result).equals("没有发现符合条件的车"));
	}

	@Test
	public void carTypesPickedChangeWhichCarsMatch() {
		Store.User seller = store.addUser("seller", "13900000009", "x");
		// The seed's series 1101 and 1201 are of the first type, 1301 of the third, 1302 of the fourth.
		String a = car(seller.uid, "110101", "2").nid;
		// Series 1302 is of the fourth type, which is never picked, until the type list is emptied
		// below.
		car(seller.uid, "130201", "2");
		String b = car(seller.uid, "120101", "2").nid;
		String c = car(seller.uid, "130101", "2").nid;
		login("wu", "13800000001");
		MainActivity main = recommendTab(main());
		tapCarType(main, 0);
		settle(() -> text(main, R.id.wish_list_result).equals("共有2辆车符合条件，点击查看"));
		tapCarType(main, 2);
		// Type 2 adds notice c, so three match.
		settle(() -> text(main, R.id.wish_list_result).equals("共有3辆车符合条件，点击查看"));
		click(main, R.id.wish_list_result);
		idle();
		ListView list = (ListView) homePage(main, WishListResultfrg.class).getView().findViewById(R.id.wish_list_notice);
		settle(() -> "没有更多了".equals(footer(list)));
		// The list runs newest first, c, b, a, reversing the seeding order, with no 1302 notice.
		assertEquals(List.of(c, b, a), nids(list));
		click(main, R.id.back_to_set);
		idle();
		tapCarType(main, 0);
		settle(() -> text(main, R.id.wish_list_result).equals("共有1辆车符合条件，点击查看"));
		tapCarType(main, 2);
		// Both types are now off. An empty type list matches all four notices, the 1302 one
		// included.
		settle(() -> text(main, R.id.wish_list_result).equals("共有4辆车符合条件，点击查看"));
	}

	@Test
	public void aPickedCellReplacedAtTheLimitGivesWay() {
		Store.User me = login("wu", "13800000001");
		MainActivity main = recommendTab(main());
		pick(main, main.findViewById(R.id.add_car_brand), 0, 0);
		pick(main, main.findViewById(R.id.add_car_brand), 1, 0);
		pick(main, main.findViewById(R.id.add_car_brand), 2, -1);
		assertEquals(List.of("澜悦", "川行", "辰风"), cells(main));
		// The add button hides once three cells are picked.
		assertEquals(View.GONE, main.findViewById(R.id.add_car_brand).getVisibility());
		ViewGroup box = (ViewGroup) main.findViewById(R.id.car_brand_container);
		// Tapping the first cell reopens the picker for it. Brand 3, series 0 replaces 澜悦 in the
		// same place.
		pick(main, box.getChildAt(0), 3, 0);
		assertEquals(List.of("鹞翔", "川行", "辰风"), cells(main));
		// The replaced series is gone. 1201 stays and 1401 comes in, while the whole-brand pick
		// stays as brand 13.
		settle(() -> "[1201, 1401]".equals(wish(me, "series_id_list")));
		assertEquals("[13]", wish(me, "brand_id_list"));
		// A fresh main screen reads the same three cells back, in the same order.
		assertEquals(List.of("鹞翔", "川行", "辰风"), cells(recommendTab(main())));
	}

	@Test
	public void aTapOnTheBrandRowOfTheSeriesListPicksNothing() {
		login("wu", "13800000001");
		MainActivity main = recommendTab(main());
		click(main, R.id.add_car_brand);
		ListView brands = (ListView) follow().findViewById(R.id.car_brand);
		layout(brands);
		brands.performItemClick(brands.getChildAt(0), 0, 0);
		NaviActivity pickSeries = follow();
		ListView series = pageList(pickSeries);
		layout(series);
		// Child 1 is the brand row; clicking it must leave the series picker open.
		series.performItemClick(series.getChildAt(1), 1, 0);
		assertFalse(pickSeries.isFinishing());
	}

	@Test
	public void theHomePageComesBackWholeWhenTheScreenTurns() {
		Store.User seller = store.addUser("seller", "13900000009", "x");
		car(seller.uid, "110101", "2");
		login("wu", "13800000001");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		recommendTab(c.get());
		// After recreate, non-null IndexFragment children are counted, and exactly two pages must
		// remain.
		c.recreate();
		MainActivity main = recommendTab(c.get());
		// one newest page and one recommend page, the sliders working and the results a tap away
		int pages = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof IndexFragment)
				for (Fragment p : f.getChildFragmentManager().getFragments())
					if (p != null) pages++;
		assertEquals(2, pages);
		// Half the track plus half a pixel moves the price cap, labelled 500以下, so the single
		// 8-priced notice matches.
		drag(main, R.id.slider_right, RecommendPageFrg.TOTAL_LENGTH / 2f + 0.5f);
		assertEquals("500以下", text(main, R.id.price_num_max));
		settle(() -> text(main, R.id.wish_list_result).equals("共有1辆车符合条件，点击查看"));
		click(main, R.id.wish_list_result);
		idle();
		assertFalse(homePage(main, WishListResultfrg.class).isHidden());
	}

	@Test
	public void browseMatchesPageOlderRefreshAndGoBack() throws Exception {
		Store.User seller = store.addUser("seller", "13900000009", "x");
		List<String> matching = new ArrayList<>();
		// Each match goes to the front, so matching is newest first. After the sixth, a 120101
		// notice is added that the brand-11 wish list leaves out.
		for (int i = 0; i < 12; i++) {
			matching.add(0, car(seller.uid, "110101", "2").nid);
			if (i == 5) car(seller.uid, "120101", "3");
		}
		Store.User me = login("wu", "13800000001");
		synchronized (store) {
			// The wish list is written straight into the store, under the lock, instead of being
			// set through the page.
			me.wishlist = JSONObject.parseObject("{\"brand_id_list\":[\"11\"]}");
		}
		MainActivity main = recommendTab(main());
		click(main, R.id.wish_list_result);
		idle();
		WishListResultfrg results = homePage(main, WishListResultfrg.class);
		assertTrue(homePage(main, RecommendPageFrg.class).isHidden());
		ListView list = (ListView) results.getView().findViewById(R.id.wish_list_notice);
		// Scrolled to the end, the footer asks for the older page, then tells there is no more.
		settle(() -> "没有更多了".equals(footer(list)));
		// There are 13 rows: the 12 matches plus the footer, which nids() skips.
		assertEquals(13, list.getAdapter().getCount());
		assertEquals(matching, nids(list));

		// Pull to refresh, after a trip to the newest tab and back: only the new match comes in.
		String fresh = car(seller.uid, "110201", "5").nid;
		car(seller.uid, "120101", "3");
		click(main, R.id.tab_newest);
		click(main, R.id.tab_rec);
		idle();
		// Switching to the newest tab and back must leave the results page shown, not the
		// settings.
		assertFalse(results.isHidden());
		pullDown((SwipeRefreshLayout) results.getView().findViewById(R.id.wish_list_container));
		settle(() -> "刷新完成".equals(toast()));
		matching.add(0, fresh);
		assertEquals(matching, nids(list));

		click(main, R.id.back_to_set);
		idle();
		// Passes whether going back removes the results fragment or only drops its view.
		assertNull(homePage(main, WishListResultfrg.class) == null ? null : homePage(main, WishListResultfrg.class).getView());
		assertFalse(homePage(main, RecommendPageFrg.class).isHidden());
	}

	private static String footer(ListView list) {
		// Lays out, selects the last row and lays out again, so that the footer is a child.
		// Returns its footer_text, or null if that child has none.
		layout(list);
		list.setSelection(list.getCount() - 1);
		layout(list);
		TextView text = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.footer_text);
		return text == null ? null : text.getText().toString();
	}

	/** Pull to refresh: what the layout does once the list is pulled down, the call to its listener. */
	private static void pullDown(SwipeRefreshLayout v) throws Exception {
		// The private mListener is read and called directly. The main looper then runs 500 ms of
		// posted work.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The notices listed, by the nid their titles end with. */
	private static List<String> nids(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// count - 1 skips the footer. Rows are built fresh from the adapter, so they need not be
		// on screen.
		for (int i = 0; i < a.getCount() - 1; i++) {
			String title = ((TextView) a.getView(i, null, list).findViewById(R.id.notice_content)).getText().toString();
			// Titles are "车" plus the nid, so "车42" gives "42".
			out.add(title.substring(title.lastIndexOf('车') + 1));
		}
		return out;
	}
}
