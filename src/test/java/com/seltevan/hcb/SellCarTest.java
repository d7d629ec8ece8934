/*
 * Robolectric tests of selling a car, from the main screen through the first and second publish
 * pages to the background publish and the newest list. Each page starts its pickers for a result.
 * pick() follows the started picker and stores its request code in codes; answer() later replays
 * the picker's result code and intent on the caller through its shadow. In a chain of pickers,
 * results are handed back innermost first. Gallery files are written to the cache dir and added to
 * the gallery list before the chooser opens, and the Store is read under its lock to check what
 * was published.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.frg.title.RegistFrg;
import com.seltevan.hcb.frg.title.SellCarFirstFrg;
import com.seltevan.hcb.frg.title.SellCarSecondFrg;
import com.seltevan.hcb.utils.FormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import stubserver.Store;

/**
 * Selling a car from the home tab: the two publish pages, the pickers they open (gallery, city,
 * date, car, meeting place) and the background publish that ends in the newest list.
 */
public class SellCarTest extends AppCase {

	/**
	 * Request code per picker activity, filled by pick and read by answer; answer only works for
	 * pickers that went through pick.
	 */
	private final Map<Activity, Integer> codes = new HashMap<Activity, Integer>();

	@Before
	public void emptyGallery() {
		// Every test starts with an empty gallery list and adds its own files before opening the
		// chooser.
		gallery();
	}

	/**
	 * Follows the picker the caller just started for a result and keeps its request code (the
	 * pickers are all NaviActivity intents, which giveResult cannot tell apart).
	 */
	private NaviActivity pick(Activity caller) {
		// The code comes from the intent the caller last started for a result, which is the picker
		// that follow() then opens.
		int code = shadowOf(caller).getNextStartedActivityForResult().requestCode;
		NaviActivity picker = follow();
		codes.put(picker, code);
		return picker;
	}

