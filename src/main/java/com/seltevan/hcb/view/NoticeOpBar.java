/*
 * A horizontal bar of five equal-width tabs (follow, share, comment, worth, worthless) acts on the
 * Notice passed to setNotice, which rebuilds the tabs and paints each one from the notice's flags
 * and counters. Every tab uses one shared click listener that reads the tab index from the
 * container's tag, requires login for each tab except share, and dispatches the action. Follow and
 * worth/worthless changes are optimistic: the tab is repainted first, only one request of each
 * kind runs at a time, and the reply writes the notice fields and DBNoticeHelper. The bar is
 * repainted only if it still shows the same notice.
 */
package com.seltevan.hcb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevan.hcb.Preferences;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.NoticeOpUtil;
import com.seltevan.hcb.biz.ShareHelper;
import com.seltevan.hcb.db.DBNoticeHelper;
import com.seltevan.hcb.loader.FollowLoader;
import com.seltevan.hcb.loader.PraiseLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeOpBar extends LinearLayout {

    private static final Logger LOG = LoggerFactory.getLogger(NoticeOpBar.class);

    /**
     * FOLLOW, SHARE, COMMENT, WORTH and WORTHLESS are tab indices, in the same order as txtResId,
     * the columns of tabImgId and the container tags.
     */
    private static final int FOLLOW = 0;

    private static final int COMMENT = 2;
    /**
     * INVOKED selects the highlighted colour in txtClrId.
     */
    private static final int INVOKED = 1;

    private static final int SHARE = 1;
    /**
     * NORMAL selects the first row of tabImgId and the first colour of txtClrId.
     */
    private static final int NORMAL = 0;

    private static final int WORTHLESS = 4;
    private static final int WORTH = 3;
    /**
     * HIGHLIGHT selects the second image row of tabImgId. Like CANCELED, it is also written as a
     * string flag into the notice's worth and worthless fields.
     */
    private static final int HIGHLIGHT = 1;
    private static final int CANCELED = 0;

    private static final int STATE_CHANGED = 2;

    /**
     * 如果需要自定义文字属性， 尝试使用以下两个属性名称。
     */
    private static final int[] ATTRS = new int[] { android.R.attr.textSize, android.R.attr.textColor };

    /**
     * 设置字体大小 (px; 11sp unless the layout sets one)
     */
    private float tabTextSize = 11;

    /**
     * 设置字体颜色
     */
    private ColorStateList tabTextColorStateList = null;

    /** 各标签的背景资源 **/
    private int[] tabBgResId = new int[5];
    /***关注 分享 评论 赞 踩   按钮的文字**/
    private int[] txtResId = { R.string.follow_notice, R.string.share, R.string.comment, R.string.worth,
            R.string.worthless };
    /** 正常资源 --> 选中资源 **/
    private int[][] tabImgId = {
            { R.drawable.btn_follow_notice, R.drawable.btn_share, R.drawable.btn_comment,
                    R.drawable.btn_worth, R.drawable.btn_worthless },
            { R.drawable.btn_follow_notice_pre, R.drawable.btn_share_pre, R.drawable.btn_comment_pre,
                    R.drawable.btn_worth_pre, R.drawable.btn_worthless_pre },

    };
    /**
     * Index 0 is the normal text colour, unless the layout sets textColor; index 1 the highlighted one.
     */
    private int[] txtClrId = { R.color.black, R.color.txt_orange };

    /**
     * ops holds the label views and container their clickable parent cells, one pair per tab
     * index; both arrays are refilled on every non-null setNotice.
     */
    private TextView[] ops = new TextView[5];
    private View[] container = new View[5];

    private Notice notice;

    private DBNoticeHelper dbHelper;

    private FollowLoader followLoader;
    private PraiseLoader praiseLoader;

    /**
     * Text size and colour are read by their positions in ATTRS (0 is size, 1 is colour). Only the
     * first three tab backgrounds come from the custom styleable, so tabs 3 and 4 keep resource id
     * 0.
     */
    public NoticeOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        // 获取用户的设置
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The fallback converts the 11sp default to pixels, so tabTextSize is in pixels either
        // way, which is why createOpView applies it with COMPLEX_UNIT_PX.
        tabTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize,
                context.getResources().getDisplayMetrics()));
        tabTextColorStateList = a.getColorStateList(1);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.NoticeOpBar);
        // 前三个TAB的背景
        tabBgResId[0] = a.getResourceId(R.styleable.NoticeOpBar_tabBg0, 0);
        tabBgResId[1] = a.getResourceId(R.styleable.NoticeOpBar_tabBg1, 0);
        tabBgResId[2] = a.getResourceId(R.styleable.NoticeOpBar_tabBg2, 0);
        a.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

    }

    public NoticeOpBar(Context context) {
        this(context, null);
    }

    /**
     * Fetched lazily on the first non-null notice; the follow and worth reply handlers use it to
     * write results to the database.
     */
    private void initDepend() {
        if (dbHelper == null) {
            dbHelper = DBNoticeHelper.getInstance(getContext());
        }
    }

    private void addSubViews() {
        for (int i = 0; i < ops.length; i++) {
            ops[i] = createOpView();
            ops[i].setText(txtResId[i]);
            ops[i].setCompoundDrawablesWithIntrinsicBounds(tabImgId[NORMAL][i], 0, 0, 0);

            container[i] = createContainer(ops[i]);
            // For tabs 3 and 4 this is resource id 0, which clears any background.
            container[i].setBackgroundResource(tabBgResId[i]);
            // The tag is the tab index that opListener reads back to choose the action.
            container[i].setTag(i);

            addView(container[i]);
        }
    }

    private View createContainer(TextView tv) {
        RelativeLayout container = new RelativeLayout(getContext());
        // Zero width with weight 1 gives the five cells equal shares of the bar's width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        container.setLayoutParams(params);

        container.addView(tv);
        container.setOnClickListener(opListener);

        return container;
    }

    private TextView createOpView() {
        TextView v = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The label takes on the cell's pressed and other states, so a colour state list reacts to
        // taps anywhere in the cell.
        v.setDuplicateParentStateEnabled(true);
        v.setLayoutParams(params);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        if (tabTextColorStateList != null) v.setTextColor(tabTextColorStateList);
        else v.setTextColor(getResources().getColor(txtClrId[NORMAL]));
        v.setGravity(Gravity.CENTER);
        v.setCompoundDrawablePadding(FormatUtil.pixOfDip(2));

        return v;
    }

    /**
     * Repaints one tab. highlight picks the image row. The colour is the custom state list when
     * the tab is not highlighted, otherwise a resource colour from txtClrId. A positive count
     * replaces the label with the number; zero or a negative count shows the label text instead.
     */
    private void refreshTab(int index, boolean highlight, int count) {
        ops[index]
                .setCompoundDrawablesWithIntrinsicBounds(tabImgId[highlight ? HIGHLIGHT : NORMAL][index], 0, 0, 0);
        if (!highlight && tabTextColorStateList != null) ops[index].setTextColor(tabTextColorStateList);
        else ops[index].setTextColor(getResources().getColor(txtClrId[highlight ? INVOKED : NORMAL]));
        if (count > 0) {
            ops[index].setText(String.valueOf(count));
        } else {
            ops[index].setText(txtResId[index]);
        }
    }

    private void refreshComment() {
        refreshTab(COMMENT, NoticeOpUtil.isCommented(notice), notice.getCounterComment());
    }

    private void setFollow(boolean isFollowed) {
        // Follow passes a count of 0, so its tab always shows the label.
        refreshTab(FOLLOW, isFollowed, 0);
    }

    private void refreshWorth() {
        refreshTab(WORTH, NoticeOpUtil.isWorth(notice), notice.getCounterWorth());
    }

    private void refreshWorthless() {
        refreshTab(WORTHLESS, NoticeOpUtil.isWorthless(notice), notice.getCounterWorthless());
    }

    public void setNotice(Notice notice) {
        // All tabs are discarded and recreated on each call; a null notice leaves the bar with no
        // tabs at all.
        removeAllViews();
        this.notice = notice;

        if (null != notice) {
            addSubViews();
            initDepend();
            setFollow(NoticeOpUtil.isFollowed(notice));
            refreshComment();
            refreshWorth();
            refreshWorthless();
        }
    }

    private OnClickListener opListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null == notice) {
                return;
            }

            // The tag set in addSubViews is the tab index, compared with the tab constants in the
            // switch below.
            int idx = (Integer) v.getTag();
            if (needLogin(idx) && (!Preferences.hasLoginInfo(getContext()))) {
                ToastUtil.show(getResources().getString(R.string.tip_need_login));
            } else {
                switch (idx) {
                case FOLLOW: {
                    followNotice();
                    break;
                }
                case SHARE: {
                    // The context is cast to Activity here and for the comment editor, so the bar
                    // needs an Activity context for these taps.
                    ShareHelper.shareNotice((Activity) getContext(), notice);
                    break;
                }
                case COMMENT: {
                    ActivitySwitcher.showCommentEditor((Activity) getContext(), notice.getNid());
                    break;
                }
                case WORTH: {
                    operateWorth(PraiseLoader.PraiseType.worth);
                    break;
                }
                case WORTHLESS: {
                    operateWorth(PraiseLoader.PraiseType.worthless);
                    break;
                }
                }
            }
        }

    };

    protected boolean needLogin(int idx) {
        return (SHARE != idx);
    }

    /**
     * A tap while a follow request is pending is ignored. The tab flips at once. opNotice keeps
     * the notice the request was made for, so a reply that arrives after setNotice has switched
     * notices still updates that notice and the database but leaves the bar alone.
     */
    protected void followNotice() {
        if (null == followLoader) {
            final boolean originFollow = NoticeOpUtil.isFollowed(notice);
            setFollow(!originFollow);

            followLoader = new FollowLoader();
            final Notice opNotice = notice;
            followLoader.followNotice(opNotice.getNid(), new FollowLoader.FollowReactor() {

                @Override
                public void succeed(boolean isFollowed) {
                    followLoader = null;
                    if (opNotice == notice) {
                        setFollow(isFollowed);
                    }
                    opNotice.setFollowed(NoticeOpUtil.intStrOfBoolean(isFollowed));
                    dbHelper.updateFollow(opNotice.getNid(), isFollowed);
                }

                @Override
                public void onError(String errCode, String desc) {
                    followLoader = null;
                    if (opNotice == notice) {
                        // The notice's followed field is not changed until a successful reply, so
                        // only the tab needs restoring to originFollow.
                        setFollow(originFollow);

                        ToastUtil.show(desc);
                    }
                }
            });
        }
    }

    private void operateWorth(final PraiseLoader.PraiseType type) {
        // Only one worth/worthless request may run at a time; a second tap while one is pending
        // just shows a toast.
        if (null != praiseLoader) {
            ToastUtil.show("点的好快呀！");
        } else {
            if (type.equals(PraiseLoader.PraiseType.worth)) {
                preWorth();
            } else {
                preWorthless();
            }

            praiseLoader = new PraiseLoader();
            final Notice opNotice = notice;
            praiseLoader.load(opNotice.getNid(), type, new PraiseLoader.LoadReactor() {

                public void succeed(String resCode) {
                    praiseLoader = null;

                    // The reply code chooses the outcome in worthSucceed or unWorthSucceed: 0 is
                    // cancelled, 1 is set, and 2 means switched from the opposite vote. Any other
                    // value leaves the notice unchanged.
                    int realResCode = Integer.parseInt(resCode);
                    if (type.equals(PraiseLoader.PraiseType.worth)) {
                        worthSucceed(opNotice, realResCode);
                    } else {
                        unWorthSucceed(opNotice, realResCode);
                    }
                    // Repainting from the notice replaces the counts shown by preWorth or
                    // preWorthless with the stored values.
                    if (opNotice == notice) {
                        refreshWorth();
                        refreshWorthless();
                    }
                }

                public void failed(String errCode, String errMsg) {
                    praiseLoader = null;

                    // The notice was not changed, so repainting from it undoes the optimistic
                    // display.
                    if (opNotice == notice) {
                        ToastUtil.show(errMsg);
                        refreshWorth();
                        refreshWorthless();
                    }
                }
            });
        }
    }

    /*** 赞：先行刷新界面 ****/
    private void preWorth() {
        // The notice itself is not changed here; the counts are for display only. For example,
        // with 5 worth and not yet worthed, the worth tab turns highlighted and shows 6.
        boolean originValue = NoticeOpUtil.isWorth(notice);
        final boolean opValue = !originValue;

        // set
        refreshTab(WORTH, opValue, (opValue ? 1 : -1) + notice.getCounterWorth());

        boolean originOtherValue = NoticeOpUtil.isWorthless(notice);
        // Setting worth while worthless is set also shows worthless as cleared: with 3 worthless,
        // that tab shows 2 and is not highlighted.
        if (opValue && originOtherValue) {
            refreshTab(WORTHLESS, !originOtherValue, notice.getCounterWorthless()
                    + (!originOtherValue ? 1 : -1));
        }
    }

    /*** 踩：先行刷新界面 ****/
    private void preWorthless() {
        // This mirrors preWorth. Toggling worthless on with 0 worthless shows 1 highlighted.
        // Toggling it off from 1 gives 0, which refreshTab renders as the label.
        boolean originValue = NoticeOpUtil.isWorthless(notice);
        final boolean opValue = !originValue;

        // set
        refreshTab(WORTHLESS, opValue, (opValue ? 1 : -1) + notice.getCounterWorthless());

        boolean originOtherValue = NoticeOpUtil.isWorth(notice);
        // The worth tab drops by one and loses its highlight only when worthless is being set and
        // worth was set.
        if (opValue && originOtherValue) {
            refreshTab(WORTH, !originOtherValue, notice.getCounterWorth()
                    + (!originOtherValue ? 1 : -1));
        }
    }

    /*** 赞 处理返回 ****/
    private void worthSucceed(Notice opNotice, int realResCode) {
        // Flags are stored as the string of HIGHLIGHT or CANCELED, then updateWorthInfo applies
        // the matching counter offsets and saves the result.
        switch (realResCode) {
        case 0: // 取消赞
            opNotice.setWorth(String.valueOf(CANCELED));
            updateWorthInfo(opNotice, -1, 0);
            break;
        case 1:// 赞
            opNotice.setWorth(String.valueOf(HIGHLIGHT));
            updateWorthInfo(opNotice, 1, 0);
            break;
        case 2:// 由踩改为赞
            opNotice.setWorth(String.valueOf(HIGHLIGHT));
            opNotice.setWorthless(String.valueOf(CANCELED));
            updateWorthInfo(opNotice, 1, -1);
            break;
        default:
            break;
        }
    }

    /*** 踩 处理返回 ****/
    private void unWorthSucceed(Notice opNotice, int realResCode) {
        switch (realResCode) {
        case 0: // 取消踩
            opNotice.setWorthless(String.valueOf(CANCELED));
            updateWorthInfo(opNotice, 0, -1);
            break;
        case 1: // 踩
            opNotice.setWorthless(String.valueOf(HIGHLIGHT));
            updateWorthInfo(opNotice, 0, 1);
            break;
        case 2: // 由赞改为踩
            opNotice.setWorthless(String.valueOf(HIGHLIGHT));
            opNotice.setWorth(String.valueOf(CANCELED));
            updateWorthInfo(opNotice, -1, 1);
            break;
        default:
            break;
        }
    }

    /**
     * Adds the offsets to the notice's counters, then saves both flags and both counters together
     * through WorthData. For example, code 2 from a worth request turns 4 worth and 2 worthless
     * into 5 and 1.
     */
    protected void updateWorthInfo(Notice opNotice, int worthOffset, int worthLessOffset) {
        opNotice.setCounterWorthless(opNotice.getCounterWorthless() + worthLessOffset);
        opNotice.setCounterWorth(opNotice.getCounterWorth() + worthOffset);
        dbHelper.updateWorth(
                opNotice.getNid(),
                new DBNoticeHelper.WorthData().setIsWorth(opNotice.isWorth())
                        .setCountWorth(opNotice.getCounterWorth())
                        .setIsWorthless(opNotice.isWorthless())
                        .setCountWorthless(opNotice.getCounterWorthless()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
