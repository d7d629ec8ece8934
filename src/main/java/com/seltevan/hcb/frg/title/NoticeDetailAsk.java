/*
 * Shows one ask notice in detail: a header with the author, text, images, time and praise and
 * comment counts, a list of answers beneath it, and an edit box for posting a new answer. onCreate
 * reads the notice id from the arguments and builds the loaders, onCreateView builds the views,
 * and onViewCreated starts loading the ask and its answers. A successful ask load fills the header
 * through refreshData, and a posted answer is added to the list locally. Praise taps update the
 * header before the server replies, and the praiseLoader field keeps a second request from
 * starting while one is pending.
 */
package com.seltevan.hcb.frg.title;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.AnswerAdapter;
import com.seltevan.hcb.adapter.CircleImgAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.AnswerListLoader;
import com.seltevan.hcb.loader.AnswerUploader;
import com.seltevan.hcb.loader.CircleDetailLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.model.bean.CircleAsk;
import com.seltevan.hcb.model.bean.CircleBase;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.model.bean.NoticeType;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeDetailAsk  extends TitleFragment {

	private final static Logger LOG = LoggerFactory.getLogger(NoticeDetailAsk.class.getSimpleName());
	
	private ListView  qaList;
	private AnswerAdapter adapter;
	private AbsImgLoader imgLoader;

	private  EditText edtAnswer;
	private  Button   btnSubmit;
	/**
	 * Id of the ask, read from the "key_nid" argument; null when the fragment is opened without
	 * it, in which case the views are never wired up and nothing is loaded.
	 */
	private String nid;
	private AnswerListLoader answerLoader;
	private AnswerUploader  answerUploader;
	
	private UserHeadRender uhRender;
	private PraiseKeeper praiseKeeper;
	private CircleAsk askData;
	private PraiseLoader praiseLoader;
	private TextView tvContent;
	private TextView tvTime;
	private TextView tvPraise;
	private TextView tvComment;

	private ImageView imgSingel;
	private GridView imgMulti;
	private CustomBitmap customBitmap;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before onCreateView, which decides from nid whether to build the rest of the
		// screen.
		dataFromBundle(getArguments());
		praiseKeeper = app.getPraiseKeeper();
		customBitmap = app.getCustomBitmap();

		imgLoader   	= new NetImageLoader();
		answerLoader	= new AnswerListLoader();
		answerUploader 	= new AnswerUploader();
	}

	//从启动Activity时附带Bundle参数解析得到并设置本Fragment所需的数据
	private void dataFromBundle(Bundle args) {
		if(args != null)
			nid = args.getString("key_nid");
	}
	
	@Override
	public int getTitleId() {
		return R.string.ask_detail;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_ask_detail, container, false);
		// Returning here leaves qaList, uhRender and the header views null; onViewCreated repeats
		// the nid check so the loads never touch them.
		if(nid == null) {
			ToastUtil.show("出错了：此问题可能已被删除");
			return rootView;
		}
		
		qaList 	= (ListView)rootView.findViewById(R.id.ask_detail_list);
		edtAnswer = (EditText)rootView.findViewById(R.id.answer_edit);
		btnSubmit = (Button)rootView.findViewById(R.id.answer_submit);
		
		uhRender = new UserHeadRender(act, imgLoader, customBitmap);
		// uhRender must exist before initList, because makeHeader hands it the header's user-head
		// group.
		initList();
		
		btnSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitAnswer();
			}
		});
		return rootView;
	}
	
	private void initList() {
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		qaList.addHeaderView(makeHeader());
		adapter = new AnswerAdapter(act, imgLoader);
		qaList.setAdapter(adapter);
	}
	
	private View makeHeader() {
		View v = LayoutInflater.from(act).inflate(R.layout.header_circle_detail, qaList, false);
		uhRender.setGroup(v.findViewById(R.id.circle_userhead));
		tvContent = (TextView)v.findViewById(R.id.circle_content);
		imgSingel = (ImageView)v.findViewById(R.id.circle_img);
		imgMulti = (GridView)v.findViewById(R.id.circle_imgs);
		tvTime = (TextView)v.findViewById(R.id.circle_time);
		tvPraise = (TextView)v.findViewById(R.id.circle_praise);
		tvComment = (TextView)v.findViewById(R.id.circle_comment);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(nid != null) {
			loadAsk();
			loadAnswer();
		}
	}
	
	private void loadAsk() {
		CircleDetailLoader cdLoader = new CircleDetailLoader();
		cdLoader.load(NoticeType.NT_ASK, nid, new CircleDetailLoader.LoadReactor() {
			@Override
			public void onError(String code, String reason) {
				LOG.error("load Failed. code:{}, reason:{}", code, reason);
			}
			
			@Override
			public void succeed(CircleBox box) {
				// askData is set only here, and refreshData reads it without a null check, so
				// refreshData must not run before this succeeds.
				askData = box.getAskNtc();
				refreshData();
			}
		});
	}

	protected void refreshData() {
		uhRender.setUser(askData);
		
		//文本
		tvContent.setText("      " + askData.getContent());
		initImages();
		
		tvTime.setText(askData.getTimeStr());
		//点赞
		setPraiseText(tvPraise, NoticeOpUtil.isPraised(askData), NoticeOpUtil.getPraiseCount(askData));
		// The praise view carries the whole askData and the comment view carries only nid; the
		// shared listeners read these tags to know what was clicked.
		tvPraise.setTag(askData);
		tvPraise.setOnClickListener(praiseListener);
		//评论
		tvComment.setText("" + askData.getCounterComment());
		tvComment.setTag(nid);
		tvComment.setOnClickListener(cmtListener);
	}
	
	private final View.OnClickListener praiseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			praise((TextView)v, (CircleBase)v.getTag());
		}
	};
	
	private final View.OnClickListener cmtListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivitySwitcher.showCommentEditor(act, (String)v.getTag());
		}
		
	};	
	
	private void loadAnswer() {
		answerLoader.load(nid, new AnswerListLoader.LoadReactor() {
			
			@Override
			public void onLoaded(final ArrayList<Notice> noticeList) {
				adapter.changeData(noticeList);
			}
			
			@Override
			public void onError(String code, String reason) {
				LOG.error("Failed AnswerList. code:{}, reason:{}", code, reason);
			}
		});
	}

	protected void submitAnswer() {
		String input = edtAnswer.getText().toString();
		if(input == null || StringUtil.isEmpty(input.trim())) {
			ToastUtil.show("未输入答案内容！");
			return;
		}
		// The trimmed text is both what gets uploaded and what the locally built answer shows.
		final String content = input.trim();
		
		answerUploader.load(nid, content, new AnswerUploader.LoadReactor() {
			@Override
			public void succeed(String answerId) {
				ToastUtil.show("回答成功");
				adapter.add(genMyAnswer(answerId, content));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
				LOG.error("Failed Answer. code:{}, reason:{}", code, reason);
			}			
			
		});
		
		// The box is cleared and the keyboard hidden as soon as the upload starts, whatever the
		// result; the text is kept only in the callback's content.
		edtAnswer.setText("");
		hideKeyboard();
	}

	private void praise(final TextView tv, final CircleBase cb) {
		// A non-null praiseLoader means a praise request is still pending; both callbacks reset it
		// to null, which lets the next tap go through.
		if(praiseLoader != null) {
			ToastUtil.show("点的好快呀！");
		} else {
			final boolean isPraised = NoticeOpUtil.isPraised(cb);
			// The view flips to the opposite state at once; the count comes from
			// praiseKeeper.praiseUnsync, given the stored count parsed by Safer.parseInt.
			refreshPraise(cb, tv, !isPraised);
			final String nid = cb.getNid();
			praiseLoader = new PraiseLoader();
			praiseLoader.load(nid, PraiseLoader.PraiseType.praise, new PraiseLoader.LoadReactor(){
				
				@Override
				public void succeed(String bizCode) {
					praiseLoader = null;
					// A bizCode of "1" is taken as meaning the praise is now set; anything else
					// counts as not set.
					final boolean isInvoke = "1".equals(bizCode);
					praiseKeeper.praiseSync(nid, isInvoke);
					cb.setIsPraised(bizCode);
					
					//Server state matches the old state, so redraw with the server's value.
					if(isInvoke == isPraised) {
						// When the server differs from the old state, the optimistic view already
						// shows the server state and is left alone. Example: old state false,
						// shown as true; a reply of "1" gives isInvoke true, so no redraw; a reply
						// of "0" gives false, equal to the old state, so the view goes back to not
						// praised.
						refreshPraise(cb, tv, isInvoke);
					}
				}
				
				@Override
				public void failed(String errCode, String desc) {
					praiseLoader = null;
					ToastUtil.show(desc);
					
					// The view is reverted only while it still carries the same CircleBase object
					// it was tapped for.
					if(cb == tv.getTag()) {
						refreshPraise(cb, tv, isPraised);
					}
				}
			});
		}
	}

	private void refreshPraise(CircleBase cb, TextView tv, boolean isPraised) {
		setPraiseText(tv, isPraised, 
				praiseKeeper.praiseUnsync(cb.getNid(), isPraised, Safer.parseInt(cb.getCounterPraise())));
	}
	
	protected void setPraiseText(TextView tv, boolean isInvoke, int count) {
		if(tv != null) {
			tv.setCompoundDrawablesWithIntrinsicBounds(
					isInvoke ? R.drawable.btn_prs_small_h : R.drawable.btn_prs_small, 
					0, 0, 0);
			tv.setTextColor(act.getResources().getColor(
					isInvoke ? R.color.cmt_praise_h : R.color.txt_second));
			// A negative count is shown as "0".
			tv.setText(count >= 0 ? String.valueOf(count) : "0");
		}
	}
	

	private void initImages() {
		final ArrayList<String> imgs = askData.getImgList();
		// With no images, both image views keep whatever visibility the layout gives them.
		if(ListUtil.isEmpty(imgs))
			return;
		
		// One image goes in the single ImageView, two or more go in the grid; either click opens
		// the full list at the tapped index, 0 for the single view.
		if(imgs.size() == 1) {
			imgSingel.setVisibility(View.VISIBLE);
			imgSingel.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					ActivitySwitcher.showBigPicture(act, imgs, 0);
				}
				
			});
			fillImage(imgSingel, imgs.get(0));
		} else {
			imgMulti.setVisibility(View.VISIBLE);
			imgMulti.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ActivitySwitcher.showBigPicture(act, imgs, position);    
				} 
			});
			CircleImgAdapter imgAdapter = new CircleImgAdapter(imgLoader);
			imgAdapter.changeData(imgs);
			imgMulti.setAdapter(imgAdapter);
		}
	}

	private void fillImage(final ImageView iv, final String url) {
		if(iv == null) {
			return;
		}
		iv.setImageResource(R.drawable.stub_image);

		if(url == null) {
			return;
		}
		
		// The url is stored as the view's tag so that a bitmap arriving late is applied only if
		// the view still expects that url.
		iv.setTag(url);
		imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
			@Override
			public void onResult(Bitmap bitmap) throws Exception {
				if(url.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		});		
	}
	

	/**
	 * Builds an answer from the current user's id, nickname and thumbnail, with the just_now text
	 * as its time, so a posted answer shows in the list without reloading it; the answerId comes
	 * from the server.
	 */
	private	Notice genMyAnswer(String answerId, String content) {
		Notice ntc = new Notice();
		ntc.setNid(answerId);
		ntc.setContent(content);
		ntc.setUid(app.getUid());
		ntc.setUsername(app.getUsernick());
		ntc.setAvatarUrl(app.getUserThumb());
		ntc.setTimeStr(getString(R.string.just_now));
		return ntc;
	}

}
