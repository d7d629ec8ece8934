/*
 * Shows the detail of one normal notice whose id comes from the "key_nid" argument. Once the view
 * exists, loadNormal fetches the notice through CircleDetailLoader and refreshData fills in the
 * user head, text, images, time, praise and comment counters, and the inline comment list. A
 * praise tap flips the display at once, then confirms with PraiseLoader and corrects or rolls back
 * from the reply; praiseLoader doubles as an in-flight flag so only one praise request runs at a
 * time. Registering for EVT_COMMENT_CREATED in onCreate, and unregistering in onDestroy, makes any
 * newly created comment trigger a full reload.
 */
package com.seltevan.hcb.frg.title;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.CircleImgAdapter;
import com.seltevan.hcb.adapter.InsideCmtAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.CircleDetailLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.model.bean.CircleBase;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.model.bean.CircleNormal;
import com.seltevan.hcb.model.bean.Comment;
import com.seltevan.hcb.model.bean.NoticeType;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一般动态的详情视图
 */
public class NoticeDetailNormal extends TitleFragment implements EventCenter.EventListener {

	private final static Logger LOG = LoggerFactory.getLogger(NoticeDetailNormal.class.getSimpleName());
	/**
	 * Notice id read from the arguments; it stays null when there are no arguments or no key, and
	 * then no views are bound and nothing is loaded.
	 */
	private String nid;
	/**
	 * App-wide store that records the server-confirmed praise state and works out the praise count
	 * to display.
	 */
	private PraiseKeeper praiseKeeper;
	/**
	 * Non-null only while a praise request is in flight; praise() checks it to reject repeated
	 * taps, and both callbacks reset it.
	 */
	private PraiseLoader praiseLoader;
	private AbsImgLoader imgLoader;
	private CustomBitmap customBitmap;

