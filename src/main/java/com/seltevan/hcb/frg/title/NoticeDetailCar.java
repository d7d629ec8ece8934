/*
 * Fragment that loads one notice by the id passed in its arguments and shows its author, title, an
 * image pager with page dots, car details and comments. onCreateView binds the views in initView
 * and then calls loadData, whose callback stores the NoticeDetail, requests the comments and, when
 * a detail arrived, fills the views through refreshView; the comment callback fills the hot and
 * newest lists through refreshComment. A single onClick serves comment rows, praise buttons and
 * the delete button, dispatching by view id and reading the Comment from the view tag. Praising
 * updates the display before its request and rolls back on failure. Deleting a notice or a comment
 * and reporting the notice each go through a ConfirmDialog first.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.adapter.CarConfigGridAdapter;
import com.seltevan.hcb.adapter.GalleryAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.MixTitleRender;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.CommentLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.NoticeDeletor;
import com.seltevan.hcb.loader.NoticeDetailLoader;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.loader.ReportLoader;
import com.seltevan.hcb.model.bean.Comment;
import com.seltevan.hcb.model.bean.NoticeDetail;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.HtmlUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.view.InsideGridView;
import com.seltevan.hcb.view.NoticeOpBar;
import com.seltevan.hcb.widget.hlv.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeDetailCar extends TitleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, NaviRightListener {

	/**
	 * Hex colours that colorfulCmt gives to the HtmlUtil sections: one for user names, the other
	 * for the connecting word and the comment text.
	 */
	private static final String COLOR_CONTENT = "#292929";
	private static final String COLOR_NAME = "#5779b2";

	/**
	 * Tag used both to show the report dialog and to find it again in dismissDialog, so the two
	 * must match.
	 */
	public static final String DLG_REPORT = "dlg_report";
	private static final Logger LOG = LoggerFactory.getLogger(NoticeDetailCar.class.getSimpleName());

	private TextView btnDel;

	private LinearLayout carConfigPanel;
	private List<Comment> commentList;

	protected CustomBitmap customBitmap;
	/**
	 * Index of the image page currently shown; onPageSelected updates it and refreshDots marks the
	 * dot at this index as selected.
	 */
	private int curIndex = 0;

	private LinearLayout dots;
	private EventCenter eventCenter;
	private List<Comment> hotComment;
	protected ViewPager imagesPager;
	protected NetImageLoader imgLoader;
	protected TextView lblHot;
	protected TextView lblNew;

	protected TextView lblRcmd;
	protected MixTitleRender mtRender;
	private String nid;
	private NoticeDetail noticeDetail;
	private NoticeOpBar opBar;

	private PraiseKeeper praiseKeeper;

	/**
	 * Non-null only while a praise request is pending; praise checks it to allow one request at a
	 * time, and both callbacks reset it to null.
	 */
	private PraiseLoader praiseLoader;
	protected UserHeadRender uhRender;
	protected LinearLayout vCommentHot;
	protected LinearLayout vCommentNew;
	protected LinearLayout vComments;

	@Override
	public int getTitleId() {
		return R.string.notice_detail;
	}

	@Override
	public int rightText() {
		return R.string.report;
	}

	/**
	 * Reporting is offered only once the detail has loaded, because sendReport reads the notice id
	 * from noticeDetail.
	 */
	@Override
	public void onRightClicked(View v) {
		if (noticeDetail != null) {
			showReportDialog();
		}
	}

	/**
	 * imgLoader is created before the two renders because both are built with it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customBitmap = app.getCustomBitmap();
		praiseKeeper = app.getPraiseKeeper();
		eventCenter = app.getEventCenter();
		imgLoader = new NetImageLoader();
		uhRender = makeHeadRender();
		mtRender = makeTitleRender();
		getNoticeId(getArguments());
	}

	private UserHeadRender makeHeadRender() {
		return new UserHeadRender(act, imgLoader, customBitmap);
	}

	private MixTitleRender makeTitleRender() {
		return new MixTitleRender(act, imgLoader, true);
	}

	/**
	 * Without arguments nid stays null, and that null is what the loaders receive.
	 */
	private void getNoticeId(Bundle arg) {
		if (arg != null) {
			nid = arg.getString("key_nid");
			LoggerUtil.t(LOG, "init notice-detail with notice:{}", nid);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before loadData, since the load callbacks write into the views it
		// looks up.
		rootView = inflater.inflate(R.layout.frg_notice_detail, container, false);
		initView();
		loadData();
		return rootView;
	}

	private void loadData() {
		new NoticeDetailLoader().load(nid, false, new NoticeDetailLoader.LoadReactor() {

			@Override
			public void onError(String errDesc) {
				ToastUtil.show(errDesc == null ? "网络错误" : "加载失败：" + errDesc);
			}

			@Override
			public void onLoaded(NoticeDetail detail) {
				noticeDetail = detail;
				loadComment();
				if (detail != null) {
					refreshView();
				}
			}
		});
	}

	protected void loadComment() {
		// Requests the comments of this notice with the arguments 1 and 50; the reply splits into
		// a plain list and a single hot comment.
		new CommentLoader().load(nid, 1, 50, new CommentLoader.CommentReactor() {

			@Override
			public void onResult(List<Comment> comments, Comment hot) {
				commentList = comments;
				// The single hot comment is wrapped in a one-element list so refreshComment can
				// handle both sections the same way.
				if (hot != null) {
					hotComment = new ArrayList<Comment>();
					hotComment.add(hot);
				}
				refreshComment();
			}
		});
	}

	/**
	 * Each section is emptied before it is refilled, so calling this again after a deletion leaves
	 * no stale rows; an empty section also hides its label.
	 */
	protected void refreshComment() {

		if (ListUtil.isEmpty(hotComment)) {
			vCommentHot.removeAllViews();
			lblHot.setVisibility(View.GONE);
		} else {
			vCommentHot.removeAllViews();
			vCommentHot.addView(makeCommentView(hotComment.get(0)));
		}

		if (ListUtil.isEmpty(commentList)) {
			vCommentNew.removeAllViews();
			lblNew.setVisibility(View.GONE);
		} else {
			vCommentNew.removeAllViews();
			for (int i = 0; i < commentList.size(); i++) {
				vCommentNew.addView(makeCommentView(commentList.get(i)));
			}
		}
	}

	/**
	 * Each row gets its own UserHeadRender; the Comment is set as tag on both the row and its
	 * praise button so onClick and praise can recover it.
	 */
	private View makeCommentView(Comment cmt) {
		View view = View.inflate(act, R.layout.cell_comment, null);
		UserHeadRender header = makeHeadRender();
		header.setGroup(view.findViewById(R.id.comment_item));
		header.setUser(cmt);

		colorfulCmt(cmt, (TextView) view.findViewById(R.id.comment_content));

		TextView tv = (TextView) view.findViewById(R.id.comment_praise);
		setPraiseText(tv, NoticeOpUtil.isPraised(cmt), NoticeOpUtil.getPraiseCount(cmt));
		tv.setTag(cmt);
		view.setTag(cmt);

		UiTool.listenClick(this, tv, view);
		return view;
	}

	/**
	 * Builds the coloured text from sections; for a comment by A replying to B it reads A, the
	 * reply word, "B:  " and then the content, while a comment without a target reads "A:  " and
	 * the content.
	 */
	private void colorfulCmt(Comment cmt, TextView tv) {
		List<HtmlUtil.Section> list = new ArrayList<HtmlUtil.Section>();
		if (StringUtil.isEmpty(cmt.getToUserName())) {
			list.add(new HtmlUtil.Section(cmt.getUsername() + ":  ").setColor(COLOR_NAME));
		} else {
			list.add(new HtmlUtil.Section(cmt.getUsername()).setColor(COLOR_NAME));
			list.add(new HtmlUtil.Section("回复").setColor(COLOR_CONTENT));
			list.add(new HtmlUtil.Section(cmt.getToUserName() + ":  ").setColor(COLOR_NAME));
		}
		list.add(new HtmlUtil.Section(cmt.getContent()).setColor(COLOR_CONTENT));
		tv.setText(HtmlUtil.formatString(list));
	}

	/**
	 * The display is toggled first through refreshPraise; on failure it is set back to the old
	 * state only if the button still carries the same Comment as its tag.
	 */
	private void praise(final View v) {
		if (praiseLoader != null) {
			ToastUtil.show("点的好快呀！");
		} else {
			final Comment cmtForPraise = (Comment) v.getTag();
			final boolean isPraised = NoticeOpUtil.isPraised(cmtForPraise);
			refreshPraise(cmtForPraise, v, !isPraised);
			final String nid = cmtForPraise.getNid();
			praiseLoader = new PraiseLoader();
			praiseLoader.load(nid, PraiseLoader.PraiseType.praise, new PraiseLoader.LoadReactor() {

				@Override
				public void failed(String errCode, String desc) {
					praiseLoader = null;
					ToastUtil.show(desc);
					if (cmtForPraise == v.getTag()) {
						refreshPraise(cmtForPraise, v, isPraised);
					}
				}

				@Override
				public void succeed(String bizCode) {
					praiseLoader = null;
					// A business code of "1" is taken as praised; the keeper is synced with it,
					// the resulting count and the code are written back into the Comment, and the
					// keeper entry is then removed.
					boolean isInvoke = "1".equals(bizCode);
					praiseKeeper.praiseSync(nid, isInvoke);
					cmtForPraise.setCounterPraise(String.valueOf(praiseKeeper.getCount(nid, Safer.parseInt(cmtForPraise.getCounterPraise()))));
					cmtForPraise.setIsPraised(bizCode);
					praiseKeeper.remove(nid);
				}
			});
		}
	}

	/**
	 * The count shown comes from praiseKeeper.praiseUnsync, given the comment id, the wanted state
	 * and the stored count parsed by Safer.parseInt.
	 */
	private void refreshPraise(Comment cmtForPraise, View v, boolean isPraised) {
		setPraiseText((TextView) v, isPraised, praiseKeeper.praiseUnsync(cmtForPraise.getNid(), isPraised, Safer.parseInt(cmtForPraise.getCounterPraise())));
	}

	/**
	 * Picks the icon and text colour by praise state; a negative count is shown as "0", so -1
	 * displays as 0.
	 */
	protected void setPraiseText(TextView tv, boolean isInvoke, int count) {
		if (tv != null) {
			tv.setCompoundDrawablesWithIntrinsicBounds(isInvoke ? R.drawable.praise_h : R.drawable.praise, 0, 0, 0);
			tv.setTextColor(act.getResources().getColor(isInvoke ? R.color.cmt_praise_h : R.color.txt_second));
			tv.setText(count < 0 ? "0" : String.valueOf(count));
		}
	}

	protected void refreshView() {

		// The delete button is shown and wired only when the current user owns the notice.
		if (app.isCurUser(noticeDetail.getUid())) {
			btnDel.setVisibility(View.VISIBLE);
			btnDel.setOnClickListener(this);
		}
		opBar.setNotice(noticeDetail);
		mtRender.setNotice(noticeDetail);
		uhRender.setUser(noticeDetail);
		final ArrayList<String> imgList = noticeDetail.getImgList();
		GalleryAdapter adapter = new GalleryAdapter(act, imgList).setItemListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivitySwitcher.showBigPicture(act, imgList, position);
			}
		});
		imagesPager.setAdapter(adapter);
		// Dots appear only for two or more images; with one image no dots are added, and
		// refreshDots is then not reached from here.
		if (noticeDetail.getImgList().size() > 1) {
			addDots();
			refreshDots();
		}
		refreshConfig();
	}

	/**
	 * Assumes addDots has already added one child per image, since getChildAt is cast and used
	 * directly.
	 */
	private void refreshDots() {
		for (int i = 0; i < noticeDetail.getImgList().size(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			dot.setSelected(i == curIndex);
		}
	}

	private void initView() {

		uhRender.setGroup(rootView.findViewById(R.id.notice_userhead));

		mtRender.setGroup(rootView.findViewById(R.id.notice_detail_mixtitle));

		imagesPager = (ViewPager) rootView.findViewById(R.id.notice_image);

		vComments = (LinearLayout) rootView.findViewById(R.id.comment_layout);
		vCommentHot = (LinearLayout) rootView.findViewById(R.id.hot_comment);
		vCommentNew = (LinearLayout) rootView.findViewById(R.id.new_comment);
		// The two section labels are looked up inside the comment layout rather than the whole
		// root view.
		lblHot = (TextView) vComments.findViewById(R.id.hot_label);
		lblNew = (TextView) vComments.findViewById(R.id.new_label);

		carConfigPanel = (LinearLayout) rootView.findViewById(R.id.car_config_panel);
		dots = (LinearLayout) rootView.findViewById(R.id.notice_image_indicator);
		opBar = (NoticeOpBar) rootView.findViewById(R.id.notice_detail_operation);
		btnDel = (TextView) rootView.findViewById(R.id.notice_delete);

		imagesPager.setOnPageChangeListener(this);
	}

	private void addDots() {
		// The indicator width is ten dips per image, so three images give 30 dips, split evenly
		// among the dots by their weight of 1.
		dots.getLayoutParams().width = noticeDetail.getImgList().size() * FormatUtil.pixOfDip(10);
		for (int i = 0; i < noticeDetail.getImgList().size(); i++) {
			ImageView iv = new ImageView(act);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setImageResource(R.drawable.guide_dot);
			dots.addView(iv);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		curIndex = position;
		refreshDots();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping your own comment offers to delete it, identified by its getNid value; tapping
		// anyone else's opens a reply.
		case R.id.comment_item:
			Comment cmt = (Comment) v.getTag();
			if (cmt.getUid().equals(app.getUid())) {
				showCommentDelDialog(cmt.getNid());
			} else {
				reply(cmt);
			}
			break;
		case R.id.comment_praise:
			praise(v);
			break;
		case R.id.notice_delete:
			showNtcDelDialog(nid);
			break;
		default:
			break;
		}
	}

	/**
	 * Shown through the activity's fragment manager; the comment dialog below uses the child
	 * fragment manager, both under the same tag.
	 */
	private void showNtcDelDialog(final String ntcId) {
		new ConfirmDialog().setDesc(act.getString(R.string.tip_delntc)).setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				deleteNotice(ntcId);
			}
		}).show(act.getSupportFragmentManager(), "del-comment");
	}

	private void deleteNotice(final String nid) {
		new NoticeDeletor().delete(nid, new NoticeDeletor.DeleteReactor() {

			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
			}

			// After a notice is deleted, the deletion is announced through EventCenter and the
			// hosting activity is closed.
			@Override
			public void succeed() {
				eventCenter.evtNtcDeleted(nid);
				act.finishSelf();
			}
		});
	}

	private void showCommentDelDialog(final String cmtId) {
		new ConfirmDialog().setDesc(getString(R.string.tip_delcmt)).setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				deleteComment(cmtId);
			}
		}).show(getChildFragmentManager(), "del-comment");
	}

	/**
	 * Uses the same NoticeDeletor as notices, given the comment id; on success the event carries
	 * the notice id held by this fragment, not the comment id.
	 */
	private void deleteComment(final String cmtId) {
		new NoticeDeletor().delete(cmtId, new NoticeDeletor.DeleteReactor() {

			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
			}

			@Override
			public void succeed() {
				ToastUtil.show(getString(R.string.delete) + getString(R.string.succeed));
				eventCenter.evtCmtDeleted(nid);
				removeCmtView(cmtId);
			}
		});
	}

	/**
	 * Removes the comment from both lists, redraws the sections, then passes the notice to the
	 * operation bar again so it reflects the reduced comment count.
	 */
	private void removeCmtView(String cmtId) {
		removeCmt(hotComment, cmtId);
		removeCmt(commentList, cmtId);
		refreshComment();
		opBar.setNotice(noticeDetail);
	}

	private void removeCmt(List<Comment> list, String cmtId) {
		if (!ListUtil.isEmpty(list)) {
			// Walks backwards so removing by index does not shift entries that have not yet been
			// checked; every match lowers the notice's comment count once.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).getNid().equals(cmtId)) {
					list.remove(i);
					reduceCmtCount();
				}
			}
		}
	}

	/**
	 * Clamped at zero: a count of 1 becomes 0, and a count already at 0 stays 0.
	 */
	private void reduceCmtCount() {
		int count = noticeDetail.getCounterComment() - 1;
		noticeDetail.setCounterComment(count < 0 ? 0 : count);
	}

	/**
	 * Opens the comment editor for the tapped comment's id with a reply prefix naming its author.
	 */
	protected void reply(Comment comment) {
		ActivitySwitcher.showCommentEditor(act, comment.getNid(), "回复" + comment.getUsername() + ":");
	}

	/**
	 * Fills five detail fields; the configuration grid is hidden when the list is null or empty
	 * and otherwise gets a CarConfigGridAdapter.
	 */
	private void refreshConfig() {
		fillConfigInfo(R.id.notice_detail_reg_time_txt, noticeDetail.getRegistrationTime());
		fillConfigInfo(R.id.notice_detail_mile_age_txt, noticeDetail.getMileage());
		fillConfigInfo(R.id.notice_detail_check_date_txt, noticeDetail.getValidDate());
		fillConfigInfo(R.id.notice_detail_exchange_time_txt, noticeDetail.getExchangeTime());
		fillConfigInfo(R.id.notice_detail_car_type_txt, noticeDetail.getBrand());

		InsideGridView igv = (InsideGridView) carConfigPanel.findViewById(R.id.car_config_grid);

		final List<String> carConfigs = noticeDetail.getCarConfiguration();
		if (carConfigs == null || carConfigs.size() <= 0) {
			igv.setVisibility(View.GONE);
		} else {
			igv.setAdapter(new CarConfigGridAdapter(carConfigs));
		}
	}

	/**
	 * Empty or null values show the R.string.empty resource instead of blank text.
	 */
	private void fillConfigInfo(int txtId, String text) {
		TextView tv = (TextView) carConfigPanel.findViewById(txtId);
		if (StringUtil.isEmpty(text)) {
			tv.setText(R.string.empty);
		} else {
			tv.setText("" + text);
		}
	}

	private void showReportDialog() {
		new ConfirmDialog().setDesc("确定要举报吗？").setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				// The dialog is found by its DLG_REPORT tag and dismissed before the report is
				// sent.
				dismissDialog(DLG_REPORT);
				sendReport();
			}
		}).show(act.getSupportFragmentManager(), DLG_REPORT);
	}

	private void dismissDialog(String dlgTag) {
		Fragment frg = act.getSupportFragmentManager().findFragmentByTag(dlgTag);
		// instanceof is already false for null, so the cast happens only on a live DialogFragment.
		if (frg != null && frg instanceof DialogFragment) {
			((DialogFragment) frg).dismiss();
		}
	}

	private void sendReport() {
		new ReportLoader().reportNotice(noticeDetail.getNid(), new ReportLoader.ReportReactor() {

			@Override
			public void onResult(boolean succeed) {
				// A single toast reports either outcome, joining the report string with the
				// succeed or failed string.
				ToastUtil.show(getString(R.string.report) + getString(succeed ? R.string.succeed : R.string.failed));
			}
		});
	}
}
