/*
 * Builds a vertical list of tappable vote options separated by one-pixel dividers, and swaps them
 * for result bars once the current user has voted. setOptions rebuilds the rows and checks whether
 * the uid is already among an option's voters; if so, it shows the results at once without
 * animation. A tap uploads the vote for the nid. On success, the option's count, its voter list
 * and every percentage are updated in place, and the results animate in.
 */
package com.seltevan.hcb.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.loader.VoteUploader;
import com.seltevan.hcb.model.bean.VoteOption;
import com.seltevan.hcb.utils.ScreenUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 投票选项控件
 */
public class VoteOptions extends LinearLayout implements View.OnClickListener {

	private String uid;
	private List<VoteOption> opts;
	/**
	 * True while results are shown; it guards setChosen so the dividers are removed only once, and
	 * both setOptions and reset clear it.
	 */
	private boolean voted;

	/**
	 * Indices into txtColors that pick the title and percent text colour for each state.
	 */
	private final static int UNVOTE = 0;
	private final static int VOTED = 1;
	private final static int MYVOTE = 2;

	private final int[] txtColors = { R.color.tag_color,
			R.color.voted_color_second, R.color.txt_voted };

	private final static int ANIM_DURATION = 500;
	/**
	 * Both are static, so every VoteOptions shares them: each constructor overwrites maxLen and
	 * each setChosen overwrites factor.
	 */
	private static float factor;
	private static int maxLen;

	private String nid;
	private List<String> colors;

	private final static int ANIM_TIMER = 50;

	public VoteOptions(Context context) {
		this(context, null);
	}

	public VoteOptions(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteOptions(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		// On a 1080-pixel-wide screen this gives 864, the width of the longest result bar.
		maxLen = (int) (ScreenUtil.getScreenWidth(context) * 0.80f);
	}

	public VoteOptions setUid(String uid) {
		this.uid = uid;
		return this;
	}

	/**
	 * Call setUid first, because the check for an existing vote reads uid; colors must hold an
	 * entry for every option index, since setChosen reads colors.get(i) for each row.
	 */
	public VoteOptions setOptions(List<VoteOption> opts, List<String> colors) {
		this.opts = opts;
		this.colors = colors;

		removeAllViews();
		voted = false;
		if (opts != null) {
			initOptions();
		}
		// A vote found here shows the results immediately, without animation.
		int myVote = getVotedIdx();
		if (myVote >= 0)
			setChosen(myVote, false);
		return this;
	}

	public VoteOptions setNid(String nid) {
		this.nid = nid;
		return this;
	}

	/**
	 * Shows results in place of the buttons: drops the dividers, disables further clicks and sizes
	 * each bar relative to the largest percentage. Once shown, later calls do nothing until
	 * setOptions or reset.
	 */
	private void setChosen(int index, boolean anim) {
		if (opts != null && !voted) {
			voted = true;
			// factor makes the top percentage fill maxLen: with 60, 30 and 10 percent and maxLen
			// 800, factor is 100/60 and the bars come out at about 800, 400 and 133 pixels.
			factor = 100f / maxPercent(opts);

			// dividers sit at the even child indices; remove them from the end
			for (int i = opts.size() * 2; i >= 0; i = i - 2) {
				// Removing the higher indices first keeps the remaining even indices valid;
				// afterwards option i is child i, which the next loop relies on.
				removeViewAt(i);
			}
			for (int i = 0; i < opts.size(); i++) {
				boolean isChosen = i == index;
				VoteItemView child = (VoteItemView) getChildAt(i);
				// Clearing the listener stops a second vote from being cast on the results view.
				child.setOnClickListener(null);
				child.showVoted(isChosen, colors.get(i), anim);
			}
		}
	}

	/**
	 * Sorts the parsed percentages and takes the last one, the largest; opts must be non-empty or
	 * the index is out of range.
	 */
	private float maxPercent(List<VoteOption> opts) {
		int[] sortOption = new int[opts.size()];
		for (int i = 0; i < opts.size(); i++) {
			sortOption[i] = parsePercent(opts.get(i));
		}
		Arrays.sort(sortOption);
		return sortOption[sortOption.length - 1];
	}

	private static int parsePercent(VoteOption option) {
		return Safer.parseInt(option.getVotePercent());
	}

	/**
	 * Returns the index of the first option whose voter list contains uid, or -1 when opts is null
	 * or no list contains it.
	 */
	private int getVotedIdx() {
		if (opts != null) {
			for (int i = 0; i < opts.size(); i++) {
				List<String> voterUids = opts.get(i).getVoteUids();
				if (voterUids != null && voterUids.contains(uid))
					return i;
			}
		}
		return -1;
	}

	/**
	 * The children end up as divider, option, divider, ..., option, divider, so n options give
	 * 2n+1 views; each row's tag is its index, which onClick reads back.
	 */
	private void initOptions() {
		addView(makeDivider());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getContext()
						.getResources().getDimensionPixelSize(
								R.dimen.vote_item_h));
		lp.weight = 1;
		for (int i = 0; i < opts.size(); i++) {
			VoteOption opt = opts.get(i);
			VoteItemView item = new VoteItemView(getContext(), opt);
			item.setLayoutParams(lp);
			addView(item);
			addView(makeDivider());
			item.setTag(i);
			item.setOnClickListener(this);
		}
	}

	private View makeDivider() {
		TextView divider = new TextView(getContext());
		LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setBackgroundResource(R.color.txt_second);
		lpDivider.gravity = Gravity.CENTER_HORIZONTAL;
		divider.setLayoutParams(lpDivider);
		return divider;
	}

