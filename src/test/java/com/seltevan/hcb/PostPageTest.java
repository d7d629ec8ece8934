/*
 * Robolectric tests that drive a post's own page against the stub server's Store. Fixtures are
 * written into the store under its lock. The app is then opened as the logged-in user on the
 * circle tab, and a card or one of its parts is tapped to open a NaviActivity whose page class is
 * checked. Each test acts on that page (praise, comment, reply, answer) and waits with settle
 * until both the views and the store's records show the change. social() and question() set the
 * shared fields me, wang, ask and answer that the tests read afterwards; the small view and
 * fixture helpers are SocialTest's.
 */
package com.seltevan.hcb;

import static com.seltevan.hcb.SocialTest.comment;
import static com.seltevan.hcb.SocialTest.comments;
import static com.seltevan.hcb.SocialTest.dialog;
import static com.seltevan.hcb.SocialTest.lay;
import static com.seltevan.hcb.SocialTest.picture;
import static com.seltevan.hcb.SocialTest.post;
import static com.seltevan.hcb.SocialTest.row;
import static com.seltevan.hcb.SocialTest.tap;
import static com.seltevan.hcb.SocialTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.PictureActivity;
import com.seltevan.hcb.frg.title.NoticeDetailAsk;
import com.seltevan.hcb.frg.title.NoticeDetailNormal;
import com.seltevan.hcb.frg.title.TitledUser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** A post's own page: a normal post with its comments, a question with its answers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostPageTest extends AppCase {

	/**
	 * me is set by social(); wang is added by each test, or by question(), before social() runs,
	 * so his posts are in the store when the feed first loads.
	 */
	Store.User me, wang;
	/**
	 * Set by question(); answer is the second user's answer, the only one that the fixtures give a
	 * praise and a comment.
	 */
	Store.Ntc ask, answer;

	/** 小李 logged in; the circle tab, where 老王 has posted. */
	ListView social() {
		me = login("小李", "13900000001");
		MainActivity main = main();
		click(main, R.id.tab_social);
		ListView list = (ListView) main.findViewById(R.id.social_list);
		// More than one row means at least one card besides the feed's last row, the footer.
		settle(() -> list.getAdapter() != null && layout(list).getCount() > 1);
		return list;
	}

	/** Writes into the comment dialog the page opened, with that hint, and sends it. */
	static void write(NaviActivity a, String hint, String text) {
		// The dialog is found by its fragment tag "comment"; checking its hint shows whether the
		// page opened it for a new comment or for a reply before the text is sent.
		TextView edit = dialog(a, "comment").findViewById(R.id.comment_edit);
		assertEquals(hint, edit.getHint().toString());
		SocialTest.comment(a, text);
	}

	@Test
	public void postFromTheTimelineShowsPhotosPraiseAndComments() throws Exception {
		wang = store.addUser("老王", "13900000002", "x");
		Store.Ntc washed;
		String img;
		// Fixtures are written while holding the store's lock, the same lock the comments helper
		// reads under.
		synchronized (store) {
			washed = post(store, wang, Store.NORMAL, "今天洗车");
			// img keeps the first photo's URL so that the picture viewer's first URL can be
			// compared with it later.
			washed.imgList.add(img = picture(store, 0xcc3333));
			washed.imgList.add(picture(store, 0x33cc33));
			comment(store, wang, washed, "很干净");
		}
		// 老王's timeline, from his head on his circle card, then the post
		tap(row(social(), 0), R.id.user_image);
		NaviActivity user = follow();
		assertTrue(page(user) instanceof TitledUser);
		ListView timeline = (ListView) user.findViewById(R.id.notice_list);
		// The timeline starts with header views, so more than headers + 1 rows means the post and
		// at least one more row; the post is the first row after the headers.
		settle(() -> layout(timeline).getCount() > timeline.getHeaderViewsCount() + 1);
		row(timeline, timeline.getHeaderViewsCount()).performClick();
		NaviActivity a = follow();
		assertTrue(page(a) instanceof NoticeDetailNormal);
		settle(() -> "今天洗车".equals(text(a, R.id.circle_content)));
		assertEquals("老王", text(a, R.id.user_name));
		// The counter shows 1, from the single fixture comment.
		assertEquals("1", text(a, R.id.circle_comment));
		ListView comments = (ListView) a.findViewById(R.id.normal_cmt_list);
		assertEquals(1, layout(comments).getCount());

		// a photo opens full screen
		GridView photos = (GridView) a.findViewById(R.id.circle_imgs);
		// Without laying the grid out no cells exist and getChildCount would be 0.
		lay(photos);
		assertEquals(2, photos.getChildCount());
		// Tapping cell 0 starts PictureActivity, whose first image URL must be the first photo's.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent pictures = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(img, pictures.getStringArrayListExtra("img_urls").get(0));

		// praise
		click(a, R.id.circle_praise);
		// The count turns to 1 right away, before the server answers; settle then waits for the
		// store to record the praise.
		assertEquals("1", text(a, R.id.circle_praise));
		settle(() -> washed.praise.contains(me.uid));

		// a comment shows in the list
		click(a, R.id.circle_comment);
		// A plain comment gets the generic hint; after sending, the list grows from 1 to 2 rows
		// and the counter to "2".
		write(a, "写下你的评论", "好车");
		settle(() -> layout(comments).getCount() == 2);
		assertEquals("2", text(a, R.id.circle_comment));

		// a reply to 老王
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		write(a, "回复老王:", "谢谢");
		settle(() -> layout(comments).getCount() == 3);
		// Row 2 is the new reply. The store's third comment must carry 老王's uid as toUid, not only
		// the text.
		assertEquals("小李回复老王:  谢谢", ((TextView) comments.getChildAt(2)).getText().toString());
		assertEquals(wang.uid, comments(store, washed).get(2).toUid);
	}

	/** 老王's question with a photo and two answers; its page opened from its circle card. */
	NaviActivity question() throws Exception {
		// Question, then 老张's answer with 老王's praise and comment, then a second answer by 老王;
		// both answers point at the question through askNid.
		wang = store.addUser("老王", "13900000002", "x");
		Store.User zhang = store.addUser("老张", "13900000003", "x");
		synchronized (store) {
			ask = post(store, wang, Store.ASK, "油耗多少？");
			ask.imgList.add(picture(store, 0x3366cc));
			answer = post(store, zhang, Store.ANSWER, "百公里六个油");
			answer.askNid = ask.nid;
			answer.praise.add(wang.uid);
			comment(store, wang, answer, "这么省");
			post(store, wang, Store.ANSWER, "看开法").askNid = ask.nid;
		}
		// Row 2 is 老张's answer card; tapping its sub_content opens the question it answers, not
		// the answer.
		View card = row(social(), 2);
		assertEquals("老张 答： 百公里六个油", text(card, R.id.sub_content));
		tap(card, R.id.sub_content);
		NaviActivity a = follow();
		assertTrue(page(a) instanceof NoticeDetailAsk);
		return a;
	}

	@Test
	public void questionShowsItsPhotoAndAnswersWithPraiseAndComments() throws Exception {
		NaviActivity a = question();
		ListView list = (ListView) a.findViewById(R.id.ask_detail_list);
		// The question's text is shown after six leading spaces, so the check includes them. The
		// three rows are the question with its asker and then the two answers.
		settle(() -> "      油耗多少？".equals(text(a, R.id.circle_content)) && layout(list).getCount() == 3);
		assertEquals("老王", text(row(list, 0), R.id.user_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.circle_img).getVisibility());
		View first = row(list, 1);
		assertEquals("答：百公里六个油", text(first, R.id.answer_content));
		assertEquals("老张", text(first, R.id.user_name));
		// Both counts come from the fixtures: 老王's praise and his comment.
		assertEquals("1", text(first, R.id.circle_praise));
		assertEquals("1", text(first, R.id.circle_comment));
		assertEquals("答：看开法", text(row(list, 2), R.id.answer_content));

		// praise an answer, then comment on it
		tap(first, R.id.circle_praise);
		// The praise count moves from 1 to 2 at once; the store records it later.
		assertEquals("2", text(first, R.id.circle_praise));
		settle(() -> answer.praise.contains(me.uid));
		tap(first, R.id.circle_comment);
		write(a, "写下你的评论", "学习了");
		// The fixture comment plus the new one makes 2.
		settle(() -> comments(store, answer).size() == 2);
	}

	@Test
	public void answeringShowsTheNewAnswer() throws Exception {
		NaviActivity a = question();
		ListView list = (ListView) a.findViewById(R.id.ask_detail_list);
		// Waiting for the three rows first makes row index 3 below the new answer.
		settle(() -> layout(list).getCount() == 3);
		click(a, R.id.answer_submit);
		assertEquals("未输入答案内容！", toast());
		// A box holding only spaces is refused like an empty one.
		type(a, R.id.answer_edit, "  ");
		click(a, R.id.answer_submit);
		assertEquals("未输入答案内容！", toast());

		type(a, R.id.answer_edit, "八个油");
		click(a, R.id.answer_submit);
		settle(() -> "回答成功".equals(toast()));
		// After success the answer box is cleared.
		assertEquals("", text(a, R.id.answer_edit));
		// the list itself is told (it counts its rows again only when told or measured)
		assertEquals(4, list.getCount());
		// The new answer is appended last, with my name and the just-now label instead of a date.
		View mine = row(list, 3);
		assertEquals("答：八个油", text(mine, R.id.answer_content));
		assertEquals("小李", text(mine, R.id.user_name));
		assertEquals("刚刚", text(mine, R.id.circle_time));
		synchronized (store) {
			// The store lists the new answer third, after the two fixture answers.
			assertEquals("八个油", store.answers(ask.nid).get(2).content);
		}

		// a question deleted meanwhile: the server's reason is shown
		synchronized (store) {
			// The question is deleted on the server while the page stays open; the next submit
			// gets the server's refusal and shows it as a toast.
			ask.deleted = true;
		}
		type(a, R.id.answer_edit, "九个油");
		click(a, R.id.answer_submit);
		settle(() -> "该动态已删除".equals(toast()));
	}
}
