/*
 * An adapter that lists answer notices. Each row shows the user head, the answer text, the time, a
 * praise count and a comment count. A tap on praise flips the row at once, through PraiseKeeper's
 * unsynced count, then sends a PraiseLoader request. The server's reply either confirms the flip,
 * corrects it or reverts it. Only one praise request may run at a time; a tap during a pending
 * request only shows a toast. A tap on the comment count opens the comment editor for that
 * answer's nid.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {

    private final Activity           act;
    private final AbsImgLoader       imgLoader;
    private final CustomBitmap       customBitmap;
    private final PraiseKeeper       praiseKeeper;
    private PraiseLoader             praiseLoader;
    private List<Notice>             data;
    /**
     * One listener is shared by all rows. It finds its notice through the tag that bandData sets
     * on the praise view.
     */
    private final View.OnClickListener praiseListener = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            praise((TextView) v, (Notice) v.getTag());
                                                        }
                                                    };
    /**
     * The comment view's tag holds the answer's nid, which is passed to the comment editor.
     */
    private final View.OnClickListener cmtListener    = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ActivitySwitcher.showCommentEditor(act, (String) v.getTag());
                                                        }
                                                    };

    public AnswerAdapter(Activity act, AbsImgLoader imgLoader) {
        this.act = act;
        this.imgLoader = imgLoader;
        HcbApp app = (HcbApp) act.getApplication();
        this.customBitmap = app.getCustomBitmap();
        this.praiseKeeper = app.getPraiseKeeper();
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up after the
     * next notify.
     */
    public void changeData(ArrayList<Notice> answers) {
        this.data = answers;
        notifyDataSetChanged();
    }

    /**
     * Unlike insert, add does not call notifyDataSetChanged. The caller must refresh the list
     * afterwards.
     */
    public void add(Notice ntc) {
        if (data == null) data = new ArrayList<Notice>();
        data.add(ntc);
    }

    public void insert(int index, Notice ntc) {
        if (data == null) {
            data = new ArrayList<Notice>();
            data.add(ntc);
        } else {
            // The index is clamped. With 3 items, index 7 appends at position 3 and index -2
            // inserts at the front.
            if (index >= data.size()) data.add(ntc);
            else if (index < 0) data.add(0, ntc);
            else data.add(index, ntc);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView != null) {
            // A recycled view carries the Holder it was given when it was inflated, so no lookup
            // is repeated.
            h = (Holder) convertView.getTag();
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer, parent, false);
            h = new Holder();

            h.uhRender.setGroup(v.findViewById(R.id.circle_userhead));
            h.tvContent = (TextView) v.findViewById(R.id.answer_content);
            h.tvTime = (TextView) v.findViewById(R.id.circle_time);
            h.tvPraise = (TextView) v.findViewById(R.id.circle_praise);
            h.tvComment = (TextView) v.findViewById(R.id.circle_comment);

            v.setTag(h);
            convertView = v;
        }

        bandData(h, position);

        return convertView;
    }

    private void bandData(Holder h, int position) {
        h.pos = position;

        Notice answer = data.get(position);
        h.uhRender.setUser(answer);
        h.tvContent.setText("答：" + answer.getContent());
        h.tvTime.setText(answer.getTimeStr());

        // The initial praise state and count come from NoticeOpUtil. Later redraws go through
        // refreshPraise and PraiseKeeper.
        setPraiseText(h.tvPraise, NoticeOpUtil.isPraised(answer), NoticeOpUtil.getPraiseCount(answer));
        h.tvPraise.setTag(answer);
        h.tvPraise.setOnClickListener(praiseListener);

        // The comment count is turned into text by concatenation, so a number is never passed to
        // setText as a resource id.
        h.tvComment.setText("" + answer.getCounterComment());
        h.tvComment.setTag(answer.getNid());
        h.tvComment.setOnClickListener(cmtListener);
    }

    private void praise(final TextView v, final Notice ntc) {
        // praiseLoader stays non-null while a request is pending. Both callbacks reset it, which
        // ends the block on new taps.
        if (praiseLoader != null) {
            ToastUtil.show("点的好快呀！");
        } else {
            final boolean isPraised = NoticeOpUtil.isPraised(ntc);
            // This is an optimistic flip. The pre-click state is kept in isPraised so the
            // callbacks can compare against it or restore it.
            refreshPraise(ntc, v, !isPraised);
            final String nid = ntc.getNid();
            praiseLoader = new PraiseLoader();
            // The same praise type is sent whether the user is praising or taking a praise back.
            // The reply's bizCode gives the resulting state.
            praiseLoader.load(nid, PraiseLoader.PraiseType.praise, new PraiseLoader.LoadReactor() {
                @Override
                public void succeed(String bizCode) {
                    praiseLoader = null;
                    // Only the code "1" counts as praised, and any other code means not praised.
                    // For example, a click on an unpraised answer that gets back "0" has isInvoke
                    // false, which equals isPraised, so the row is redrawn as not praised.
                    boolean isInvoke = "1".equals(bizCode);
                    praiseKeeper.praiseSync(nid, isInvoke);
                    ntc.setIsPraised(bizCode);
                    // The redraw happens only when the server state equals the pre-click state,
                    // meaning the flip was wrong. Otherwise the flip already shows the result.
                    // As in failed, a recycled row that now shows another answer is left alone.
                    if (isInvoke == isPraised && ntc == v.getTag()) { // 如果Click前后操作相同
                        refreshPraise(ntc, v, isInvoke);
                    }
                }

                @Override
                public void failed(String errCode, String desc) {
                    praiseLoader = null;
                    ToastUtil.show(desc);
                    // On failure the row is restored to its pre-click state, but only if the row
                    // still shows this notice.
                    if (ntc == v.getTag()) {
                        refreshPraise(ntc, v, isPraised);
                    }
                }
            });
        }
    }

    private void refreshPraise(Notice ntc, TextView tv, boolean isPraised) {
        // The displayed count is whatever praiseKeeper.praiseUnsync returns for this nid, given
        // the wanted state and the notice's parsed praise counter.
        setPraiseText(tv, isPraised, praiseKeeper.praiseUnsync(ntc.getNid(), isPraised, Safer.parseInt(ntc.getCounterPraise())));
    }

    protected void setPraiseText(TextView tv, boolean isInvoke, int count) {
        if (tv != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(isInvoke ? R.drawable.btn_prs_small_h : R.drawable.btn_prs_small, 0, 0, 0);
            tv.setTextColor(act.getResources().getColor(isInvoke ? R.color.cmt_praise_h : R.color.txt_second));
            // A negative count is shown as "0".
            tv.setText(count >= 0 ? String.valueOf(count) : "0");
        }
    }

    class Holder {
        TextView   tvContent, tvTime, tvPraise, tvComment;
        /**
         * Each Holder creates its own UserHeadRender, which is bound to the row's head view once
         * and reused for every notice the row later shows.
         */
        UserHeadRender uhRender = new UserHeadRender(act, imgLoader, customBitmap);
        int        pos;
    }

}