	/**
	 * Rebuilds the tappable rows from the current opts; it does nothing unless results are shown.
	 */
	public void reset() {
		if (voted) {
			voted = false;
			removeAllViews();
			initOptions();
		}
	}

	@Override
	public void onClick(View v) {
		int voteIdx = (Integer) v.getTag();
		vote(voteIdx);
	}

	private void vote(final int index) {
		// Captures the list at tap time, so a successful upload updates that data even if
		// setOptions has swapped the list in the meantime.
		final List<VoteOption> vOpts = opts;
		new VoteUploader().upload(nid, index, new VoteUploader.VoteReactor() {
			@Override
			public void onError(String code, String reason) {
					ToastUtil.show(reason);
			}

			@Override
			public void succeed() {
				setDataVoted(vOpts, index);
				// The view is redrawn only if it still shows the same list instance.
				if (vOpts == opts)
					setChosen(index, true);
			}
		});
	}

	/**
	 * Adds one to the vote count and appends uid to the voter list, creating the list if absent,
	 * with no check for an earlier entry; then it recomputes every percentage.
	 */
	private void setDataVoted(List<VoteOption> vOpts, int index) {
		VoteOption option = vOpts.get(index);
		option.setVoteNum("" + (Safer.parseInt(option.getVoteNum()) + 1));
		ArrayList<String> voterUids = option.getVoteUids();
		if (voterUids == null) {
			voterUids = new ArrayList<String>();
			option.setVoteUids(voterUids);
		}
		voterUids.add(uid);
		calcPercent(vOpts);
	}

	/**
	 * Percentages are truncated, so they may sum to less than 100: votes of 1 and 2 give 33 and
	 * 66. When called from setDataVoted the total is at least one, since a vote was just added.
	 */
	protected void calcPercent(List<VoteOption> vOpts) {
		float total = 0;
		for (int i = 0; i < vOpts.size(); i++) {
			total += Safer.parseInt(vOpts.get(i).getVoteNum());
		}
		for (int i = 0; i < vOpts.size(); i++) {
			float per = Safer.parseInt(vOpts.get(i).getVoteNum()) / total;
			vOpts.get(i).setVotePercent("" + ((int) (100 * per)));
		}
	}

	/**
	 * One option row: a centred title, plus, after voting, a coloured bar from the left edge and a
	 * right-aligned percent.
	 */
	class VoteItemView extends RelativeLayout {

		private TextView tTitle;
		private TextView tColor;
		private TextView tPercent;

		private VoteOption option;
		private float percentCounter;

		VoteItemView(Context context, VoteOption option) {
			super(context);
			this.option = option;
			addTextView();
		}

		private void addTextView() {
			tTitle = new TextView(getContext());
			tTitle.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tTitle.setGravity(Gravity.CENTER);
			tTitle.setTextSize(10);
			tTitle.setText(option.getOptContent());
			tTitle.setTextColor(getResources().getColor(txtColors[UNVOTE]));
			addView(tTitle);
		}

		void showVoted(boolean isChosen, String color, boolean anim) {
			addColorView();
			addPercentView();
			// Re-adding the title puts it last, so RelativeLayout draws it above the bar.
			removeView(tTitle);
			addView(tTitle);
			int colorTxt = isChosen ? txtColors[MYVOTE] : txtColors[VOTED];
			tTitle.setTextColor(getResources().getColor(colorTxt));
			tPercent.setTextColor(getResources().getColor(colorTxt));
			tColor.setBackgroundColor(parseColor(color));
			if (anim) {
				tColor.startAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.trans_x));
				animPercent();
			} else {
				tPercent.setText(option.getVotePercent() + "%");
			}
		}

		private void addColorView() {
			tColor = new TextView(getContext());
			tColor.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (factor * maxLen * parsePercent(option) / 100f),
					LayoutParams.MATCH_PARENT));
			addView(tColor);
		}

		private void addPercentView() {
			tPercent = new TextView(getContext());
			LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tPercent.setGravity(Gravity.CENTER_VERTICAL);
			tTitle.setGravity(Gravity.CENTER);
			tPercent.setLayoutParams(lp);
			addView(tPercent);
		}

		/**
		 * A Timer thread ticks every ANIM_TIMER ms starting at once, raising the shown value by a
		 * tenth of the final percentage. At the target it shows the stored string and cancels. For
		 * 45 percent the display runs 4, 9, 13, ..., 40, then 45 on the tenth tick; for 0 the
		 * first tick finishes.
		 */
		private void animPercent() {
			percentCounter = 0;
			final int percent = parsePercent(option);
			final float step = percent / 10f;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					percentCounter += step;
					if (percentCounter >= percent) {
						asyncPercent(option.getVotePercent());
						timer.cancel();
					} else {
						asyncPercent("" + (int) percentCounter);
					}
				}
			}, 0, ANIM_TIMER);
		}

		/**
		 * Timer callbacks run off the UI thread, so the text change is posted to the view's
		 * thread.
		 */
		private void asyncPercent(final String percent) {
			tPercent.post(new Runnable() {
				@Override
				public void run() {
					tPercent.setText(percent + "%");
				}
			});
		}

	}

	/**
	 * Falls back to black when Color.parseColor throws, for example on a malformed string.
	 */
	static int parseColor(String color) {
		int c = Color.BLACK;
		try {
			c = Color.parseColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

}
