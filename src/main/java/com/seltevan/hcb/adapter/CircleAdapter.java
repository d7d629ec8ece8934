/*
 * Turns a list of feed items into list rows, one row kind per numeric circle type. makeItemView
 * inflates a shared base row and drops one type-specific sub-layout into its stub. A single
 * Holder, kept as the row tag, collects the views of both parts, and bandData fills that Holder
 * from the matching bean. The base part covers author head, delete, time, praise, comment count
 * and inline comments. The sub-layouts cover text, images, share targets, quotes, votes and
 * sign-up. Praise, join and delete requests run through loaders, and their callbacks change the
 * bean and redraw a view only if its tag still points at the same item.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.actdlg.JoinActDlg;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.TagsRendHelper;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.frg.title.NoticeDetailAsk;
import com.seltevan.hcb.frg.title.TagedCircle;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.JoinActLoader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.NoticeDeletor;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.model.JoinActOutBody;
import com.seltevan.hcb.model.bean.Answer;
import com.seltevan.hcb.model.bean.CircleActive;
import com.seltevan.hcb.model.bean.CircleAnswer;
import com.seltevan.hcb.model.bean.CircleAsk;
import com.seltevan.hcb.model.bean.CircleBase;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.model.bean.CircleNormal;
import com.seltevan.hcb.model.bean.CircleShare;
import com.seltevan.hcb.model.bean.CircleVote;
import com.seltevan.hcb.model.bean.Comment;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.HtmlUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.widget.VoteOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleAdapter extends PagableAdapter{
	/**
	 * Colour strings for the coloured sections that bandAsk and bandAnswer pass to HtmlUtil: body
	 * text, user name and the fixed separator word.
	 */
	private static final String COLOR_CONTENT = "#292929";
	private static final String COLOR_NAME = "#5779b2";
	private static final String COLOR_THIRD = "#7C7C7C";
	/**
	 * Five ARGB fills over one colour with rising alpha, passed as a list to VoteOptions along
	 * with the vote's options.
	 */
	private final static String[] COLOR_VOTE = {"#203232BB","#403232BB","#603232BB","#803232BB","#A03232BB"};
	/**
	 * When the constructor gets a list, this is that same list, so appends, clears and removals
	 * here act on the caller's list too.
	 */
	private final List<CircleBox> data;
	private final HcbApp app = HcbApp.getSelf();
	private final CustomBitmap customBitmap = app.getCustomBitmap();
	/**
	 * One loader shared by every head render, single image, share image and image grid adapter
	 * made by this adapter.
	 */
	private final NetImageLoader imgLoader = new NetImageLoader();
	
	private final PraiseKeeper praiseKeeper = app.getPraiseKeeper();
	/**
	 * Set only while a praise request is pending; praise refuses new taps until a callback clears
	 * it, so this adapter runs at most one praise request at a time.
	 */
	private PraiseLoader praiseLoader;

	public CircleAdapter(Activity act, List<CircleBox> bodyList) {
		super(act);
		// A null list is replaced by a new empty one, so data is never null afterwards.
		if(bodyList==null)
			data = new ArrayList<CircleBox>();
		else 
			data = bodyList;
	}
	
	public void appendData(List<CircleBox> circles) {
		// A null argument is ignored without notifying; otherwise items go to the end,
		// onDataChange runs, and then the list is redrawn.
		if(circles!=null){
			data.addAll(circles);
			onDataChange();
			notifyDataSetChanged();
		}
	}
	
	public  void changeData(List<CircleBox> circles){
		// Clears first and then appends through appendData, so a null argument leaves the list
		// empty.
		data.clear();
		appendData(circles);
	}
	
	@Override
	protected int getRealCount() {
		return data.size();
	}
	
	/**
	 * Must exceed every value getItemViewType can return. Circle types go up to 10, and every
	 * other type takes 11, so 0..11 needs 12 slots.
	 */
	@Override
	public int getViewTypeCount() {
		return 12;
	}
	
	/**
	 * Only positive types from the base adapter are replaced by the circle type. Zero or negative
	 * values pass through unchanged. A circle type outside 1..10 becomes 11, the one slot of the
	 * rows that makeItemView's default branch builds for types it does not know.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		if(type>0){
			// Example: a base type 1 at a position whose circle type is "8" stays 8, while a
			// circle type of "12" becomes 11.
			type = getCircleType(position);
			if(type<1||type>10) type = 11;
		}
		return type;
	}
	
	private int getCircleType(int position) {
		// Parses the item's circle type string with Safer.parseInt; makeItemView and bandData both
		// switch on this same value, which keeps layout and binding matched.
		return Safer.parseInt(data.get(position).getCircleType());
	}
	
	@Override
	protected View makeItemView(int position) {
		// The base row and its Holder come first; each sub-layout builder then stores its own
		// views in that same Holder, so bandData can reach both parts through the row tag.
		View v = baseItem();
		Holder h = (Holder) v.getTag();
		ViewGroup box= (ViewGroup) v.findViewById(R.id.circle_box_stub);
		// Types 2, 4, 5 and 6 lie inside 1..10 but have no sub-layout here, so they get the
		// placeholder text; bandData binds no bean for them either.
		switch (getCircleType(position)) {
		case 1:
			box.addView(normalItem(h));
			break;
		case 3:
			box.addView(shareItem(h));
			break;
		case 7:
			box.addView(voteItem(h));
			break;
		case 8:
		case 9:
			// Types 8 and 9 share one layout; the flag is true for 8 and false for 9 and only
			// chooses the ask or answer icon.
			box.addView(askAnswerItem(h,9!=getCircleType(position)));
			break;
		case 10:
			box.addView(activeItem(h));
			break;
		default:
			TextView tv = defaultItem();
			tv.setText("Wow~ This is a new type!");
			box.addView(tv);
			break;
		} 
		return v;
	}

	private UserHeadRender makeUHRender() {
		// Each row gets its own head render, built on the shared loader and bitmap cache.
		return new UserHeadRender(act, imgLoader, customBitmap);
	}
	
	/* UI -- start*/
	
	class Holder{
		/**
		 * Position last bound to this row; the delete listener reads it at click time.
		 */
		int pos;
		TextView tvTime,tvPraise,tvComment,tvContent,btnDel;
		UserHeadRender uhRender;
		GridView vCmtList;
		/**
		 * bandImages shows imgSingel for a one-image list and the imgMulti grid for two or more.
		 */
		ImageView imgSingel;
		GridView imgMulti;
		
		// 分享
		View vTarget;
		/**
		 * Used by the share layout for the item title and by the ask and answer layout for the
		 * quoted answer or question.
		 */
		TextView tvSubContent;
		TextView tvPriceMarket;
		TextView tvPriceSale;
		/**
		 * Up to three share images; bandShare shows only as many as the list holds.
		 */
		ImageView[]  ivs = new ImageView[3];
		
		/**
		 * Only the ask and answer layout has this button.
		 */
		TextView btnAnswer;

		/**
		 * Only the activity layout has these views.
		 */
		TextView tvAddress,tvBeginTime,btnJoin;
		
		/**
		 * Only the vote layout has the option list.
		 */
		VoteOptions options;

	}
	
	private View baseItem() {
		View v = View.inflate(act, R.layout.cell_circle_base, null);
		Holder nh = new Holder();
		nh.uhRender = makeUHRender();
		nh.uhRender.setGroup(v.findViewById(R.id.circle_userhead));
		nh.tvTime = (TextView) v.findViewById(R.id.circle_time);
		nh.btnDel = (TextView) v.findViewById(R.id.circle_delete);
		nh.tvPraise = (TextView) v.findViewById(R.id.circle_praise);
		nh.tvComment = (TextView) v.findViewById(R.id.circle_comment);
		nh.vCmtList = (GridView) v.findViewById(R.id.circle_comments);
		// bandData finds the Holder through this tag and skips any row whose tag is null.
		v.setTag(nh);
		return v;
	}


	/**
	 * Each sub-layout builder sets just the Holder fields its layout has; bandData calls only the
	 * matching binder, and each binder touches only those fields.
	 */
	private View normalItem(Holder h) {
		View v = View.inflate(act, R.layout.circle_normal, null);
		h.tvContent = (TextView) v.findViewById(R.id.circle_content);
		h.imgSingel = (ImageView) v.findViewById(R.id.circle_img);
		h.imgMulti = (GridView) v.findViewById(R.id.circle_imgs);
		return v;
	}


	private View shareItem(Holder h) {
		View v = View.inflate(act, R.layout.circle_share, null);
		h.tvContent = (TextView) v.findViewById(R.id.circle_content);
		h.vTarget = v.findViewById(R.id.share_target);
		h.tvSubContent = (TextView) v.findViewById(R.id.sub_content);
		h.tvPriceSale = (TextView) v.findViewById(R.id.car_price);
		h.tvPriceMarket = (TextView) v.findViewById(R.id.car_price_market);
		h.ivs[0] = (ImageView) v.findViewById(R.id.car_image_0);
		h.ivs[1] = (ImageView) v.findViewById(R.id.car_image_1);
		h.ivs[2] = (ImageView) v.findViewById(R.id.car_image_2);
		return v;
	}
	

	private View askAnswerItem(Holder h,boolean isAsk) {
		View v = View.inflate(act, R.layout.circle_ask_answer, null);
		h.tvContent = (TextView) v.findViewById(R.id.circle_content);
		h.imgSingel = (ImageView) v.findViewById(R.id.circle_img);
		h.imgMulti = (GridView) v.findViewById(R.id.circle_imgs);
		h.btnAnswer = (TextView) v.findViewById(R.id.btn_answer);
		h.tvSubContent = (TextView) v.findViewById(R.id.sub_content);
		((ImageView)v.findViewById(R.id.icon_ask_answer)).setImageResource(isAsk?R.drawable.ask_icon:R.drawable.answer_icon);
		return v;
	}
	
	private View activeItem(Holder h) {
		View v = View.inflate(act, R.layout.circle_active, null);
		h.tvContent = (TextView) v.findViewById(R.id.circle_content);
		h.imgSingel = (ImageView) v.findViewById(R.id.circle_img);
		h.imgMulti = (GridView) v.findViewById(R.id.circle_imgs);
		h.tvAddress = (TextView) v.findViewById(R.id.act_address);
		h.tvBeginTime = (TextView) v.findViewById(R.id.act_begin_time);
		h.btnJoin = (TextView) v.findViewById(R.id.act_join);
		return v;
	}
	
	private View voteItem(Holder h) {
		View v = View.inflate(act, R.layout.circle_vote, null);
		h.tvContent = (TextView) v.findViewById(R.id.circle_content);
		h.imgSingel = (ImageView) v.findViewById(R.id.circle_img);
		h.imgMulti = (GridView) v.findViewById(R.id.circle_imgs);
		h.options = (VoteOptions) v.findViewById(R.id.vote_option_list);
		return v;
	}
	
	private TextView defaultItem() {
		TextView tv = new TextView(act);
		// Full width and a fixed 48 dp high, for the unknown-type placeholder.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FormatUtil.pixOfDip(48.0F)));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return tv;
	}
	/* UI -- end*/
	
	@Override
	protected void bandData(int position, View v, ViewGroup parent) {
		if(v.getTag()!=null){
			Holder h = (Holder) v.getTag();
			h.pos = position;
			// Binds by the same parsed type makeItemView used, so each binder finds the views it
			// expects.
			CircleBox box = data.get(position);
			CircleBase cb = null;
			switch (getCircleType(position)) {
			case 1:
				CircleNormal cn = box.getNormalNtc();
				bandNormal(h,cn);
				cb = cn;
				break;
			case 3:
				CircleShare cs = box.getShareNtc();
				bandShare(h,cs);
				cb = cs;
				break;
			case 7:
				CircleVote vote = box.getVoteNtc();
				bandVote(h,vote);
				cb = vote;
				break;
			case 8:
				CircleAsk ask = box.getAskNtc();
				bandAsk(h,ask);
				cb = ask;
				break;
			case 9:
				CircleAnswer answer = box.getAnswerNtc();
				bandAnswer(h,answer);
				cb = answer;
				break;
			case 10:
				CircleActive active = box.getActNtc();
				bandActive(h,active);
				cb = active;
				break;
			default:
				break;
			} 
			// Runs for every type; for unknown types cb stays null and bandBase skips the head
			// part.
			bandBase(h,cb);
		}
	}
	//head
	private void bandBase(final Holder h,final CircleBase cb) {
		// The praise and comment buttons keep item data in their tags because one listener
		// instance serves every row.
		if(cb!=null){
			h.uhRender.setUser(cb);
			// The delete button shows only on the current user's own items.
			if(app.isCurUser(cb.getUid())){
				h.btnDel.setVisibility(View.VISIBLE);
				h.btnDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads h.pos at click time rather than at bind time, so a recycled row
						// deletes the item it was last bound to.
						showNtcDelDialog(cb.getNid(), data.get(h.pos));
					}
				});
			}else{
				h.btnDel.setVisibility(View.GONE);
			}
			h.tvTime.setText(cb.getTimeStr());
			// The first draw takes state and count from NoticeOpUtil, while later redraws after a
			// tap go through refreshPraise and the praise keeper.
			setPraiseText(h.tvPraise,NoticeOpUtil.isPraised(cb),NoticeOpUtil.getPraiseCount(cb));
			// The praise listener reads the bean from this tag, and the praise callbacks compare
			// against it to see whether the view still shows the same item.
			h.tvPraise.setTag(cb);
			h.tvPraise.setOnClickListener(praiseListener);
			h.tvComment.setText(""+cb.getCounterComment());
			// cmtListener opens the comment editor for the nid stored here.
			h.tvComment.setTag(cb.getNid());
			h.tvComment.setOnClickListener(cmtListener);
			bandComments(h.vCmtList,cb.getComments());
		}
	}
	
	//normal
	private void bandNormal(Holder h, CircleNormal cn) {
		if (cn != null) {
			setTagableText(h.tvContent,cn.getContent(), cn.getTagList());
			bandImages(h, cn.getImgList());
		}
	}
	
	//share
	private void bandShare(Holder h, final CircleShare share) {
		if(share!=null){
			h.tvContent.setText(share.getShareTitle());
			h.tvSubContent.setText("      "+share.getTitle());
			// Prices are inserted as given into the "￥ %s 万" pattern; for example, a price of
			// "12.5" shows as "￥ 12.5 万".
			h.tvPriceSale.setText(String.format("￥ %s 万", share.getPrice()));
			h.tvPriceMarket.setText(String.format("￥ %s 万", share.getMarketPrice()));
			final ArrayList<String> imgs = share.getImgList();
			// All three are hidden first, so a recycled row shows none of the previous item's
			// images; below, each index shows only if the list is long enough.
			for(ImageView iv:h.ivs) iv.setVisibility(View.GONE);
			if(imgs != null){
				// Example: a list of two images shows ivs[0] and ivs[1], and ivs[2] stays hidden.
				if(imgs.size()>2){
					showCarImage(h.ivs[2], imgs, 2);
				}
				if(imgs.size()>1){
					h.ivs[1].setVisibility(View.VISIBLE);
					showCarImage(h.ivs[1], imgs, 1);
				}
				if(imgs.size()>0){
					h.ivs[0].setVisibility(View.VISIBLE);
					showCarImage(h.ivs[0], imgs, 0);
				}
				// The listener is set again on each bind, so it captures this share's source nid.
				h.vTarget.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivitySwitcher.jumpToNotice(act, share.getSrcNid());
					}
				});
			}else{
				// As in a new row, a share without an image list opens nothing.
				h.vTarget.setOnClickListener(null);
			}
		}
	}

	
	private void showCarImage(ImageView iv,final ArrayList<String> imgs,final int index) {
		// Shows iv, opens the whole list at index when tapped, and loads the image at that index.
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySwitcher.showBigPicture(act, imgs, index);
			}
		});
		fillImage(iv, imgs.get(index));
	}
	
	private void bandAsk(Holder h, CircleAsk ask) {
		if(ask!=null){
			setTagableText(h.tvContent,"      "+ask.getContent(), ask.getTagList());
			bandImages(h, ask.getImgList());
			final Answer answer = ask.getHotAnswer();
			// No hot answer, or one with an empty uid, counts as unanswered. The answer button
			// then replaces the quote, and either one opens the question by this nid through
			// answerListener.
			if(answer==null||StringUtil.isEmpty(answer.getUid())){
				h.tvSubContent.setVisibility(View.GONE);
				h.btnAnswer.setVisibility(View.VISIBLE);
				h.btnAnswer.setTag(ask.getNid());
				h.btnAnswer.setOnClickListener(answerListener);
			}else{
				h.btnAnswer.setVisibility(View.GONE);
				h.tvSubContent.setVisibility(View.VISIBLE);
				// The quote is built from three coloured sections (user name, the fixed "答："
				// separator and the answer text), which HtmlUtil.formatString joins into one
				// styled text.
				List<HtmlUtil.Section> list = new ArrayList<HtmlUtil.Section>(){
					private static final long serialVersionUID = 1L;
				{
					add(new HtmlUtil.Section(answer.getUsername()).setColor(COLOR_NAME));
					add(new HtmlUtil.Section(" 答： "). setColor(COLOR_THIRD));
					add(new HtmlUtil.Section(answer.getContent()). setColor(COLOR_CONTENT));
				}};
				h.tvSubContent.setText(HtmlUtil.formatString(list));
				h.tvSubContent.setTag(ask.getNid());
				h.tvSubContent.setOnClickListener(answerListener);
			}
		}
	}

	private void bandAnswer(Holder h, final CircleAnswer answer) {
		if(answer!=null){
			// Unlike the other types, the answer's own text is set plainly, with no tag rendering.
			h.tvContent.setText("      "+answer.getContent());
			bandImages(h, answer.getImgList());
			h.tvSubContent.setVisibility(View.VISIBLE);
			// "1" marks the original question as deleted. The sub-content then shows a fixed
			// string and opens nothing.
			if("1".equals(answer.getIsAskDeleted())){
				h.tvSubContent.setText(R.string.origin_ask_deleted);
				h.tvSubContent.setOnClickListener(null);
			}else{
				// Quotes the original question, and a tap opens it through its ask nid.
				List<HtmlUtil.Section> list = new ArrayList<HtmlUtil.Section>(){
					private static final long serialVersionUID = 1L;
				{
					add(new HtmlUtil.Section(answer.getAskUsername()).setColor(COLOR_NAME));
					add(new HtmlUtil.Section(" 问： "). setColor(COLOR_THIRD));
					add(new HtmlUtil.Section(answer.getAskContent()). setColor(COLOR_CONTENT));
				}};
				h.tvSubContent.setText(HtmlUtil.formatString(list));
				h.tvSubContent.setTag(answer.getAskNid());
				h.tvSubContent.setOnClickListener(answerListener);
			}
		}
	}

	
	private void bandVote(Holder h, CircleVote vote) {
		if(vote!=null){
			setTagableText(h.tvContent,vote.getContent(), vote.getTagList());
			bandImages(h, vote.getImgList());
			// VoteOptions gets the current uid, this vote's nid, and its options together with the
			// five fill colours.
			h.options.setUid(app.getUid())
			.setNid(vote.getNid())
			.setOptions(vote.getOptions(),Arrays.asList(COLOR_VOTE));
		}
	}
	
	

	private void bandActive(final Holder h, final CircleActive active) {
		if(active!=null){
			setTagableText(h.tvContent,active.getContent(), active.getTagList());
			bandImages(h, active.getImgList());
			// Address and city both come from the rich location; setActPlace handles the case
			// where it is missing.
			setActPlace(h.tvAddress, active);
			h.tvBeginTime.setText(act.getString(R.string.act_begin_time, active.getBeginTime()));
			// joinAct compares this tag when the request returns, to see whether the button still
			// shows the same activity.
			h.btnJoin.setTag(active);
			// "1" means the current user has already joined, so the button is disabled. joinAct
			// sets the same flag on success, and the joined state on the button if it still
			// shows this activity.
			if("1".equals(active.getIsJoin())){
				h.btnJoin.setEnabled(false);
				h.btnJoin.setText(R.string.act_joined);
			}else{
				h.btnJoin.setEnabled(true);
				h.btnJoin.setText(R.string.enroll);
				h.btnJoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button is passed along so that a later success can update it.
						dlgJoinAct(active,h.btnJoin);
					}
				});
			}
			
		}
	}

	private void setActPlace(TextView tvPlace, CircleActive active) {
		// Picks the rich location's address, or its city if the address is null, or an empty
		// string if neither is set, and fills the act_place format string with it.
		String place = null;
		if(active.getActRichLoc()!=null){
			place = active.getActRichLoc().getAddress();
			if(place==null) place = active.getActRichLoc().getCity();
		}
		if(place==null) place = "";
		tvPlace.setText(act.getString(R.string.act_place, place));
	}


	private void dlgJoinAct(final CircleActive active,final TextView btn) {
		// Casts act to FragmentActivity, as the comment and notice delete dialogs also do, so the
		// adapter needs one for these dialogs.
		new JoinActDlg().setSureListener(new JoinActDlg.SureListener() {
			@Override
			public void onSure(String name, String phone) {
				// The request body carries the activity nid plus the name and phone entered in the
				// dialog.
				joinAct(
				new JoinActOutBody().setNid(active.getNid())
				.setName(name).setPhone(phone),active,btn);
			}
		})
		.show(((FragmentActivity) act).getSupportFragmentManager(), "dlg_act");
	}

	private void joinAct(JoinActOutBody body,final CircleActive active,final TextView btn) {
		new JoinActLoader().join(body, new JoinActLoader.JoinReactor() {
			@Override
			public void onError(String code, String reason) {
				// On error only a toast shows; the bean and the button keep their state.
				ToastUtil.show(reason);
			}
			@Override
			public void succeed() {
				// The bean is marked even if the button now shows another item, so the next bind
				// of this activity shows it as joined.
				active.setIsJoin("1");
				if(btn.getTag()==active){
					btn.setEnabled(false);
					btn.setText("已参加");
				}
			}
		});
	}

	/**
	 * Reuses an existing comment adapter when the row is recycled, and tells it that its list
	 * changed. The click listener is replaced on every bind so it captures this item's list.
	 */
	private void bandComments(GridView vCmtList,final ArrayList<Comment> comments) {
		// A null or empty comment list hides the grid.
		if(ListUtil.isEmpty(comments)){
			vCmtList.setVisibility(View.GONE);
		}else{
			vCmtList.setVisibility(View.VISIBLE);
			// A recycled grid keeps its comment adapter, which only gets the new list.
			if(vCmtList.getAdapter()==null){
				InsideCmtAdapter cmtAdapter = new InsideCmtAdapter(comments);
				vCmtList.setAdapter(cmtAdapter);
			}else{
				InsideCmtAdapter cmtAdapter = ((InsideCmtAdapter)vCmtList.getAdapter());
				cmtAdapter.changeData(comments);
				cmtAdapter.notifyDataSetChanged();
			}
			vCmtList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// comments is the list captured at this bind, and position indexes into it
					// directly.
					final Comment cmt = comments.get(position);
					// The current user's own comments open the delete dialog, and other comments
					// open a reply.
					if(app.isCurUser(cmt.getUid())){
						showCmtDelDialog(view,comments,position);
					}else {
						reply(cmt);
					}
				}
            });
		}
		
	}


	private final OnClickListener praiseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The bean comes from the tag set in bandBase.
			praise((TextView) v,(CircleBase) v.getTag());
		}
	};

	
	private void praise(final TextView v,final CircleBase cb) {
		// While a request is pending, further taps on any row only show a toast.
		if(praiseLoader!=null){
			ToastUtil.show("点的好快呀！");
		}else{
			// The display flips at once from the current state, before the server answers.
			final boolean isPraised = NoticeOpUtil.isPraised(cb);
			refreshPraise(cb,v,!isPraised);
			final String nid = cb.getNid();
			praiseLoader = new PraiseLoader();
			praiseLoader.load(nid, PraiseLoader.PraiseType.praise, new PraiseLoader.LoadReactor() {
				@Override
				public void succeed(String bizCode) {
					praiseLoader = null;
					// A bizCode of "1" means praised; that state goes to the keeper as synced and
					// to the bean.
					boolean isInvoke = "1".equals(bizCode);
					praiseKeeper.praiseSync(nid, isInvoke);
					cb.setIsPraised(bizCode);
					// The optimistic toggle showed !isPraised, so a server result equal to the old
					// state means that guess was wrong and the display is redrawn to match the
					// server, if this view still shows the same item.
					if(isInvoke==isPraised&&cb==v.getTag()){
						refreshPraise(cb, v, isInvoke);
					}
				}
				@Override
				public void failed(String errCode, String desc) {
					praiseLoader = null;
					ToastUtil.show(desc);
					// On failure the pre-tap state is drawn again, if the view still shows this
					// bean.
					if(cb==v.getTag()){
						refreshPraise(cb, v, isPraised);
					}
				}
			});
		}
	}
	private void refreshPraise(final CircleBase cb,final TextView tv,final boolean isPraised) {
		// praiseUnsync supplies the count to show, given the nid, the state to draw and the bean's
		// parsed server count.
		setPraiseText(tv,isPraised,praiseKeeper.praiseUnsync(cb.getNid(), isPraised, Safer.parseInt(cb.getCounterPraise())));
	}
	
	protected void setPraiseText(TextView tv,boolean isInvoke, int count) {
		if(tv!=null){
			tv.setCompoundDrawablesWithIntrinsicBounds(isInvoke?R.drawable.btn_prs_small_h:R.drawable.btn_prs_small, 0, 0, 0);
			tv.setTextColor(act.getResources().getColor(isInvoke?R.color.cmt_praise_h:R.color.txt_second));
			// Negative counts show as 0; for example, -1 is shown as "0".
			tv.setText(count >= 0 ? String.valueOf(count) : "0");
		}
	}
	
	
	private final OnClickListener cmtListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the item nid set in bandBase.
			ActivitySwitcher.showCommentEditor(act, (String)v.getTag());
		}
	};
	
	protected void reply(Comment comment) {
		// Opens the editor on the comment's nid with a prefix made of "回复", the user name and a
		// colon.
		ActivitySwitcher.showCommentEditor(act, comment.getNid(),"回复"+comment.getUsername()+":");
	}
	
	
	protected void showCmtDelDialog(final View v,final List<Comment> comments,final int position) {
		// Only the dialog's sure button goes on to the network delete.
		new ConfirmDialog().setDesc(act.getString(R.string.tip_delcmt))
		.setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				deleteComment(v,comments,position);
			}
		})
		.show(((FragmentActivity) act).getSupportFragmentManager(), "del-comment");
	}

	/**
	 * The position is fixed when the dialog opens. On success that comment is removed from the list,
	 * the tapped cell is hidden and the rows are bound again, which redraws the comments.
	 */
	protected void deleteComment(final View view,final List<Comment> comments,final int position) {
		// The comment object is fetched before the request and later removed as an object, not by
		// index.
		final Comment cmt = comments.get(position);
		new NoticeDeletor().delete(cmt.getNid(), new NoticeDeletor.DeleteReactor() {
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
			}
			@Override
			public void succeed() {
				ToastUtil.show(act.getString(R.string.delete)+act.getString(R.string.succeed));
				comments.remove(cmt);
				// view is the tapped comment cell.
				view.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		});
	}
	
	private final OnClickListener answerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the question nid set in bandAsk or bandAnswer.
			answer((String)v.getTag());
		}
	};
	
	protected void answer(String askId) {
		Bundle bundle = new Bundle();
		// NoticeDetailAsk receives the question id under "key_nid".
		bundle.putString("key_nid", askId);
		ActivitySwitcher.startFragment(act,NoticeDetailAsk.class, bundle);
	}

	private void bandImages(Holder h,final ArrayList<String> imgs) {
		// Null or empty hides both views, one image uses the single view, and two or more use the
		// grid.
		if(ListUtil.isEmpty(imgs)){
			h.imgSingel.setVisibility(View.GONE);
			h.imgMulti.setVisibility(View.GONE);
		}else if(imgs.size() == 1){
			h.imgSingel.setVisibility(View.VISIBLE);
			h.imgMulti.setVisibility(View.GONE);
			h.imgSingel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivitySwitcher.showBigPicture(act, imgs, 0);
				}
			});
			fillImage(h.imgSingel, imgs.get(0));
		}else{
			h.imgSingel.setVisibility(View.GONE);
			h.imgMulti.setVisibility(View.VISIBLE);
			// Grid taps open the whole list at the tapped position.
			h.imgMulti.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ActivitySwitcher.showBigPicture(act, imgs, position);
				}
			});
			// A recycled grid keeps its adapter and only receives the new list.
			if(h.imgMulti.getAdapter()==null){
				CircleImgAdapter imgAdapter = new CircleImgAdapter(imgLoader);
				imgAdapter.changeData(imgs);
				h.imgMulti.setAdapter(imgAdapter);
			}else{
				CircleImgAdapter imgAdapter = (CircleImgAdapter) h.imgMulti.getAdapter();
				imgAdapter.changeData(imgs);
			}
		}
		
	}

	private void setTagableText(final TextView tv, String text,ArrayList<String> tagList) {
		// Empty text hides the view.
		if (StringUtil.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			if(ListUtil.isEmpty(tagList)){
				tv.setText(text);
			}else{
				// TagsRendHelper renders the tagged text. A tapped tag opens TagedCircle for that
				// tag, and a tap off any tag (tag null) is passed on as a click on the text's
				// parent.
				TagsRendHelper.setTagText(tv, text, tagList,new TagsRendHelper.TagTextListener() {
					@Override
					public void onPartClick(String tag) {
						if(tag!=null){
							Bundle b = new Bundle();
							b.putString("extra_tag", tag);
							ActivitySwitcher.startFragment(act, TagedCircle.class,b);
						}else {
							((View)tv.getParent()).performClick();
						}
					}
				});
			}
			
		}
	}
	
	/**
	 * Shows the stub image and loads url into iv, unless iv is already tagged with that url.
	 */
	private void fillImage(final ImageView iv, final String url) {
		// A view already tagged with url is left as it is; a null url only resets the view to the
		// stub image.
		if(iv!=null&& (url==null || !url.equals(iv.getTag()))){
			iv.setImageResource(R.drawable.stub_image);
			if(url!=null){
				iv.setTag(url);
				imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
					@Override
					public void onResult(Bitmap bitmap) throws Exception {
						// The tag is checked again because a recycled view may have been given
						// another url during the load.
						if(url.equals(iv.getTag())){
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		}
	}
	

	private void showNtcDelDialog(final String nid,final CircleBox box) {
		// Same confirm flow as comment deletion, but with the notice tip text.
		new ConfirmDialog().setDesc(act.getString(R.string.tip_delntc))
		.setSureListener(new ConfirmDialog.SureListener() {
			@Override
			public void onSure() {
				deleteNotice(nid,box);
			}
		})
		.show(((FragmentActivity) act).getSupportFragmentManager(), "del-comment");
	}
	
	/**
	 * box is the item whose delete button was tapped; it is removed as such, since the list may
	 * have changed before the answer.
	 */
	private void deleteNotice(final String nid,final CircleBox box){
		// On error only a toast shows, and the item stays in the list.
		new NoticeDeletor().delete(nid, new NoticeDeletor.DeleteReactor() {
			
			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
			}
			
			@Override
			public void succeed() {
				data.remove(box);
				notifyDataSetChanged();
			}
		});
	}
}
