/*
 * Exercises the Person tab under Robolectric against an in-process store. Each test logs in, seeds
 * users, follows, notices or images into the shared store while holding its lock, and then drives
 * the screens by clicks. It checks both what the views show and what the store's fields end up
 * holding. Screens the app starts are brought up from their intents with follow() or followCtl(),
 * and their results are carried back with giveResult, so steps must run in the order the app
 * starts them. Asynchronous loads are awaited with settle, and pictures are checked by the middle
 * pixel against the single colour the test wrote.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.frg.title.PersonProfile;
import com.seltevan.hcb.utils.Md5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import stubserver.Store;

/**
 * The Person tab: my summary, editing my profile, the notices I follow, and settings.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest extends AppCase {

	@Test
	public void personTabShowsMySummary() throws Exception {
		// The main screen is created before logging in, so the name check shows it reloading after
		// login rather than loading at creation.
		MainActivity before = main();
		Store.User me = login("老周", "13900000001");
		// a main screen made before the login reloads on EVT_LOGIN
		settle(() -> "老周".equals(shown(before, R.id.user_name)));
		// The store is changed while holding its monitor, the same lock the helpers here take when
		// they read it.
		synchronized (store) {
			Store.User a = store.addUser("阿亮", "13900000002", "x"), b = store.addUser("小北", "13900000003", "x");
			// Phone-book links run from me to a and from a to b, which the summary is expected to
			// count as one first-degree and one second-degree contact.
			me.phoneBook.add(a.phone);
			a.phoneBook.add(b.phone);
			me.gender = "男";
			me.userAge = "36";
			me.userLocation = "成都";
			me.userCar = "奥澜 澜悦";
			me.brandLogo = store.brandLogoUrl("11");
			me.avatarUrl = store.putImage(jpeg(0x2E86DE), "jpg");
			fan(a, me);
			fan(b, me);
			fan(me, b);
		}
		// A new main screen is created so the summary is loaded with the data set above.
		MainActivity main = main();
		click(main, R.id.tab_person);
		settle(() -> "老周".equals(shown(main, R.id.user_name)) && isColour(((ImageView) person(main, R.id.user_image)).getDrawable(), 0x2E86DE));
		// the brand's logo comes before the car, 50 ms after it is loaded
		settle(() -> {
			// Each try moves the main looper's clock on by 50 ms, so the delayed logo step gets a
			// chance to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The logo is the left compound drawable of the car's text view.
			return isColour(((TextView) person(main, R.id.user_car)).getCompoundDrawables()[0], 0xD64541);
		});
		assertEquals("奥澜 澜悦", shown(main, R.id.user_car));
		assertEquals("成都", shown(main, R.id.user_location));
		assertEquals("男", shown(main, R.id.user_gender));
		assertEquals("36", shown(main, R.id.user_age));
		assertEquals("1", shown(main, R.id.num_first));
		assertEquals("1", shown(main, R.id.num_second));
		assertEquals("2", shown(main, R.id.num_fans));
		assertEquals("1", shown(main, R.id.num_follow));
	}

	@Test
	public void editMyProfile() throws Exception {
		Store.User me = login("老周", "13900000001");
		MainActivity main = main();
		click(main, R.id.tab_person);
		settle(() -> "老周".equals(shown(main, R.id.user_name)));
		click(main, R.id.person_userhead);
		// The controller is kept so the editor can later be paused, stopped and destroyed as
		// Android would do after it finishes.
		ActivityController<NaviActivity> edit = followCtl();
		NaviActivity profile = edit.get();
		assertTrue(page(profile) instanceof PersonProfile);
		assertEquals("老周", text(profile, R.id.txt_username));

		// nickname
		click(profile, R.id.profile_username);
		NaviActivity nick = follow();
		assertEquals("老周", text(nick, R.id.editor));
		// Spaces around the new nickname show that the editor trims its input before returning it.
		type(nick, R.id.editor, " 周师傅 ");
		click(nick, R.id.navi_right);
		// The profile takes the editor's result, updates its own field and sends the change to the
		// server; settle waits for the store to receive it.
		giveResult(profile, nick);
		assertEquals("周师傅", text(profile, R.id.txt_username));
		settle(() -> "周师傅".equals(me.username));

		// gender
		click(profile, R.id.profile_gender);
		NaviActivity gender = follow();
		click(gender, R.id.gender_woman);
		giveResult(profile, gender);
		assertEquals("女", text(profile, R.id.txt_gender));
		settle(() -> "女".equals(me.gender));

		// age
		click(profile, R.id.profile_age);
		NaviActivity age = follow();
		type(age, R.id.editor, "29");
		click(age, R.id.navi_right);
		giveResult(profile, age);
		assertEquals("29", text(profile, R.id.txt_age));
		settle(() -> "29".equals(me.userAge));

		// city
		click(profile, R.id.profile_location);
		NaviActivity city = follow();
		// The picker is completed without its wheels being moved, so it returns its default place.
		click(city, R.id.city_complete);
		giveResult(profile, city);
		// the default place of the wheels; the picker returns it with a trailing space
		assertEquals("浦东新区", text(profile, R.id.txt_location).trim());
		settle(() -> "浦东新区".equals(me.userLocation));

		// avatar: the gallery answers with a content Uri of a picture, the crop stand-in makes it 200 x 200
		click(profile, R.id.profile_thumb);
		NaviActivity pick = follow();
		click(pick, R.id.pic_photo);
		// The picker starts the gallery through the application, so the next started intent there
		// is the gallery request.
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Registers the picture's bytes for the Uri, so the picker reads a real JPEG when it opens
		// the content.
		shadowOf(pick.getContentResolver()).registerInputStream(picked, new FileInputStream(picture(pick, 0xE67E22)));
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// After the gallery result, the picker starts the crop screen.
		Activity crop = follow();
		giveResult(pick, crop);
		assertTrue(pick.isFinishing());
		giveResult(profile, pick);
		assertTrue(isColour(((ImageView) profile.findViewById(R.id.img_thumb)).getDrawable(), 0xE67E22));
		assertAvatarUploaded(me, 0xE67E22);

		// leaving the editor reloads the summary
		click(profile, R.id.navi_left);
		// Robolectric does not destroy an activity on finish(), so the controller runs the rest of
		// its lifecycle; this lets the main screen come back and reload.
		edit.pause().stop().destroy();
		settle(() -> "周师傅".equals(shown(main, R.id.user_name)) && isColour(((ImageView) person(main, R.id.user_image)).getDrawable(), 0xE67E22));
		assertEquals("女", shown(main, R.id.user_gender));
		assertEquals("29", shown(main, R.id.user_age));
		assertEquals("浦东新区", shown(main, R.id.user_location));
	}

	@Test
	public void avatarFromTheCameraAfterACancelledPick() throws Exception {
		Store.User me = login("老周", "13900000001");
		NaviActivity profile = openProfile();
		click(profile, R.id.profile_thumb);
		NaviActivity pick = follow();
		// leaving the gallery without a picture keeps the choice open
		click(pick, R.id.pic_photo);
		// A cancelled gallery result carries no data, and the picker must stay open for another
		// choice.
		shadowOf(pick).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(pick.isFinishing());

		click(pick, R.id.pic_camera);
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file; writing a JPEG there takes the camera's place,
		// since its RESULT_OK result carries no data.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), jpeg(0x27AE60));
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		giveResult(pick, follow());
		giveResult(profile, pick);
		assertAvatarUploaded(me, 0x27AE60);
	}

	@Test
	public void aPhotoTakenWhileThePickerIsMadeAgainStillComesBack() throws Exception {
		Store.User me = login("老周", "13900000001");
		NaviActivity profile = openProfile();
		click(profile, R.id.profile_thumb);
		// The picker is built through its own controller so that it can be recreated before the
		// photo comes back.
		ActivityController<NaviActivity> c = Robolectric.buildActivity(NaviActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		click(c.get(), R.id.pic_camera);
		ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), jpeg(0x8E44AD));
		// Recreating destroys and rebuilds the picker; the new instance must still know the output
		// file and request code to accept the photo.
		c.recreate();
		NaviActivity pick = c.get();
		// The result is delivered with the request code of the original camera request.
		shadowOf(pick).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		giveResult(pick, follow());
		giveResult(profile, pick);
		assertAvatarUploaded(me, 0x8E44AD);
	}

	@Test
	public void editorsCheckTheirInput() throws Exception {
		login("老周", "13900000001");
		NaviActivity profile = openProfile();
		click(profile, R.id.profile_username);
		NaviActivity nick = follow();
		// the clear key empties the field
		click(nick, R.id.edit_clear);
		assertEquals("", text(nick, R.id.editor));
		// The clear key hides itself once the field is empty.
		assertEquals(View.GONE, nick.findViewById(R.id.edit_clear).getVisibility());
		click(nick, R.id.navi_right);
		assertEquals("输入不能为空", toast());
		// Eight characters are rejected, while the nine typed later pass because they are trimmed
		// to seven first; the length check therefore runs after trimming.
		type(nick, R.id.editor, "开车二十年的老周");
		click(nick, R.id.navi_right);
		assertEquals("输入的内容太长了", toast());
		assertFalse(nick.isFinishing());
		type(nick, R.id.editor, " 开车的老周师傅 ");
		click(nick, R.id.navi_right);
		assertTrue(nick.isFinishing());
		assertEquals("开车的老周师傅", shadowOf(nick).getResultIntent().getStringExtra("nick_name"));

		click(profile, R.id.profile_age);
		NaviActivity age = follow();
		type(age, R.id.editor, "");
		click(age, R.id.navi_right);
		assertEquals("输入不能为空", toast());
		// Three digits are refused as too long, while the two-digit 29 in the other test is
		// accepted.
		type(age, R.id.editor, "101");
		click(age, R.id.navi_right);
		assertEquals("输入的内容太长了", toast());
		assertFalse(age.isFinishing());
	}

	@Test
	public void noticesIFollowInPagesWithPullToRefresh() throws Exception {
		Store.User me = login("老周", "13900000001");
		Store.User seller = store.addUser("车商小王", "13900000009", "x");
		// Twelve notices are followed at times 1,000,001 to 1,000,012; the list shows the latest
		// follow first.
		for (int i = 1; i <= 12; i++)
			followedCar(seller, me, i);
		MainActivity main = main();
		click(main, R.id.tab_person);
		settle(() -> "老周".equals(shown(main, R.id.user_name)));
		click(main, R.id.person_collect);
		NaviActivity following = follow();
		assertEquals("我的关注", text(following, R.id.navi_title));
		ListView list = (ListView) following.findViewById(R.id.notice_list);
		// 11 adapter rows means a first page of ten notices plus the footer, so titles 12 down to
		// 3.
		settle(() -> list.getAdapter().getCount() == 11);
		assertEquals(titles(12, 3), titles(list));
		// scrolling to the footer brings the second page, the last
		toFooter(list);
		// 13 rows means all twelve notices plus the footer.
		settle(() -> list.getAdapter().getCount() == 13);
		toFooter(list);
		assertEquals("没有更多了", ((TextView) list.findViewById(R.id.footer_text)).getText().toString());

		// pulling down reloads the first page, which now starts with a notice followed later
		followedCar(seller, me, 13);
		pullDown(following);
		settle(() -> "刷新完成".equals(toast()));
		assertEquals(titles(13, 4), titles(list));
		toFooter(list);
		// 14 rows means thirteen notices plus the footer.
		settle(() -> list.getAdapter().getCount() == 14);

		// a reply with an error is shown and leaves the list as it was
		synchronized (store) {
			// With the stored password changed, the next request fails with a login error.
			me.password = "changed elsewhere";
		}
		pullDown(following);
		settle(() -> "加载失败：请先登录".equals(toast()));
		assertEquals(14, list.getAdapter().getCount());

		// after a failed pull following the first page, scrolling brings the second page, not the first again
		synchronized (store) {
			// Putting the password back lets requests succeed again.
			me.password = Md5.encode("secret1");
		}
		pullDown(following);
		settle(() -> "刷新完成".equals(toast()));
		synchronized (store) {
			me.password = "changed elsewhere";
		}
		pullDown(following);
		settle(() -> "加载失败：请先登录".equals(toast()));
		synchronized (store) {
			me.password = Md5.encode("secret1");
		}
		toFooter(list);
		settle(() -> list.getAdapter().getCount() == 14);
		// Once loading resumes after the failed pull, page two follows the good first page, so the
		// rows run 13 down to 1 with none repeated.
		assertEquals(titles(13, 1), titles(list));
	}

	@Test
	public void settingsOpenTheRulesAndTheVersion() {
		login("老周", "13900000001");
		MainActivity main = main();
		click(main, R.id.tab_person);
		click(main, R.id.person_setting);
		NaviActivity setting = follow();
		assertEquals("设置", text(setting, R.id.navi_title));
		click(setting, R.id.community_rule);
		NaviActivity rule = follow();
		assertEquals("社区规范", text(rule, R.id.navi_title));
		assertEquals("http://www.rules-site.example/communityRule.html",
				shadowOf((WebView) rule.findViewById(R.id.web_view)).getLastLoadedUrl());

		click(setting, R.id.setting_version);
		NaviActivity version = follow();
		assertEquals("版本信息", text(version, R.id.navi_title));
		assertEquals("1.0", text(version, R.id.txt_version));
		click(version, R.id.privacy);
		NaviActivity privacy = follow();
		assertEquals("隐私协议", text(privacy, R.id.navi_title));
		assertEquals("http://www.service-portal.example/serviceAgreements.html",
				shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void afterLogoutMyPagesAskForALoginAgain() {
		login("老周", "13900000001");
		MainActivity main = main();
		click(main, R.id.tab_person);
		settle(() -> "老周".equals(shown(main, R.id.user_name)));
		click(main, R.id.person_setting);
		NaviActivity setting = follow();
		click(setting, R.id.logout);
		settle(() -> setting.isFinishing());
		assertEquals("未登录", shown(main, R.id.user_name));
		// Each of these entries must show the login toast and start no screen.
		for (int id : new int[] { R.id.person_userhead, R.id.person_collect, R.id.person_friend, R.id.person_timeline }) {
			click(main, id);
			idle();
			assertEquals("请先登录再使用", toast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	// ---------------------------------------------------------------- helpers

	private void fan(Store.User from, Store.User to) {
		// Records that from follows to; the set keeps the order of adding and ignores a repeated
		// follow.
		store.follows.computeIfAbsent(from.uid, k -> new LinkedHashSet<>()).add(to.uid);
	}

	/** As follow(), but keeps the controller, to close the activity the way Android does after finish(). */
	@SuppressWarnings("unchecked")
	private static <A extends Activity> ActivityController<A> followCtl() throws Exception {
		// Reads the intent the app started last and builds an activity of the class that intent
		// names.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return (ActivityController<A>) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private NaviActivity openProfile() {
		MainActivity main = main();
		click(main, R.id.tab_person);
		settle(() -> "老周".equals(shown(main, R.id.user_name)));
		click(main, R.id.person_userhead);
		return follow();
	}

	/** The avatar the server now holds is the picture cropped to 200 x 200. */
	private void assertAvatarUploaded(Store.User me, int rgb) {
		// The upload is done once avatarUrl is set.
		settle(() -> me.avatarUrl != null);
		byte[] img;
		synchronized (store) {
			// Images are keyed by the URL's last path segment, the part after the final slash.
			img = store.images.get(me.avatarUrl.substring(me.avatarUrl.lastIndexOf('/') + 1));
		}
		Bitmap b = BitmapFactory.decodeByteArray(img, 0, img.length);
		// Whatever size the source picture was, a 200 x 200 result shows the crop step was
		// applied.
		assertEquals(200, b.getWidth());
		assertEquals(200, b.getHeight());
		assertTrue(isColour(new BitmapDrawable(b), rgb));
	}

	/** A car notice of the seller, the i-th that the follower follows. */
	private void followedCar(Store.User seller, Store.User follower, int i) {
		synchronized (store) {
			Store.Ntc n = store.addNotice(seller.uid, Store.CAR);
			n.title = "转让第" + i + "辆车";
			n.carInfo = new JSONObject().fluentPut("model_id", "110101").fluentPut("price", "8");
			// The follow time 1,000,000 + i makes a later i sort earlier in the list.
			n.followers.put(follower.uid, 1_000_000L + i);
		}
	}

	private static List<String> titles(int from, int to) {
		List<String> out = new ArrayList<>();
		// For example titles(12, 3) gives the ten titles 12, 11, …, 3 in list order; the result is
		// empty when from is below to.
		for (int i = from; i >= to; i--)
			out.add("转让第" + i + "辆车");
		return out;
	}

	/** The titles the list's rows show. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// The last adapter row is the footer and is left out.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			String t = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.notice_content)).getText().toString();
			// A row may show text before the title, so the text is cut from the first "转让"; a row
			// without it makes substring throw.
			out.add(t.substring(t.indexOf("转让")));
		}
		return out;
	}

	/** A 640 x 480 JPEG of one colour. */
	private static byte[] jpeg(int rgb) {
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// Setting the alpha byte makes the colour opaque.
		b.eraseColor(0xFF000000 | rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG is lossy, which is why isColour allows a small difference.
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The picture written to a file of the app. */
	private static File picture(Activity a, int rgb) throws Exception {
		// The file is named after the colour, so pictures of different colours do not overwrite
		// each other.
		File f = new File(a.getFilesDir(), "pic_" + Integer.toHexString(rgb) + ".jpg");
		Files.write(f.toPath(), jpeg(rgb));
		return f;
	}

	/** A view of the Person tab (the home tab's rows use the same ids). */
	private static View person(MainActivity main, int id) {
		// Searching from the parent of person_userhead keeps the lookup inside the Person tab,
		// since the home tab reuses the same ids.
		return ((View) main.findViewById(R.id.person_userhead).getParent()).findViewById(id);
	}

	private static String shown(MainActivity main, int id) {
		return ((TextView) person(main, id)).getText().toString();
	}

	/** Scrolls the list to its last row, the footer. */
	private static void toFooter(ListView list) {
		// A layout before and after the selection makes the ListView build the footer row, so its
		// load is triggered.
		layout(list);
		list.setSelection(list.getCount() - 1);
		layout(list);
	}

	/**
	 * Scrolls the list back to its top and drags it down: the spinner shows. SwipeRefreshLayout
	 * tells its listener, the page, at the end of the spinner's view animation, which Robolectric
	 * doesn't run; the page is told here instead.
	 */
	private static void pullDown(NaviActivity a) {
		ListView list = (ListView) a.findViewById(R.id.notice_list);
		layout(list);
		// The list must be at its top, or SwipeRefreshLayout lets the child scroll instead of
		// starting a pull.
		list.setSelection(0);
		layout(list);
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.newest_container);
		long t = SystemClock.uptimeMillis();
		// The gesture presses at y 100, moves from 120 to 500 in steps of 20 and lifts at 500, a
		// 400 px drag.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int y = 120; y <= 500; y += 20)
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, 300, 500, 0));
		// The drag must have started the spinner before the page is told to refresh.
		assertTrue(refresh.isRefreshing());
		((SwipeRefreshLayout.OnRefreshListener) page(a)).onRefresh();
		// Idling 500 ms lets the reply be handled; settle then waits for the page to stop the
		// spinner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle(() -> !refresh.isRefreshing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The image's middle pixel is near the colour. */
	private static boolean isColour(Drawable d, int rgb) {
		// Drawables that are not bitmaps fail the check.
		if (!(d instanceof BitmapDrawable))
			return false;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Each channel must be within 7 of the target; for 0xE67E22 the red channel passes from
		// 223 to 237.
		return Math.abs(Color.red(p) - (rgb >> 16 & 0xff)) < 8 && Math.abs(Color.green(p) - (rgb >> 8 & 0xff)) < 8
				&& Math.abs(Color.blue(p) - (rgb & 0xff)) < 8;
	}
}
