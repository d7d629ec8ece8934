/*
 * Shows a list of image URLs full screen in a pager, starting at the given index, with scale
 * animations on entry and exit. The URLs and the start index come from the intent extras; without
 * a non-empty list the activity finishes at once. Back press or a tap on an image plays the exit
 * animation. The activity finishes only when that animation ends, with the system transition
 * suppressed.
 */
package com.seltevan.hcb.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.BigPictureAdapter;
import com.seltevan.hcb.utils.ListUtil;

import java.util.List;

public class PictureActivity extends BaseActivity {

	/**
	 * 图片链接数组
	 */
	public static final String EXT_IMGS = "img_urls";
	/**
	 * 当前选中位置
	 */
	public static final String EXT_INDEX = "init_index";

	private ViewPager pager;
	private Animation inAnim;
	private Animation outAnim;

	private List<String> imgUrls;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getDataFromBundle(getIntent().getExtras())) {
			this.finish();
			return;
		}

		initAnims();

		setContentView(R.layout.act_bigpicture);

		initViewPager();
		pager.setCurrentItem(index);
		pager.startAnimation(inAnim);
	}

	private boolean getDataFromBundle(Bundle bundle) {
		boolean hasImgs = false;

		if (null != bundle) {
			imgUrls = bundle.getStringArrayList(EXT_IMGS);
			// A missing index defaults to 0.
			index = bundle.getInt(EXT_INDEX);

			hasImgs = !ListUtil.isEmpty(imgUrls);
		}
		return hasImgs;
	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.pic_pager);
		pager.setAdapter(new BigPictureAdapter(imgUrls)
				.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}));
	}

	private void initAnims() {
		inAnim = AnimationUtils.loadAnimation(this, R.anim.in_scale_out);
		outAnim = AnimationUtils.loadAnimation(this, R.anim.out_scale_in);
		outAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
				// Zero resources disable the default close transition, so only the scale animation
				// is seen.
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public void onBackPressed() {
		pager.startAnimation(outAnim);
	}
}