	private UserHeadRender uhRender;
	/**
	 * Notice from the latest successful load, replaced on each reload and read by refreshData and
	 * initImages.
	 */
	private CircleNormal ntcNormal;
	private TextView tvContent, tvTime, tvPraise, tvComment;
	private ImageView imgSingel;
	private GridView imgMulti;
	private ListView cmtList;//评论列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else so nid is known by the time onCreateView decides whether to
		// bind views.
		dataFromBundle(getArguments());
		praiseKeeper = app.getPraiseKeeper();
		customBitmap = app.getCustomBitmap();
		imgLoader = new NetImageLoader();
		// Paired with the unregistration in onDestroy, so events stop reaching this fragment once
		// it is destroyed.
		app.getEventCenter().registEvent(this, EventCenter.EventType.EVT_COMMENT_CREATED);
	}

	@Override
	public void onDestroy() {
		app.getEventCenter().unregistEvent(this, EventCenter.EventType.EVT_COMMENT_CREATED);
		super.onDestroy();
	}

	/** A comment or reply sent from this page: reloads to show it. */
	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		loadNormal();
	}

	private void dataFromBundle(Bundle arguments) {
		if (arguments != null) {
			nid = arguments.getString("key_nid");
		}
	}

	@Override
	public int getTitleId() {
		return R.string.dynamic_detail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frg_detail_normal, container, false);

		// Without an id only the toast and the bare layout are shown; findViews is skipped, so
		// every view field stays null.
		if (nid == null) {
			ToastUtil.show("出错了：此动态可能已被删除");
		}
		else {
			findViews(rootView);
		}

		return rootView;
	}

	private View findViews(View v) {
		uhRender = new UserHeadRender(act, imgLoader, customBitmap);
		uhRender.setGroup(v.findViewById(R.id.circle_userhead));
		tvContent = (TextView) v.findViewById(R.id.circle_content);
		v.findViewById(R.id.icon_ask_answer).setVisibility(View.GONE);
		imgSingel = (ImageView) v.findViewById(R.id.circle_img);
		imgMulti = (GridView) v.findViewById(R.id.circle_imgs);
		tvTime = (TextView) v.findViewById(R.id.circle_time);
		tvPraise = (TextView) v.findViewById(R.id.circle_praise);
		tvComment = (TextView) v.findViewById(R.id.circle_comment);
		// Looks the list up in rootView rather than v; both are the same view because onCreateView
		// passes rootView in.
		cmtList = (ListView) rootView.findViewById(R.id.normal_cmt_list);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading waits until the views exist because the success callback writes straight into
		// the views found by findViews.
		if (nid != null) {
			loadNormal();
		}
	}

	/**
	 * 加载详情
	 */
	private void loadNormal() {
		// Each call starts a new request; on failure the error is only logged and whatever was
		// shown before stays on screen.
		new CircleDetailLoader().load(NoticeType.NT_NORMAL, nid, new CircleDetailLoader.LoadReactor() {
			@Override
			public void onError(String code, String reason) {
				LOG.error("load Failed. code:{}, reason:{}", code, reason);

			}

			@Override
			public void succeed(CircleBox box) {
				ntcNormal = box.getNormalNtc();
				refreshData();
			}
		});
	}

	protected void refreshData() {
		//头像
		uhRender.setUser(ntcNormal);
		//发布内容
		tvContent.setText(ntcNormal.getContent());
		//发布图片
		initImages();
		//时间
		tvTime.setText(ntcNormal.getTimeStr());
		//赞
		setPraiseText(tvPraise, NoticeOpUtil.isPraised(ntcNormal), NoticeOpUtil.getPraiseCount(ntcNormal));
		// The shared praiseListener reads the notice back from this tag, and the failure callback
		// compares it to tell whether the view still shows the same notice.
		tvPraise.setTag(ntcNormal);//方便在回调函数中取用
		tvPraise.setOnClickListener(praiseListener);
		//评论
		tvComment.setText("" + ntcNormal.getCounterComment());
		// cmtListener reads the notice id from this tag to open the comment editor.
		tvComment.setTag(nid);
		tvComment.setOnClickListener(cmtListener);

		//绑定评论
		bandComments(cmtList, ntcNormal.getComments());
	}

	/**
	 * 绑定评论，没有时隐藏之
	 * 
	 * @param vCmtList 评论列表
	 * @param comments 数据
	 */
	private void bandComments(ListView vCmtList, final ArrayList<Comment> comments) {
		// A null or empty list hides the view; the visible branch sets VISIBLE again because a
		// reload can go from no comments to some.
		if (ListUtil.isEmpty(comments)) {
			vCmtList.setVisibility(View.GONE);
		}
		else {
			vCmtList.setVisibility(View.VISIBLE);
			InsideCmtAdapter cmtAdapter = new InsideCmtAdapter(comments);
			vCmtList.setAdapter(cmtAdapter);
			vCmtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the same list that was handed to the adapter, so each
					// row maps to its own comment.
					reply(comments.get(position));
				}
			});
		}

	}

	/**
	 * 回复某人
	 * 
	 * @param comment 被回复的评论
	 */
	protected void reply(Comment comment) {
		// Opens the comment editor for the comment's notice id, prefilled with a reply prefix that
		// contains the commenter's username.
		ActivitySwitcher.showCommentEditor(act, comment.getNid(), "回复" + comment.getUsername() + ":");
	}

	private void praise(final TextView v, final CircleBase cb) {
		// A second tap while a request is pending only shows a toast; neither the display nor the
		// state changes.
		if (praiseLoader != null) {
			ToastUtil.show("点的好快呀！");
		}
		else {
			final boolean isPraised = NoticeOpUtil.isPraised(cb);
			// Optimistic update: the view shows the flipped state before the server answers.
			refreshPraise(cb, v, !isPraised);//立即更新显示
			final String nid = cb.getNid();
			praiseLoader = new PraiseLoader();
			praiseLoader.load(nid, PraiseLoader.PraiseType.praise, new PraiseLoader.LoadReactor() {
				@Override
				public void succeed(String bizCode) {
					praiseLoader = null;
					// A bizCode of "1" means the notice is now praised; any other value, including
					// null, counts as not praised.
					final boolean isInvoke = "1".equals(bizCode);
					praiseKeeper.praiseSync(nid, isInvoke);//同步状态
					cb.setIsPraised(bizCode);
					// The view already shows !isPraised; if the server state equals the old state,
					// the flip was wrong and the view is redrawn from the server. E.g. was praised
					// (true), shown as unpraised, server returns "1": isInvoke is true, so it is
					// redrawn as praised.
					if (isInvoke == isPraised) {//校验
						refreshPraise(cb, v, isInvoke);
					}
				}

				@Override
				public void failed(String errCode, String desc) {
					praiseLoader = null;
					ToastUtil.show(desc);
					// Rolls back only if the view's tag is still this notice object; after a
					// reload, refreshData tags it with the new notice, so a stale rollback is
					// skipped.
					if (cb == v.getTag()) {
						refreshPraise(cb, v, isPraised);//还原现场
					}
				}
			});
		}
	}

	/**
	 * 更新赞
	 * 
	 * @param cb 动态
	 * @param tv 赞控件
	 * @param isPraised 是否赞
	 */
	private void refreshPraise(CircleBase cb, TextView tv, boolean isPraised) {
		// The count shown comes from praiseKeeper, which is given the notice id, the state to show
		// and the server's raw counter parsed by Safer.parseInt.
		setPraiseText(tv, isPraised, praiseKeeper.praiseUnsync(cb.getNid(), isPraised, Safer.parseInt(cb.getCounterPraise())));
	}

	/**
	 * 设定赞的显示
	 * 
	 * @param tv 赞控件
	 * @param isInvoke 是否赞
	 * @param count 数量
	 */
	protected void setPraiseText(TextView tv, boolean isInvoke, int count) {
		if (tv != null) {
			tv.setCompoundDrawablesWithIntrinsicBounds(isInvoke ? R.drawable.btn_prs_small_h : R.drawable.btn_prs_small, 0, 0, 0);
			tv.setTextColor(act.getResources().getColor(isInvoke ? R.color.cmt_praise_h : R.color.txt_second));
			// A negative count is shown as "0".
			tv.setText(count >= 0 ? String.valueOf(count) : "0");
		}
	}

	private void initImages() {
		// One image uses the single ImageView and two or more use the grid; an empty or null list
		// leaves both views as they are.
		final ArrayList<String> imgs = ntcNormal.getImgList();
		if (!ListUtil.isEmpty(imgs)) {
			if (imgs.size() == 1) {
				imgSingel.setVisibility(View.VISIBLE);
				imgSingel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivitySwitcher.showBigPicture(act, imgs, 0);
					}
				});
				fillImage(imgSingel, imgs.get(0));
			}
			else {
				imgMulti.setVisibility(View.VISIBLE);
				imgMulti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ActivitySwitcher.showBigPicture(act, imgs, position);
					}
				});
				CircleImgAdapter imgAdapter = new CircleImgAdapter(imgLoader);
				imgAdapter.changeData(imgs);
				imgMulti.setAdapter(imgAdapter);
			}
		}
	}

	private void fillImage(final ImageView iv, final String url) {
		if (iv != null) {
			// The stub shows until loading finishes; the url tag lets the callback drop a bitmap
			// when the view has since been given a different url.
			iv.setImageResource(R.drawable.stub_image);
			if (url != null) {
				iv.setTag(url);
				imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
					@Override
					public void onResult(Bitmap bitmap) throws Exception {
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}

		}
	}

	//赞
	private final View.OnClickListener praiseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the notice set in refreshData.
			praise((TextView) v, (CircleBase) v.getTag());
		}
	};

	//评论
	private final View.OnClickListener cmtListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivitySwitcher.showCommentEditor(act, (String) v.getTag());
		}
	};

}
