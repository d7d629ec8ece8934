/*
 * Robolectric tests of the circle tab, and static helpers that PostPageTest also uses. Fixtures
 * are written into the stub Store under its lock with post and comment. social() then starts
 * WelcomeActivity, waits for it to finish and for the tag list, follows to MainActivity and opens
 * the circle tab. Tests act through views the way a finger would (row, lay, tap, dialog, pullDown)
 * and wait with settle for the UI and the store to agree. row() lays a list out on a very tall
 * area so that every loaded row is a child.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.PictureActivity;
import com.seltevan.hcb.act.WelcomeActivity;
import com.seltevan.hcb.frg.title.NoticeDetailAsk;
import com.seltevan.hcb.frg.title.NoticeDetailCar;
import com.seltevan.hcb.frg.title.TagedCircle;
import com.seltevan.hcb.frg.title.TitledUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The circle tab: the feed, posting, what each card offers, posts with a tag. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest extends AppCase {

	/**
	 * Set by users(); tests compare uid values with praise, votes, members and reply targets.
	 */
	Store.User me, wang;

	/** A solid PNG picture (made by the platform, not by AWT, whose JPEG code clashes with it). */
	static byte[] png(int rgb) {
		Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The alpha byte is forced to opaque by OR-ing 0xff000000 into the given rgb.
		bm.eraseColor(0xff000000 | rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the bytes' pixels.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A picture on the server, by its URL. */
	static String picture(Store store, int rgb) {
		// putImage stores the bytes and returns the URL that notices keep in imgList.
		return store.putImage(png(rgb), "png");
	}

	static Store.Ntc post(Store store, Store.User by, int type, String content) {
		Store.Ntc n = store.addNotice(by.uid, type);
		n.content = content;
		return n;
	}

	static Store.Ntc comment(Store store, Store.User by, Store.Ntc on, String content) {
		Store.Ntc c = post(store, by, Store.COMMENT, content);
		// Root and parent are both the commented notice, which makes this a direct comment on it.
		c.rootNid = c.parentNid = on.nid;
		return c;
	}

	/** The live comments under a notice, read under the server's lock. */
	static List<Store.Ntc> comments(Store store, Store.Ntc on) {
		// The store's comments list is fetched while holding its lock.
		synchronized (store) {
			return store.comments(on.nid);
		}
	}

	/** 小李 logged in, and 老王. */
	void users() {
		// me is logged in; wang only exists in the store.
		me = login("小李", "13900000001");
		wang = store.addUser("老王", "13900000002", "x");
	}

	/** The welcome screen (it loads the tag list), then the main screen on the circle tab. */
	MainActivity social() {
		// Drains intents left from earlier starts so that follow() below gets the one started by
		// the welcome screen.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Both the welcome screen's finish and the tag list must be in place before the main
		// screen is followed.
		settle(() -> welcome.isFinishing() && app().getTagManager().getTagList() != null);
		MainActivity main = follow();
		click(main, R.id.tab_social);
		ListView list = list(main);
		// The feed is ready when it has cards, or when its only row is the footer saying there is
		// nothing more (an empty feed).
		settle(() -> list.getAdapter() != null
				&& (layout(list).getCount() > 1 || "没有更多了".equals(text(row(list, 0), R.id.footer_text))));
		return main;
	}

	static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.social_list);
	}

	/** The row at pos, with the list laid out tall enough to hold every row. */
	static View row(ListView list, int pos) {
		// 16000 px, exact, so every row of the loaded pages is laid out as a child; subtracting
		// the first visible position keeps the index right if the list was scrolled.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(16000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 16000);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** Lays a grid out on a phone-sized area so that its cells are made. */
	static void lay(View v) {
		// Unlike SellCarTest's lay, the height here is exact: 1280.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1280);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		// Searching from the decor view covers every view in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	static View dialog(FragmentActivity a, String tag) {
		// The idle lets a dialog that was just shown reach the fragment manager; null means no
		// fragment has the tag, which shows a dialog has closed.
		idle();
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		return d == null ? null : d.getView();
	}

	/** Taps the middle of part in a laid out text view, as a finger does. */
	static void tap(TextView tv, String part) {
		Layout l = tv.getLayout();
		// Offset of the part's middle character: for "自驾游" in "周末去 #自驾游# 吗", indexOf gives 5 and 5
		// + 3/2 = 6. The part must occur in the text.
		int off = tv.getText().toString().indexOf(part) + part.length() / 2;
		int line = l.getLineForOffset(off);
		// x from the layout plus the left padding, y at the line's vertical middle plus the top
		// padding, both in the view's own coordinates.
		float x = l.getPrimaryHorizontal(off) + tv.getTotalPaddingLeft();
		float y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
		long t = SystemClock.uptimeMillis();
		tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Pulls the list down and lets go. The spinner tells the page when its animation has run, which
	 * Robolectric never draws, so that last step is taken here; then the page's delay passes.
	 */
	static void pullDown(MainActivity main) throws Exception {
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.social_refresh);
		layout(list(main));
		long t = SystemClock.uptimeMillis();
		// Ten moves of 80 px drag the finger from y 100 to 900, far enough that the layout starts
		// refreshing, as asserted next.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int i = 1; i <= 10; i++)
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300, 100 + i * 80, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 300, 900, 0));
		assertTrue(refresh.isRefreshing());
		// The listener sits in a private field, read by reflection and called directly.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void feedShowsEachKindOfCardPagesAndRefreshes() throws Exception {
		users();
		synchronized (store) {
			// Ten older posts come first, so the newest cards fill the first page and the rest
			// form the second.
			for (int i = 0; i < 10; i++)
				post(store, wang, Store.NORMAL, "旧帖" + i);
			Store.Ntc car = post(store, wang, Store.CAR, null);
			// The car notice gets a price and a picture; the SHARE notice points at it through
			// sourceNid and shows its price.
			car.carInfo = JSONObject.parseObject("{price:'12.5'}");
			car.imgList.add(picture(store, 0x3366cc));
			Store.Ntc share = post(store, wang, Store.SHARE, null);
			share.sourceNid = car.nid;
			share.shareTitle = "帮朋友卖车";
			post(store, wang, Store.VOTE, "选哪个颜色").options.addAll(Arrays.asList("白色", "黑色"));
			Store.Ntc ask = post(store, wang, Store.ASK, "油耗多少？");
			post(store, me, Store.ANSWER, "百公里六个油").askNid = ask.nid;
			Store.Ntc act = post(store, wang, Store.ACTIVITY, "周末聚会");
			act.beginTime = "2030-01-01 10:00";
			act.actLocation = JSONObject.parseObject("{address:'西湖'}");
			Store.Ntc tagged = post(store, wang, Store.NORMAL, "周末去 #自驾游# 吗");
			tagged.tagList.add("自驾游");
			tagged.imgList.addAll(Arrays.asList(picture(store, 0xcc3333), picture(store, 0x33cc33)));
			// A praise from another uid, so the counter shows 1 without me.
			tagged.praise.add("10009");
			comment(store, wang, tagged, "带上我");
		}
		MainActivity main = social();
		ListView list = list(main);
		// the newest ten, each card drawn by its kind
		assertEquals(11, list.getAdapter().getCount());
		View r = row(list, 0);
		assertEquals("周末去 #自驾游# 吗", text(r, R.id.circle_content));
		assertEquals(2, ((GridView) r.findViewById(R.id.circle_imgs)).getAdapter().getCount());
		assertEquals("1", text(r, R.id.circle_praise));
		assertEquals("1", text(r, R.id.circle_comment));
		assertEquals("老王:  带上我", ((TextView) ((ViewGroup) r.findViewById(R.id.circle_comments)).getChildAt(0)).getText().toString());
		r = row(list, 1);
		assertEquals("活动地点：西湖", text(r, R.id.act_address));
		assertEquals("开始时间：2030-01-01 10:00", text(r, R.id.act_begin_time));
		assertEquals("老王 问： 油耗多少？", text(row(list, 2), R.id.sub_content));
		assertEquals("小李 答： 百公里六个油", text(row(list, 3), R.id.sub_content));
		assertEquals("白色 黑色", options(row(list, 4)));
		r = row(list, 5);
		assertEquals("帮朋友卖车", text(r, R.id.circle_content));
		assertEquals("￥ 12.5 万", text(r, R.id.car_price));

		// the end of the list brings the older page, the last one
		settle(() -> row(list, 10) != null && layout(list).getCount() == 17);
		assertEquals("没有更多了", text(row(list, 16), R.id.footer_text));

		// pulling down reloads the first page with what is new
		synchronized (store) {
			// A newer post, added under the lock, which the reload must show first.
			post(store, wang, Store.NORMAL, "刚发的");
		}
		pullDown(main);
		// The reload replaces the list with the first page: 10 cards plus the footer again.
		settle(() -> layout(list).getCount() == 11);
		assertEquals("刚发的", text(row(list, 0), R.id.circle_content));

		// a failed load says why
		server.stop();
		pullDown(main);
		settle(() -> "加载失败：网络错误".equals(toast()));
	}

	/** A picture file in the gallery. */
	static String photo(String name, int rgb) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// The platform-made PNG bytes are written to a cache file, whose path goes into the
		// gallery.
		Files.write(f.toPath(), png(rgb));
		return f.getAbsolutePath();
	}

	NaviActivity creator(MainActivity main) {
		// The title bar's right image opens the creator page.
		click(main, R.id.navi_right_img);
		return follow();
	}

	/** The creator's title menu entry (0 post, 1 vote, 2 activity, 3 question). */
	static void kind(NaviActivity c, int i) {
		// Tapping the title shows a popup, and child i of its content is the entry tapped.
		click(c, R.id.navi_title);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(i).performClick();
	}

	/** The place picker: a typed place. */
	void place(NaviActivity c, int id, String place) {
		click(c, id);
		NaviActivity street = follow();
		type(street, R.id.pick_street_editText, place);
		// Uses the typed text rather than a located street, then hands the picker's result back
		// with giveResult.
		click(street, R.id.use_manual_info_button);
		giveResult(c, street);
	}

	@Test
	public void postWithPhotosTagCityAndPlaceShowsAtTopOfFeed() throws Exception {
		gallery(photo("a.png", 0xcc3333), photo("b.png", 0x3333cc));
		users();
		MainActivity main = social();
		NaviActivity c = creator(main);
		type(c, R.id.notice_content, "周末去");

		// two photos from the gallery
		GridView grid = c.findViewById(R.id.notice_create_imgs);
		lay(grid);
		// With no photos yet, the add cell is child 0.
		grid.getChildAt(0).findViewById(R.id.image).performClick();
		NaviActivity chooser = follow();
		GridView photos = chooser.findViewById(R.id.choose_grid);
		lay(photos);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		click(chooser, R.id.navi_right);
		giveResult(c, chooser);
		// 3 cells: the two photos plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		// a tag from the server's list, found by typing, goes in at the cursor
		click(c, R.id.tag_button);
		NaviActivity tags = follow();
		ListView tagList = tags.findViewById(R.id.pick_tag_list);
		type(tags, R.id.pick_tag_search_edit, "自驾");
		layout(tagList);
		assertEquals(1, tagList.getAdapter().getCount());
		// The filter is cleared again before row 0 is tapped; that row's tag goes in as #自驾游#,
		// here at the start of the text.
		type(tags, R.id.pick_tag_search_edit, "");
		tagList.performItemClick(tagList.getChildAt(0), 0, 0);
		giveResult(c, tags);
		assertEquals("#自驾游#周末去", text(c, R.id.notice_content));

		// city and place
		click(c, R.id.notice_city);
		NaviActivity city = follow();
		// The city is completed without dragging, so its default is taken; the name read back is
		// compared with the store's.
		click(city, R.id.city_complete);
		giveResult(c, city);
		String cityName = text(c, R.id.notice_city);
		place(c, R.id.notice_place, "西湖边");
		assertEquals("西湖边", text(c, R.id.notice_place));

		click(c, R.id.navi_right);
		assertEquals("已添加后台发布任务", toast());
		assertTrue(c.isFinishing());
		ListView list = list(main);
		// 2 rows: the new post and the footer, as the feed was empty.
		settle(() -> layout(list).getCount() == 2);
		View r = row(list, 0);
		assertEquals("#自驾游#周末去", text(r, R.id.circle_content));
		assertEquals(2, ((GridView) r.findViewById(R.id.circle_imgs)).getAdapter().getCount());
		synchronized (store) {
			// The new post is the only NORMAL notice in the store, so it is first.
			Store.Ntc n = store.liveOfTypes(Store.NORMAL).get(0);
			assertEquals(Arrays.asList("自驾游"), n.tagList);
			assertEquals("西湖边", n.location.getString("address"));
			assertEquals(cityName, n.location.getString("city"));
		}
	}

	@Test
	public void voteActivityAndQuestionWithTheCreatorsChecks() throws Exception {
		users();
		MainActivity main = social();
		ListView list = list(main);

		// nothing typed: publishing is refused, leaving is free
		NaviActivity c = creator(main);
		click(c, R.id.navi_right);
		// With nothing typed publishing is refused, and going back asks nothing.
		assertEquals("还没有内容哦~", toast());
		click(c, R.id.navi_left);
		assertTrue(c.isFinishing());

		// a draft asks before it is dropped
		c = creator(main);
		type(c, R.id.notice_content, "草稿");
		click(c, R.id.navi_left);
		// The dialog with tag "leave" asks first; its right button confirms leaving.
		View leave = dialog(c, "leave");
		assertEquals("放弃本次编辑？", text(leave, R.id.dlg_desc));
		tap(leave, R.id.dlgbtn_right);
		assertTrue(c.isFinishing());

		// options left empty: the server refuses, and the background task says so
		c = creator(main);
		kind(c, 1);
		type(c, R.id.notice_content, "空的投票");
		click(c, R.id.navi_right);
		// The page accepts a vote with empty options; the refusal comes from the server, through
		// the background task's toast.
		settle(() -> "发布失败：投票至少需要两个选项".equals(toast()));

		// a vote with a third option
		c = creator(main);
		kind(c, 1);
		type(c, R.id.notice_content, "选哪个颜色");
		// Adds a third option editor; children 0 to 2 of panel_vote then get 白色, 黑色 and 红色 from
		// the substring.
		click(c, R.id.vote_add_option);
		ViewGroup options = c.findViewById(R.id.panel_vote);
		for (int i = 0; i < 3; i++)
			((TextView) options.getChildAt(i).findViewById(R.id.option_editor)).setText("白黑红".substring(i, i + 1) + "色");
		click(c, R.id.navi_right);
		// 2 rows: the vote and the footer, as the refused vote was not stored.
		settle(() -> layout(list).getCount() == 2);
		assertEquals("白色 黑色 红色", options(row(list, 0)));

		// an activity needs its place and start time
		c = creator(main);
		kind(c, 2);
		type(c, R.id.notice_content, "周末聚会");
		click(c, R.id.navi_right);
		assertEquals("请选择活动地点", toast());
		place(c, R.id.act_address, "西湖");
		click(c, R.id.navi_right);
		assertEquals("请选择活动开始时间", toast());
		click(c, R.id.act_begin_time);
		assertEquals(View.VISIBLE, c.findViewById(R.id.panel_pick_time).getVisibility());
		((DatePicker) c.findViewById(R.id.date_picker)).updateDate(2030, 4, 1);
		TimePicker time = c.findViewById(R.id.time_picker);
		time.setCurrentHour(9);
		time.setCurrentMinute(30);
		click(c, R.id.pick_sure);
		// The hour 9 is shown with two digits, as 09:30.
		assertEquals("2030-05-01 09:30", text(c, R.id.act_begin_time));
		click(c, R.id.navi_right);
		settle(() -> layout(list).getCount() == 3);
		View r = row(list, 0);
		assertEquals("活动地点：西湖", text(r, R.id.act_address));
		assertEquals("开始时间：2030-05-01 09:30", text(r, R.id.act_begin_time));

		// a question
		c = creator(main);
		kind(c, 3);
		assertEquals("你想问大家什么？", ((TextView) c.findViewById(R.id.notice_content)).getHint().toString());
		type(c, R.id.notice_content, "保养去哪家？");
		click(c, R.id.navi_right);
		settle(() -> layout(list).getCount() == 4);
		// Trimmed because a question's text is shown after leading spaces.
		assertEquals("保养去哪家？", text(row(list, 0), R.id.circle_content).trim());
	}

	/** Taps the card's inline comment i. */
	static View inlineComment(View card, int i) {
		GridView cmts = card.findViewById(R.id.circle_comments);
		// The comments under a card are a GridView; laying it out makes its cells, and the tapped
		// cell is returned for later checks.
		lay(cmts);
		cmts.performItemClick(cmts.getChildAt(i), i, i);
		return cmts.getChildAt(i);
	}

	/** Types into the comment dialog and sends it. */
	static void comment(FragmentActivity a, String text) {
		View d = dialog(a, "comment");
		((TextView) d.findViewById(R.id.comment_edit)).setText(text);
		tap(d, R.id.publish);
	}

	@Test
	public void praiseCommentReplyAndDeleteOnCards() throws Exception {
		users();
		// Created in the order gone, washed with two comments, mine, so the feed shows mine at row
		// 0, washed at row 1 and gone at row 2.
		Store.Ntc gone, washed, mine, my;
		synchronized (store) {
			gone = post(store, wang, Store.NORMAL, "马上删掉");
			washed = post(store, wang, Store.NORMAL, "今天洗车");
			comment(store, wang, washed, "很干净");
			my = comment(store, me, washed, "我也去");
			mine = post(store, me, Store.NORMAL, "我的帖子");
		}
		MainActivity main = social();
		ListView list = list(main);
		View card = row(list, 1);

		// praise shows at once; a second tap before the answer is refused
		tap(card, R.id.circle_praise);
		assertEquals("1", text(card, R.id.circle_praise));
		// A second tap before the server answers is refused with a toast.
		tap(card, R.id.circle_praise);
		assertEquals("点的好快呀！", toast());
		settle(() -> washed.praise.contains(me.uid));

		// a comment: empty is refused, then sent
		tap(card, R.id.circle_comment);
		// An empty comment is refused and the dialog stays open, so the next text goes into the
		// same dialog.
		comment(main, "");
		assertEquals("内容不能为空", toast());
		comment(main, "好车");
		settle(() -> "发表成功".equals(toast()));
		// After success the comment dialog is gone.
		assertNull(dialog(main, "comment"));

		// a reply to 老王's comment
		inlineComment(card, 0);
		assertEquals("回复老王:", ((TextView) dialog(main, "comment").findViewById(R.id.comment_edit)).getHint().toString());
		comment(main, "谢谢");
		// 4 comments: the two fixtures, 好车, and the reply, whose toUid is 老王's.
		settle(() -> comments(store, washed).size() == 4);
		assertEquals(wang.uid, comments(store, washed).get(3).toUid);

		// my own comment is deleted after asking
		View cell = inlineComment(card, 1);
		View ask = dialog(main, "del-comment");
		assertEquals("确定删除这条评论吗？", text(ask, R.id.dlg_desc));
		tap(ask, R.id.dlgbtn_right);
		settle(() -> my.deleted && "删除成功".equals(toast()));
		// The deleted cell is hidden, not removed from the grid.
		assertEquals(View.GONE, cell.getVisibility());

		// my own post too
		tap(row(list, 0), R.id.circle_delete);
		assertEquals("确定删除这条动态吗？", text(dialog(main, "del-comment"), R.id.dlg_desc));
		tap(dialog(main, "del-comment"), R.id.dlgbtn_right);
		// Deleting my post leaves 3 rows: washed, gone and the footer.
		settle(() -> layout(list).getCount() == 3);
		assertTrue(mine.deleted);
		assertEquals("今天洗车", text(row(list, 0), R.id.circle_content));

		// praising a post deleted meanwhile shows why and takes the praise back
		synchronized (store) {
			// The post is deleted only in the store; its card is still on screen, and praising it
			// shows the server's reason and takes the count back to 0.
			gone.deleted = true;
		}
		View goneCard = row(list, 1);
		tap(goneCard, R.id.circle_praise);
		settle(() -> "该动态已删除".equals(toast()));
		assertEquals("0", text(goneCard, R.id.circle_praise));
	}

	@Test
	public void aCardBoundAgainShowsItsOwnComments() throws Exception {
		users();
		synchronized (store) {
			comment(store, wang, post(store, wang, Store.NORMAL, "帖子A"), "评论A");
		}
		MainActivity main = social();
		ListView list = list(main);
		// The first card's inline comments. After the refresh, post B takes row 0 and its card
		// must show B's comment, not A's.
		GridView cmts = row(list, 0).findViewById(R.id.circle_comments);
		assertEquals("老王:  评论A", ((TextView) cmts.getChildAt(0)).getText().toString());
		// a newer post takes the first card on a refresh
		synchronized (store) {
			comment(store, wang, post(store, wang, Store.NORMAL, "帖子B"), "评论B");
		}
		pullDown(main);
		// 3 rows: B, A and the footer.
		settle(() -> layout(list).getCount() == 3);
		cmts = row(list, 0).findViewById(R.id.circle_comments);
		assertEquals("老王:  评论B", ((TextView) cmts.getChildAt(0)).getText().toString());
	}

	/** Each vote option's text and, once voted, its percentage. */
	static String options(View card) {
		ViewGroup opts = card.findViewById(R.id.vote_option_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < opts.getChildCount(); i++) {
			View item = opts.getChildAt(i);
			// A ViewGroup child adds all its children's texts with nothing between them, then a
			// space; any other child adds nothing. For a voted card this gives "94%白色 5%黑色".
			for (int j = 0; item instanceof ViewGroup && j < ((ViewGroup) item).getChildCount(); j++)
				sb.append(((TextView) ((ViewGroup) item).getChildAt(j)).getText());
			sb.append(item instanceof ViewGroup ? " " : "");
		}
		return sb.toString().trim();
	}

	/** Fills the join dialog and confirms. */
	static void join(MainActivity main, String name, String phone) {
		// Fills name and phone in the "dlg_act" dialog, then confirms with the right button.
		View dlg = dialog(main, "dlg_act");
		((TextView) dlg.findViewById(R.id.join_act_name)).setText(name);
		((TextView) dlg.findViewById(R.id.join_act_phone)).setText(phone);
		tap(dlg, R.id.dlgbtn_right);
	}

	@Test
	public void voteShowsResultsAndJoiningAnActivityAsksNameAndPhone() throws Exception {
		users();
		Store.Ntc vote, act, full;
		// Created in the order full, voted, vote, act, so the feed shows act at row 0, vote at row
		// 1, voted at row 2 and full at row 3.
		synchronized (store) {
			full = post(store, wang, Store.ACTIVITY, "已报过的活动");
			Store.Ntc voted = post(store, wang, Store.VOTE, "投过的");
			voted.options.addAll(Arrays.asList("是", "否"));
			voted.votes.put(me.uid, 1);
			vote = post(store, wang, Store.VOTE, "选哪个颜色");
			vote.options.addAll(Arrays.asList("白色", "黑色"));
			for (int i = 0; i < 18; i++)
				vote.votes.put("u" + i, 0);
			act = post(store, wang, Store.ACTIVITY, "周末聚会");
		}
		MainActivity main = social();
		ListView list = list(main);

		// join: the greeting names me; name and phone are both needed
		View card = row(list, 0);
		tap(card, R.id.act_join);
		assertEquals("小李，你好！留下姓名和手机号即可报名", text(dialog(main, "dlg_act"), R.id.join_act_hello));
		// A missing name and a missing phone are each refused with their own toast.
		join(main, "", "13900000009");
		assertEquals("请输入真实姓名", toast());
		join(main, "李四", "");
		assertEquals("请输入手机号以便联系", toast());
		join(main, "李四", "13900000009");
		// After success the join button reads 已参加, and the store holds the name and phone given.
		settle(() -> "已参加".equals(text(card, R.id.act_join)));
		assertEquals("李四 13900000009", act.members.get(0).getString("name") + " " + act.members.get(0).getString("phone"));

		// a vote: the options turn into results (the card is taken at the list's own size, which
		// binds it again when changed)
		row(list, 1);
		list.requestLayout();
		idle();
		View voteCard = list.getChildAt(1 - list.getFirstVisiblePosition());
		ViewGroup opts = voteCard.findViewById(R.id.vote_option_list);
		// Clicking child 3 of the option list is recorded in the store as my vote for option 1.
		opts.getChildAt(3).performClick();
		settle(() -> "94%白色 5%黑色".equals(options(voteCard)));
		assertEquals(1, vote.votes.get(me.uid).intValue());
		// Once voted, the options no longer take clicks.
		assertFalse(opts.getChildAt(0).hasOnClickListeners());

		// a vote I took part in shows its results at once
		assertEquals("0%是 100%否", options(row(list, 2)));

		// joining twice: the server's answer is shown
		synchronized (store) {
			// Adding me to full's members makes the server refuse a second join.
			full.members.add(JSONObject.parseObject("{uid:'" + me.uid + "'}"));
		}
		tap(row(list, 3), R.id.act_join);
		join(main, "李四", "13900000009");
		settle(() -> "你已经报名了".equals(toast()));
	}

	/** The page the last tap opened is of that class and got the value under key. */
	void opened(Class<?> page, String key, String value) {
		// Follows the activity the last tap started and checks its page class and the intent's
		// string extra.
		NaviActivity a = follow();
		assertTrue(page.isInstance(page(a)));
		assertEquals(value, a.getIntent().getStringExtra(key));
	}

	@Test
	public void cardsOpenTheQuestionTheCarTheUserAndPhotos() throws Exception {
		users();
		Store.Ntc car, ask;
		String img;
		// Newest first in the feed: the photo post at row 0, the answer at 1, the question at 2,
		// the share at 3.
		synchronized (store) {
			car = post(store, wang, Store.CAR, null);
			car.imgList.add(picture(store, 0x3366cc));
			post(store, wang, Store.SHARE, null).sourceNid = car.nid;
			ask = post(store, wang, Store.ASK, "油耗多少？");
			post(store, me, Store.ANSWER, "百公里六个油").askNid = ask.nid;
			img = picture(store, 0xcc3333);
			post(store, wang, Store.NORMAL, "新车到了").imgList.add(img);
		}
		MainActivity main = social();
		ListView list = list(main);

		// The photo opens PictureActivity with exactly the post's one URL.
		tap(row(list, 0), R.id.circle_img);
		Intent pictures = shadowOf(main).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(Arrays.asList(img), pictures.getStringArrayListExtra("img_urls"));
		tap(row(list, 0), R.id.user_image);
		opened(TitledUser.class, "key_uid", wang.uid);
		// Both the answer card and the question card open the question's page by its nid.
		tap(row(list, 1), R.id.sub_content);
		opened(NoticeDetailAsk.class, "key_nid", ask.nid);
		tap(row(list, 2), R.id.sub_content);
		opened(NoticeDetailAsk.class, "key_nid", ask.nid);
		// The share card's target opens the shared car's detail page.
		tap(row(list, 3), R.id.share_target);
		opened(NoticeDetailCar.class, "key_nid", car.nid);
	}

	@Test
	public void anAnswerWhoseQuestionIsGoneOpensNothingInAReusedRow() throws Exception {
		users();
		Store.Ntc ask;
		synchronized (store) {
			Store.Ntc gone = post(store, wang, Store.ASK, "保养去哪？");
			post(store, me, Store.ANSWER, "4S店").askNid = gone.nid;
			// The first question is deleted after its answer was added. Newest first, row 0 is the
			// answer to the live question and row 2 the answer to the deleted one.
			gone.deleted = true;
			ask = post(store, wang, Store.ASK, "油耗多少？");
			post(store, me, Store.ANSWER, "百公里六个油").askNid = ask.nid;
		}
		MainActivity main = social();
		ListView list = list(main);
		// One row high, so that scrolling to row 2 hands it row 0's view.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 200);
		View answer = list.getChildAt(0);
		// Scrolls 50 px at a time until row 2 is first visible; the view that held row 0 is then
		// handed to row 2.
		while (list.getFirstVisiblePosition() < 2)
			list.scrollListBy(50);
		View reused = list.getChildAt(2 - list.getFirstVisiblePosition());
		assertTrue(answer == reused);
		// The reused view must show the deleted-question text and drop the click target it had for
		// row 0.
		assertEquals(main.getString(R.string.origin_ask_deleted), text(reused, R.id.sub_content));
		// Drains started intents so that the null check below sees only this tap.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		tap(reused, R.id.sub_content);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Row 0, bound again, still opens its live question.
		tap(row(list, 0), R.id.sub_content);
		opened(NoticeDetailAsk.class, "key_nid", ask.nid);
	}

	@Test
	public void aTagOpensThePostsWithThatTag() throws Exception {
		users();
		synchronized (store) {
			Store.Ntc vote = post(store, wang, Store.VOTE, "#自驾游# 去哪");
			vote.options.addAll(Arrays.asList("海边", "山里"));
			vote.tagList.add("自驾游");
			post(store, wang, Store.NORMAL, "没有标签");
			// Two posts carry the tag; the untagged post between them must be left out.
			post(store, wang, Store.NORMAL, "周末 #自驾游# 吗").tagList.add("自驾游");
		}
		MainActivity main = social();
		// Taps the middle of the tag's text in row 0's content, which opens a TagedCircle page
		// titled with the tag.
		tap((TextView) row(list(main), 0).findViewById(R.id.circle_content), "自驾游");
		NaviActivity tagged = follow();
		assertTrue(page(tagged) instanceof TagedCircle);
		assertEquals("自驾游", text(tagged, R.id.navi_title));
		ListView posts = pageList(tagged);
		// 3 rows: the two tagged posts, newest first, and the footer.
		settle(() -> layout(posts).getCount() == 3);
		assertEquals("周末 #自驾游# 吗", text(row(posts, 0), R.id.circle_content));
		assertEquals("#自驾游# 去哪", text(row(posts, 1), R.id.circle_content));
		assertEquals("没有更多了", text(row(posts, 2), R.id.footer_text));
	}
}
