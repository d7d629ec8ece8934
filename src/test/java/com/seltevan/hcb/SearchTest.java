/*
 * Robolectric tests of the Search tab against the stub store. Cars are added through the car
 * helper, the tab's SearchFragment view is found among the main activity's fragments, and a
 * keyword is entered as a user would, with the editor's search action. The list is checked page by
 * page, including the footer row at its end and the empty view when nothing matches. A second test
 * closes the activity right after the tab shows, then runs the main looper on, and passes if
 * nothing throws.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.frg.SearchFragment;
import com.seltevan.hcb.frg.title.NoticeDetailCar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Store;

/** The Search tab: car notices found by a keyword, in pages. */
public class SearchTest extends AppCase {

	/**
	 * Shorthand that fills the remaining car fields with fixed values; no test here depends on
	 * them.
	 */
	private void car(Store.User owner, String title, String model, String city) {
		car(owner, title, model, city, "7.5", "4", "2013-01-01");
	}

	/**
	 * Reads a cell's notice_content text, whose end is the car title, as the endsWith checks use
	 * it.
	 */
	private static String title(View cell) {
		return ((TextView) cell.findViewById(R.id.notice_content)).getText().toString();
	}

	@Test
	public void searchListsMatchingCarsInPagesAndSaysWhenNoneMatch() {
		Store.User u = store.addUser("老王", "13800000001", "x");
		// One car in one city and twelve in another gives 13 cars, more than one page of 10.
		car(u, "博川代步", "120101", "330100");
		for (int i = 0; i < 12; i++) {
			// Added last, 澜悦11 is the newest and comes first.
			car(u, "澜悦" + i, "110101", "110105");
		}
		MainActivity main = main();
		click(main, R.id.tab_search);
		idle();
		View tab = null;
		// The fragment's view is found by type among the fragments; the last match wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SearchFragment) {
				tab = f.getView();
			}
		}
		ListView list = (ListView) tab.findViewById(R.id.notice_list);
		EditText input = (EditText) tab.findViewById(R.id.search_input);
		View empty = tab.findViewById(R.id.search_empty);

		// Opened with an empty box, the list asks for its first page without a keyword: every car.
		settle(() -> layout(list).getCount() == 11);
		assertTrue(title(list.getChildAt(0)).endsWith("澜悦11"));
		// Searching an empty box does nothing.
		tab.findViewById(R.id.btn_search).performClick();
		idle();
		assertEquals(11, layout(list).getCount());

		input.setText("澜悦");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> list.getAdapter().getCount() == 11);
		layout(list);
		assertTrue(title(list.getChildAt(0)).endsWith("澜悦11"));
		// Selecting row 10, the footer, scrolls to the end, which loads the next page: 12 matches
		// plus the footer make 13 rows.
		list.setSelection(10);
		layout(list);
		settle(() -> layout(list).getCount() == 13);
		// After the last page, the footer says there is nothing more.
		list.setSelection(12);
		layout(list);
		assertEquals(main.getString(R.string.more_none),
				((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.footer_text)).getText().toString());
		for (int i = 0; i < 12; i++) {
			// getView with a null convertView builds each row afresh, so all 12 matches are
			// checked whatever is on screen.
			assertTrue(title(list.getAdapter().getView(i, null, list)).contains("澜悦"));
		}
		assertEquals(View.GONE, empty.getVisibility());

		// The series here does not open similar notices; the cell opens its notice.
		list.setSelection(0);
		layout(list);
		list.getChildAt(0).findViewById(R.id.notice_list_car_brand).performClick();
		// Tapping the series label starts no activity, as the application shadow shows.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		list.getChildAt(0).performClick();
		NaviActivity a = follow();
		assertTrue(page(a) instanceof NoticeDetailCar);
		settle(() -> title(a.getWindow().getDecorView()).endsWith("澜悦11"));

		input.setText("杭州");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The city name matches only the 博川 car: 1 row plus the footer makes 2.
		settle(() -> list.getAdapter().getCount() == 2);
		assertTrue(title(layout(list).getView(0, null, list)).endsWith("博川代步"));

		input.setText("拖拉机");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With no match, only the footer row is left (count 1) and the empty view is shown with
		// its message.
		settle(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(1, layout(list).getCount());
		assertEquals("没有找到相关的车辆", ((TextView) empty).getText().toString());
	}

	@Test
	public void leavingRightAfterTheTabShowsIsQuiet() {
		// No login and no store data; setup runs create, start and resume.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.tab_search);
		idle();
		// closed before the tab sets the keyboard mode, 50 ms after it shows
		c.pause().stop().destroy();
		// The delayed step after the tab shows now runs after destroy; the test passes if it
		// throws nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
