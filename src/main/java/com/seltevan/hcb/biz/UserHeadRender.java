/*
 * Fills a user header row (avatar, name, time, car name with brand logo, location and relation
 * badge) from a Notice, a UserInfo or a RenderData. The views are bound first, through setGroup or
 * the chainable setters. setUser then copies the RenderData fields into them. It shows the avatar
 * from CustomBitmap's circle cache, asks AbsImgLoader on a miss, and loads the car logo as the car
 * text's left drawable. Each view's tag holds the URL it currently wants, so late loader callbacks
 * for an earlier user are dropped.
 */
package com.seltevan.hcb.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ScreenUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.UiTool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserHeadRender implements View.OnClickListener, View.OnTouchListener {
	private static final Logger LOG = LoggerFactory.getLogger(UserHeadRender.class);
	/**
	 * Indexed by the parsed relation value; slot 0 holds 0, which showRelation treats as no badge.
	 */
	private final int[] REL_IMG = {0, R.drawable.rel_first, R.drawable.rel_second, R.drawable.rel_follow};

	private final Activity act;
	private final AbsImgLoader imgLoader;
	private final CustomBitmap customBitmap;
	private ImageView imgHead, imgRelation;
	private TextView txtName, txtTime, txtCar, txtLoc;
	/**
	 * Uid of the user now shown, or null; onClick jumps only when it is non-null.
	 */
	private String jumpUid;
	
	public UserHeadRender(Activity act, AbsImgLoader imgLoader, CustomBitmap customBitmap) {
		this.act = act;
		this.imgLoader = imgLoader;
		this.customBitmap = customBitmap;
	}

	/**
	 * Looks up all six views inside a row layout, then passes the avatar and name views with this
	 * listener to UiTool.listenClick.
	 */
	public void setGroup(View v) {
		imgHead = (ImageView) v.findViewById(R.id.user_image);
		txtName = (TextView) v.findViewById(R.id.user_name);
		txtTime = (TextView) v.findViewById(R.id.user_time);
		txtCar = (TextView) v.findViewById(R.id.user_car);
		txtLoc = (TextView) v.findViewById(R.id.user_location);
		imgRelation = (ImageView) v.findViewById(R.id.user_relation);
		
		UiTool.listenClick(this, imgHead, txtName);
	}

	/**
	 * Chainable alternative to setGroup for other layouts; the head view must be set before
	 * setUser, because setHeadUrl uses it without a null check.
	 */
	public UserHeadRender setHeadImgView(ImageView iv) {
		this.imgHead = iv;
		return this;
	}

	public UserHeadRender setNameView(TextView tv) {
		this.txtName = tv;
		return this;
	}

	public UserHeadRender setCarView(TextView tv) {
		this.txtCar = tv;
		return this;
	}
	
	public UserHeadRender setLocView(TextView tv) {
		this.txtLoc = tv;
		return this;
	}
	
	public void setUser(Notice n) {
		RenderData rd = new RenderData().setJumpUid(n.getUid()).setName(n.getUsername())
				.setRelation(n.getUserRelation()).setCarLogo(n.getBrandLogo())
				.setCarName(n.getUserCar()).setHeadUrl(n.getAvatarUrl()).setTime(n.getTimeStr());
		setUser(rd);
	}
	
	/**
	 * No jump uid is set here, so after this call jumpUid is null and clicks do nothing; a null
	 * location gets a default in RenderData.
	 */
	public void setUser(UserInfo u) {
		RenderData rd = new RenderData().setHeadUrl(u.getAvaterUrl()).setName(u.getUsername())
				.setRelation(u.getRelation()).setCarLogo(u.getBrandLogo())
				.setCarName(u.getUserCar()).setLocation(u.getUserLocation());
		setUser(rd);
	}
	
	/**
	 * Does nothing when the activity or the data is null. The car logo and the relation badge are
	 * handled only when their views were bound.
	 */
	public void setUser(RenderData data) {		
		if (act != null && data != null) {
			// Assigned even when null, which clears the uid left by the previous user.
			this.jumpUid = data.jumpUid;
			
			Safer.text(txtName, data.name);
			Safer.text(txtLoc, data.loc);
			Safer.text(txtCar, checkCarName(data.carName));
			Safer.text(txtTime, data.time);
			
			if (jumpUid != null && imgHead != null) {
				imgHead.setOnTouchListener(this);
			}
			
			// Records the name and the raw avatar URL in the app under this uid, while the view
			// loads the ImageUrlWraper.makeUrlS form instead.
			HcbApp.getSelf().saveUsernick(jumpUid, data.name);
			HcbApp.getSelf().saveUserThumb(jumpUid, data.headUrl);
			setHeadUrl(ImageUrlWraper.makeUrlS(data.headUrl));
			
			if (txtCar != null) {
				setCarLogoImg(data.carLogo);
			}
			if (imgRelation != null) {
				showRelation(data.relation);
			}
		}
	}
	
	private String checkCarName(String userCar) {
		// An empty or null car name is replaced by a fixed placeholder label.
		return StringUtil.isEmpty(userCar) ? "准车主" : userCar;
	}
	
	private void showRelation(String relation) {
		int relId = getRelImgRes(relation);
		if (relId > 0) {
			imgRelation.setVisibility(View.VISIBLE);
			imgRelation.setImageResource(relId);
		} else {
			imgRelation.setVisibility(View.GONE);
		}
	}
	
	private int getRelImgRes(String relStr) {
		// Out-of-range values fall back to slot 0; for example "2" picks rel_second, while "7"
		// gives 0 and hides the badge.
		int rel = Safer.parseInt(relStr);
		if (rel < 0 || rel >= REL_IMG.length) {
			rel = 0;
		}
		return REL_IMG[rel];
	}
	
	private void setCarLogoImg(final String url) {
		// Shows the no-logo flag first, so a previous user's logo never stays while the new one
		// loads or when the URL is empty.
		fillCarLogo(null);
		// The tag records which URL this view currently wants, none for an empty one. Callbacks
		// compare by identity and drop results from an older request.
		txtCar.setTag(url);
		if (StringUtil.isEmpty(url)) {
			LOG.warn("NULL url in setCarLogoImg. ");
			return;
		}
		
		imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
			@Override
			public void onResult(final Bitmap bitmap) throws Exception {
				// Identity check, not equals: only the same String object that was passed to this
				// call matches.
				if (url == txtCar.getTag()) {
					// 延迟一点时间
					txtCar.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Checked again after the delay, because another setUser may have
							// retagged the view within those 50 ms.
							if (url == txtCar.getTag()) {
								fillCarLogo(bitmap);
							}
						}
					}, 50);
				}
			}
		});
	}

	private void fillCarLogo(Bitmap bitmap) {
		if (bitmap != null) {
			// Uses the text view's current height as the limit; a height of 0, as before layout,
			// leaves the bitmap unscaled.
			scaleBitmap(bitmap, txtCar.getHeight());
			txtCar.setCompoundDrawablesWithIntrinsicBounds(
					new BitmapDrawable(txtCar.getResources(), bitmap), null, null, null);
		} else {
			txtCar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.carflag_none, 0, 0, 0);
		}
	}

	private void setHeadUrl(String url) {
		// The tag records which URL this view now shows, so a late callback for an earlier one is
		// dropped, also after a memory hit or an empty URL.
		imgHead.setTag(url);
		if (imgLoader == null || customBitmap == null || StringUtil.isEmpty(url)) {
			LOG.warn("NULL url in setHeadUrl. ");
			fillHeadImage(null);
			return;
		}
		
		// A memory hit is shown at once. On a miss, setUserHeadImage has already put the stub in
		// place and the loader is asked for the image.
		if (!setUserHeadImage(url)) {
			loadUserHeadImage(url);
		}
	}
	
	private boolean setUserHeadImage(final String url) {
		Bitmap bm = customBitmap.get(url, CustomBitmap.Type.CIRCLE);
		// A null result shows the stub, which also covers the wait while loading.
		fillHeadImage(bm);
		return (bm != null);
	}
	
	private void loadUserHeadImage(final String url) {
		imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
			@Override
			public void onResult(Bitmap bitmap) throws Exception {
				// The delivered bitmap is not used directly. On a matching tag the circle version
				// is read again from customBitmap, and if that still misses, the stub stays.
				if (url == imgHead.getTag()) {
					setUserHeadImage(url);
				}
			}
		});
	}
	
	private void fillHeadImage(Bitmap bitmap) {
		if (bitmap != null) {
			imgHead.setImageBitmap(bitmap);
		} else {
			imgHead.setImageResource(R.drawable.stub_head_usr);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (jumpUid != null) {
			ActivitySwitcher.jumpToUser(act, jumpUid);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				imgHead.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				imgHead.setAlpha(1f);
				break;
		}
		// Returning false leaves the event unconsumed, so the click listener still gets the tap.
		return false;
	}
	
	private void scaleBitmap(Bitmap bitmap, int maxSize) {
        int h = bitmap.getHeight();
        // Raises the bitmap's density so it draws smaller: screen dpi 320, bitmap height 96 and
        // limit 48 give density 640, half the drawn size. Multiplying before dividing keeps
        // integer precision.
        if (maxSize > 0 && h > maxSize) {
        	int dpi = ScreenUtil.getScreenDpi(act) * h / maxSize;
        	bitmap.setDensity(dpi);
        }
    }
	
	/**
	 * Plain holder for one user's display fields, filled by chained setters; any field left unset
	 * stays null.
	 */
	static class RenderData {
		String jumpUid;
		String name;
		String time;
		String carName;
		String loc;
		String headUrl;
		String carLogo;
		String relation;

		public RenderData setRelation(String relation) {
			this.relation = relation;
			return this;
		}

		public RenderData setJumpUid(String uid) {
			this.jumpUid = uid;
			return this;
		}
		
		public RenderData setHeadUrl(String url) {
			this.headUrl = url;
			return this;
		}

		public RenderData setName(String name) {
			this.name = name;
			return this;
		}

		public RenderData setCarName(String name) {
			this.carName = name;
			return this;
		}

		public RenderData setLocation(String loc) {
			this.loc = loc;
			// Only null is replaced with the fixed default city; an empty string is kept as is.
			if (loc == null) {
				this.loc = "杭州";
			}
			return this;
		}

		public RenderData setCarLogo(String logo) {
			this.carLogo = logo;
			return this;
		}

		public RenderData setTime(String time) {
			this.time = time;
			return this;
		}
	}
}