	/** Hands the picker's result back to the activity that started it. */
	private void answer(Activity caller, Activity picker) {
		// Replays onActivityResult on the caller with the code stored by pick and the picker's own
		// result code and intent.
		shadowOf(caller).callOnActivityResult(codes.get(picker), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private static String photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 64x48 RGB image written as PNG despite the .jpg name, so the file decodes as a
		// picture.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getAbsolutePath();
	}

	/** Lays a grid out on a phone-wide area so that its cells are made. */
	private static void lay(View v) {
		// The width is exact; the height is AT_MOST 1280, so the grid takes only the height it
		// needs, and layout uses that measured height.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 720, v.getMeasuredHeight());
	}

	private static void tapRow(ListView list, int position) {
		layout(list);
		// The list is laid out first so that the child exists. The position is used as the child
		// index, which holds while the first visible row is 0.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	/** Drags the wheel by rows (negative: upwards, to later rows) and lets go. */
	private static void drag(View wheel, int rows) {
		long t = SystemClock.uptimeMillis();
		// One row is taken as 40 dip, so dy = rows × 40 dip; rows = -1 moves the finger 40 dip up,
		// scrolling the wheel to the next row.
		float y = 100, dy = rows * FormatUtil.pixOfDip(40);
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	private static void pickDate(NaviActivity a, int id, int y, int m, int d) {
		click(a, id);
		idle();
		// The date dialog is found by its fragment tag "datepick" after the idle above.
		DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datepick");
		((DatePicker) dlg.getView().findViewById(R.id.date_picker_dlg)).updateDate(y, m - 1, d);
		dlg.getView().findViewById(R.id.date_sure).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the images grid's add cell and ticks the gallery's first n images. */
	private NaviActivity choosePhotos(NaviActivity first, int n) {
		GridView grid = (GridView) first.findViewById(R.id.notice_create_imgs);
		lay(grid);
		// The add cell is the grid's last child; with no photos yet it is child 0.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
		NaviActivity chooser = pick(first);
		GridView photos = (GridView) chooser.findViewById(R.id.choose_grid);
		lay(photos);
		for (int i = 0; i < n; i++) {
			// The item id passed is the same index i.
			photos.performItemClick(photos.getChildAt(i), i, i);
		}
		return chooser;
	}

	/** Picks a city, the wheels dragged by the given rows from 上海 / 浦东新区. */
	private void pickCity(NaviActivity first, int provinceRows, int cityRows) {
		click(first, R.id.notice_create_city);
		NaviActivity city = pick(first);
		// Drags start from the wheels' default rows, 上海 and 浦东新区; dragging by 0 keeps them.
		drag(city.findViewById(R.id.province), provinceRows);
		drag(city.findViewById(R.id.city), cityRows);
		idle();
		// answer is called only after city_complete, so the picker has set its result by then.
		click(city, R.id.city_complete);
		answer(first, city);
	}

	/**
	 * Live car notices read under the store's lock; deleted ones are left out.
	 */
	private List<Store.Ntc> cars() {
		List<Store.Ntc> cars = new ArrayList<Store.Ntc>();
		synchronized (store) {
			for (Store.Ntc n : store.notices.values()) {
				if (n.type == Store.CAR && !n.deleted) {
					cars.add(n);
				}
			}
		}
		return cars;
	}

	@Test
	public void publishFromHomeShowsTheNewCarAtTopOfNewest() throws Exception {
		gallery.add(photo("front.jpg"));
		gallery.add(photo("side.jpg"));
		Store.User me = login("seller", "13800000001");
		MainActivity main = main();
		ListView newest = (ListView) main.findViewById(R.id.notice_list);
		click(main, R.id.btn_to_publish);
		NaviActivity first = follow();
		assertTrue(page(first) instanceof SellCarFirstFrg);

		NaviActivity chooser = choosePhotos(first, 2);
		click(chooser, R.id.navi_right);
		answer(first, chooser);
		// Three cells: the two photos plus the add cell.
		assertEquals(3, ((GridView) first.findViewById(R.id.notice_create_imgs)).getAdapter().getCount());
		type(first, R.id.notice_creat_title, "一手车，保养好");
		// 浙江 is one row below 上海; then 杭州, one row above 宁波
		pickCity(first, -1, 1);
		assertEquals("杭州", text(first, R.id.notice_create_city).trim());
		pickDate(first, R.id.notice_create_time_picker, 2012, 5, 20);
		assertEquals("2012-05-20", text(first, R.id.notice_create_time_picker));

		// the car: brand 奥澜, its series 澜途 (under the brand's header row), a model from the server
		click(first, R.id.pick_car_layout);
		NaviActivity brands = pick(first);
		// Row 0 of the brand list is the first brand. The series row is 2 because the brand's
		// header row comes first, and the model list is waited on until the server's models arrive
		// before its row 2 is tapped.
		tapRow((ListView) brands.findViewById(R.id.car_brand), 0);
		NaviActivity series = pick(brands);
		tapRow(pageList(series), 2);
		NaviActivity models = pick(series);
		settle(() -> pageList(models).getAdapter().getCount() > 1);
		tapRow(pageList(models), 2);
		// Results go back innermost first: models to series, series to brands, brands to the first
		// page.
		answer(series, models);
		answer(brands, series);
		answer(first, brands);
		assertEquals("2014款 2.0L 自动四驱型", text(first, R.id.notice_create_car_txt));
		type(first, R.id.notice_create_price_txt, "12.5");
		type(first, R.id.notice_create_mile_txt, "3.2");
		click(first, R.id.notice_create_next);

		NaviActivity second = follow();
		assertTrue(page(second) instanceof SellCarSecondFrg);
		GridView configs = (GridView) second.findViewById(R.id.car_config_grid);
		lay(configs);
		// Cells 0 and 7 are ticked; the store later holds them as "06" then "03", in the order of
		// the cells.
		configs.getChildAt(0).findViewById(R.id.car_config).performClick();
		configs.getChildAt(7).findViewById(R.id.car_config).performClick();
		// a picked cell keeps its picked icon when the grid binds it again
		((BaseAdapter) configs.getAdapter()).notifyDataSetChanged();
		lay(configs);
		TextView picked = (TextView) configs.getChildAt(0).findViewById(R.id.car_config);
		// Index 1 of the compound drawables is the top icon, identified by the resource it was
		// created from.
		assertEquals(R.drawable.config_icon_06, shadowOf(picked.getCompoundDrawables()[1]).getCreatedFromResId());
		click(second, R.id.exchange_time_1);
		click(second, R.id.time_30days);
		pickDate(second, R.id.check_pick_time, 2016, 3, 1);
		type(second, R.id.extra_info_edit, "无事故");
		// a slow upload: the publish waits until the list had the time to refresh
		CountDownLatch slow = new CountDownLatch(1);
		app().getWorkQueue().addTask(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		click(second, R.id.navi_right);
		// The second page finishes at once; publishing goes on as a background task.
		assertEquals("已添加‘发布车辆’的后台任务", toast());
		assertTrue(second.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		idle();
		// Releases the queue so the held publish can run.
		slow.countDown();

		// once the car is on the server the first page closes and the list loads it a second later
		settle(() -> {
			// Each check moves the main looper on 200 ms so that the list's delayed reload can
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return newest.getAdapter().getCount() > 1;
		});
		assertTrue(first.isFinishing());
		assertEquals(1, cars().size());
		Store.Ntc car = cars().get(0);
		assertEquals(me.uid, car.uid);
		assertEquals("一手车，保养好", car.title);
		assertEquals("无事故", car.content);
		assertEquals(2, car.imgList.size());
		// The model id and city id are those of the rows picked above.
		assertEquals("110202", car.carInfo.getString("model_id"));
		assertEquals("330100", car.carInfo.getString("city_id"));
		assertEquals("2012-05-20", car.carInfo.getString("registration_time"));
		assertEquals("2016-03-01", car.carInfo.getString("valid_date"));
		assertEquals(Arrays.asList("06", "03"), car.carInfo.getJSONArray("car_configuration"));
		assertEquals("1", car.carInfo.getString("exchange_time"));
		assertEquals("30", car.carInfo.getString("remaining_time"));

		// one row for the car, then the footer
		layout(newest);
		assertEquals(2, newest.getAdapter().getCount());
		String row = text(main, R.id.notice_content);
		assertTrue(row, row.contains("澜途") && row.contains("杭州") && row.contains("一手车，保养好"));
	}

	@Test
	public void publishButtonAndFirstPageCheckTheirInputAndAFailedUploadIsToasted() throws Exception {
		// As a guest with no login, the publish button opens the registration page.
		MainActivity guest = main();
		click(guest, R.id.btn_to_publish);
		assertTrue(page(follow()) instanceof RegistFrg);

		// sixteen files that are no pictures
		for (int i = 0; i < 16; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note" + i + ".jpg");
			// The files hold plain text under .jpg names: the chooser lists them, but their upload
			// fails at the end.
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write("not a picture".getBytes());
			}
			gallery.add(f.getAbsolutePath());
		}
		login("seller", "13800000001");
		MainActivity main = main();
		click(main, R.id.btn_to_publish);
		NaviActivity first = follow();
		click(first, R.id.notice_create_next);
		// Missing fields are reported one at a time, in order: pictures, description, city, date,
		// price, mileage; each toast appears only once the earlier fields are filled.
		assertEquals("还没有添加图片", toast());

		// With n = 0, choosePhotos only opens the chooser, and sending nothing is refused.
		NaviActivity chooser = choosePhotos(first, 0);
		click(chooser, R.id.navi_right);
		assertEquals("还没有选择图片", toast());
		GridView photos = (GridView) chooser.findViewById(R.id.choose_grid);
		for (int i = 0; i < 16; i++) {
			photos.performItemClick(photos.getChildAt(i), i, i);
		}
		// Ticking 16 stops at 15, and the sixteenth tick gives this toast.
		assertEquals("最多只能选择15张图片", toast());
		click(chooser, R.id.navi_right);
		answer(first, chooser);
		// fifteen pictures and no add cell any more
		assertEquals(15, ((GridView) first.findViewById(R.id.notice_create_imgs)).getAdapter().getCount());

		click(first, R.id.notice_create_next);
		assertEquals("还没有添加描述", toast());
		type(first, R.id.notice_creat_title, "急售");
		click(first, R.id.notice_create_next);
		assertEquals("还没有添加车源地", toast());
		pickCity(first, 0, 0);
		assertEquals("浦东新区", text(first, R.id.notice_create_city).trim());
		click(first, R.id.notice_create_next);
		assertEquals("还没有添加时间", toast());
		pickDate(first, R.id.notice_create_time_picker, 2013, 1, 8);
		click(first, R.id.notice_create_next);
		assertEquals("还没有添加价格", toast());
		type(first, R.id.notice_create_price_txt, "8");
		click(first, R.id.notice_create_next);
		assertEquals("还没有添加里程", toast());

		// a series the server knows no models of
		synchronized (store) {
			// With every model of series "1101" removed, the models picker gets nothing back,
			// toasts "error" and keeps a single row.
			store.models.values().removeIf(m -> "1101".equals(m.getString("series_id")));
		}
		click(first, R.id.pick_car_layout);
		NaviActivity brands = pick(first);
		tapRow((ListView) brands.findViewById(R.id.car_brand), 0);
		NaviActivity series = pick(brands);
		tapRow(pageList(series), 1);
		NaviActivity models = pick(series);
		settle(() -> "error".equals(toast()));
		assertEquals(1, pageList(models).getAdapter().getCount());

		// The mileage is filled last, which completes the first page so the next tap moves on.
		type(first, R.id.notice_create_mile_txt, "6");
		click(first, R.id.notice_create_next);
		NaviActivity second = follow();
		click(second, R.id.navi_right);
		// Uploading the text files fails and the toast carries the reason; the first page stays
		// open and no car is stored.
		settle(() -> toast().startsWith("发布失败"));
		assertEquals("发布失败：上传图片失败", toast());
		idle();
		assertFalse(first.isFinishing());
		assertTrue(cars().isEmpty());
	}

	@Test
	@Config(shadows = Places.class)
	public void meetingPlaceComesFromTheLocatedStreetsTips() throws Exception {
		// the app keeps a fix for half an hour: forget one an earlier test left
		Field time = Class.forName("com.seltevan.hcb.biz.LocateCache").getDeclaredField("time");
		time.setAccessible(true);
		// The field is static, hence the null target; a time of 0 makes any cached fix count as
		// old.
		time.setLong(null, 0);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the street picker cannot locate and toasts the failure; its
		// result is never handed back.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		login("seller", "13800000001");
		MainActivity main = main();
		click(main, R.id.btn_to_publish);
		NaviActivity first = follow();

		click(first, R.id.location_see_car);
		pick(first);
		settle(() -> "定位失败".equals(toast()));

		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		click(first, R.id.location_see_car);
		NaviActivity street = pick(first);
		// A network fix fed to the shadow location manager; the picker then lists two tips and
		// shows the street as the hint of its edit box.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.28);
		fix.setLongitude(120.12);
		shadowOf(lm).simulateLocation(fix);
		ListView tips = (ListView) street.findViewById(R.id.nearby_listView);
		settle(() -> tips.getAdapter().getCount() == 2);
		assertEquals("文三路", ((TextView) street.findViewById(R.id.pick_street_editText)).getHint().toString());
		assertEquals("文三路地铁站", tips.getAdapter().getItem(1));

		// The two typed queries are answered differently in this run: one gives the retry toast,
		// the other a single tip.
		type(street, R.id.pick_street_editText, "机场");
		settle(() -> "定位失败，请重试".equals(toast()));
		type(street, R.id.pick_street_editText, "西溪");
		settle(() -> tips.getAdapter().getCount() == 1);
		tapRow(tips, 0);
		answer(first, street);
		// The tapped tip's text goes back into location_see_car on the first page.
		assertEquals("西溪湿地", text(first, R.id.location_see_car));
	}
}
