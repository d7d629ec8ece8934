/*
 * Drives the Discovery tab under Robolectric against the stub server's Store. It covers the news
 * list and the web page one news opens, a recycled news row whose picture arrives late, and the
 * car-owner check form with its plate keyboard, car picker, licence photo and refusals. Every test
 * enters through discovery(), which opens the tab and then one of its entries. Pickers here never
 * return by themselves, so answer() hands each picker's result to the activity that opened it,
 * innermost picker first. Store state is read under the store's own lock.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.frg.title.OwnerConfirm;
import com.seltevan.hcb.frg.title.PickCar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.Store;

/** The Discovery tab: the car news and the car-owner check. */
public class DiscoveryTest extends AppCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands a picker's answer to the activity that asked for it with this request code. */
	private static void answer(Activity caller, int code, Activity picker) {
		shadowOf(caller).callOnActivityResult(code, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Clicks the Discovery tab, then lets idle() run before tapping the entry, so the tab's
	 * content exists when the entry is clicked; returns the page the entry started.
	 */
	private NaviActivity discovery(int entry) {
		MainActivity main = main();
		click(main, R.id.tab_discovery);
		idle();
		click(main, entry);
		return follow();
	}

	@Test
	public void readTheNewsAndOpenOne() {
		NaviActivity news = discovery(R.id.disc_news);
		assertEquals("汽车资讯", text(news, R.id.navi_title));
		ListView list = (ListView) news.findViewById(R.id.news_list);
		// The adapter appears only once the news has loaded; layout() then creates the child rows
		// that getChildAt reads.
		settle(() -> list.getAdapter() != null);
		layout(list);
		// Every news item in the store is expected in the one list, with no paging.
		assertEquals(store.news.size(), list.getAdapter().getCount());
		// Newest first: the seed's news 3 is the latest.
		JSONObject latest = store.news.get(2);
		View row = list.getChildAt(0);
		assertEquals(latest.getString("title"), ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		assertEquals(latest.getString("content"), ((TextView) row.findViewById(R.id.news_content)).getText().toString());
		ImageView img = (ImageView) row.findViewById(R.id.news_image);
		// Waits until the row holds a 120 px wide bitmap, that is the downloaded picture and not
		// the stub. The pixel at (5, 5) masked with 0xffffff drops alpha and must equal the news
		// "color" field read as hex, e.g. "ff0000" gives 0xff0000.
		settle(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 120);
		Bitmap picture = ((BitmapDrawable) img.getDrawable()).getBitmap();
		assertEquals(Integer.parseInt(latest.getString("color"), 16), picture.getPixel(5, 5) & 0xffffff);

		row.performClick();
		NaviActivity web = follow();
		assertEquals(latest.getString("title"), text(web, R.id.navi_title));
		WebView page = (WebView) web.findViewById(R.id.web_view);
		// The web page loads baseUrl plus "/news/3.html", 3 being the latest news's id.
		assertEquals(store.baseUrl + "/news/3.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aReusedNewsRowWithoutPictureKeepsTheStub() {
		JSONObject bare = new JSONObject();
		bare.put("news_id", "4");
		bare.put("author_uid", "0");
		bare.put("time", "2015-06-02 08:00:00");
		bare.put("title", "没有配图的资讯");
		bare.put("content", "只有文字。");
		// News 4 has no picture field and is the newest, so it takes position 0 and pushes news 3
		// to position 1.
		store.news.add(bare);
		NaviActivity news = discovery(R.id.disc_news);
		ListView list = (ListView) news.findViewById(R.id.news_list);
		settle(() -> list.getAdapter() != null);
		View row0, row1;
		// The server holds the pictures while the two rows swap news, as rows do when scrolled.
		synchronized (store) {
			// Running the looper for 100 ms inside the lock lets the rows bind and ask for their
			// pictures, which the server cannot answer until the lock is released.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			row0 = list.getChildAt(0);
			row1 = list.getChildAt(1);
			// Swaps the rows: row0 now shows position 1 (news 3, with a picture) and row1 shows
			// position 0 (news 4, none), while row1's earlier request for news 3's picture is
			// still pending.
			list.getAdapter().getView(1, row0, list);
			list.getAdapter().getView(0, row1, list);
		}
		ImageView picture = (ImageView) row0.findViewById(R.id.news_image), none = (ImageView) row1.findViewById(R.id.news_image);
		// -1 means the drawable came from no resource, i.e. a loaded bitmap; the idle() after it
		// lets any late delivery to row1 land before the stub is checked.
		settle(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
		idle();
		assertEquals("没有配图的资讯", ((TextView) row1.findViewById(R.id.news_title)).getText().toString());
		assertEquals(R.drawable.stub_image, shadowOf(none.getDrawable()).getCreatedFromResId());
	}

	/** Gives the plate prefix the focus, as a tap does, and taps the keyboard's key with this label. */
	private static void platePrefix(NaviActivity page, String label) {
		page.findViewById(R.id.plate_pre).requestFocus();
		KeyboardView keys = (KeyboardView) page.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, keys.getVisibility());
		// Taps every key whose label matches with a down and an up at its centre 50 ms apart; a
		// key at x = 10 with width 40 is pressed at x = 30. If no key matches nothing is tapped
		// and the check below fails.
		for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
			if (label.equals(String.valueOf(k.label))) {
				long t = SystemClock.uptimeMillis();
				float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
				keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		assertEquals(label, text(page, R.id.plate_pre));
	}

	/** The car picker in its single mode: the first brand, its first series, its first model. */
	private void pickModel(NaviActivity page) {
		click(page, R.id.auth_brand);
		NaviActivity brands = follow();
		ListView brandList = (ListView) brands.findViewById(R.id.car_brand);
		layout(brandList);
		brandList.performItemClick(brandList.getChildAt(0), 0, 0);
		NaviActivity series = follow();
		ListView seriesList = pageList(series);
		layout(seriesList);
		// Position 1 of the series list is tapped, not position 0.
		seriesList.performItemClick(seriesList.getChildAt(1), 1, 0);
		NaviActivity models = follow();
		ListView modelList = pageList(models);
		// The model list fills asynchronously, so the wait is for more than one row before
		// position 1 is tapped.
		settle(() -> layout(modelList).getCount() > 1);
		modelList.performItemClick(modelList.getChildAt(1), 1, 0);
		// Results go back innermost first, mirroring how each picker was opened from the one
		// before: models to series (code 2), series to brands, brands to the owner page.
		answer(series, 2, models);
		answer(brands, PickCar.PICK_SERIES, series);
		answer(page, OwnerConfirm.PICK_CARS, brands);
		assertEquals("2012款 1.6L 手动舒适型", text(page, R.id.txt_brand));
	}

	@Test
	public void proveIOwnACar() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "license.jpg");
		BufferedImage licence = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		licence.getGraphics().fillRect(0, 0, 64, 48);
		// A 64×48 image is written as PNG under a .jpg name; the bytes later compared are this
		// file's bytes.
		ImageIO.write(licence, "png", f);
		gallery(f.getAbsolutePath());
		Store.User me = login("wu", "13800000001");
		NaviActivity page = discovery(R.id.disc_auth);
		assertEquals("车主认证", text(page, R.id.navi_title));

		platePrefix(page, "沪");
		type(page, R.id.plate_num, "A12345");
		pickModel(page);
		click(page, R.id.auth_picture);
		NaviActivity chooser = follow();
		GridView photos = (GridView) chooser.findViewById(R.id.choose_grid);
		// The grid is measured 720 px wide and at most 1280 high, then laid out, so child 0 exists
		// to be clicked.
		photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		photos.layout(0, 0, 720, photos.getMeasuredHeight());
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		click(chooser, R.id.navi_right);
		answer(page, OwnerConfirm.PICK_IMG, chooser);
		assertTrue(((ImageView) page.findViewById(R.id.img_license)).getDrawable() != null);
		type(page, R.id.edt_frame_num, "LSV123");

		click(page, R.id.btn_submit);
		// The page finishes only after a successful submit.
		settle(() -> page.isFinishing());
		assertEquals("提交成功", toast());
		synchronized (store) {
			JSONObject auth = me.ownerAuth;
			// The stored plate joins prefix and number, e.g. "沪" + "A12345". The uploaded licence
			// is found by the last path segment of license_img and must match the file byte for
			// byte.
			assertEquals("沪A12345", auth.getString("car_number"));
			assertEquals("110101", auth.getString("model_id"));
			assertEquals("2012款 1.6L 手动舒适型", auth.getString("authenticate_car"));
			assertEquals("LSV123", auth.getString("frame_number"));
			String url = auth.getString("license_img");
			byte[] uploaded = store.images.get(url.substring(url.lastIndexOf('/') + 1));
			assertTrue(Arrays.equals(Files.readAllBytes(f.toPath()), uploaded));
		}
	}

	@Test
	public void ownerCheckRefusals() {
		NaviActivity page = discovery(R.id.disc_auth);
		click(page, R.id.btn_submit);
		assertEquals("请输入车牌号", toast());
		type(page, R.id.plate_num, "A12345");
		click(page, R.id.btn_submit);
		// A number without its prefix is refused with the same message as an empty plate.
		assertEquals("请输入车牌号", toast());
		platePrefix(page, "粤");
		click(page, R.id.btn_submit);
		assertEquals("请选择车型", toast());

		// Nobody is logged in: the server's answer is shown and the page stays.
		pickModel(page);
		click(page, R.id.btn_submit);
		settle(() -> "请先登录".equals(toast()));
		assertFalse(page.isFinishing());
		synchronized (store) {
			// The refused submit must leave every user without an owner check.
			for (Store.User u : store.users.values()) assertNull(u.ownerAuth);
		}
	}
}
