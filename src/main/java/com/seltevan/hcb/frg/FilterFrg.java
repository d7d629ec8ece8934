/*
 * Shows a two-handled range slider for one filter kind ("price", "age" or "mileage") and reports
 * handle movement to the page that holds it through listener callbacks. The holder must set the
 * view-init, left, right and stop listeners before the view is built or touched, because each is
 * called directly. During a drag, onTouch records the raw x of the handle being moved.
 * moveViewWithFinger then moves that handle by setting its left margin and redraws the filled part
 * of the WishListGraphic. setLeftSlider and setRightSlider let the holder place the handles
 * directly.
 */
package com.seltevan.hcb.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.view.WishListGraphic;

public class FilterFrg extends Fragment implements View.OnTouchListener {

	private View rootView;
	private WishListGraphic seekGraphic;
	private ImageView bgImg;
	private ImageView sliderLeft;
	private ImageView sliderRight;
	/**
	 * Starting bounds handed to the graphic's setBgId. They are saved and restored together with
	 * type.
	 */
	private int left,right;
	/**
	 * Filter kind. It picks the drawables and is passed back to every listener, so one holder can
	 * serve several sliders.
	 */
	private String type;
	public RightSilderMoveListener rightSilderListener;
	public LeftSilderMoveListener leftSilderListener;
	public ViewInitListener afterViewInit;
	public FilterFrg() {
	}

	public FilterFrg(Activity act,String type,int left,int right){
		this.type=type;
		this.left=left;
		this.right=right;	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A slider made again by the system gets back what it was made with. Its listeners are
		// set again by the page that holds it.
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			left = savedInstanceState.getInt("left");
			right = savedInstanceState.getInt("right");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putInt("left", left);
		outState.putInt("right", right);
	}

	public String getType() {
		return type;
	}

	public void setRightSilderMoveListener(
			RightSilderMoveListener silderListener) {
		this.rightSilderListener = silderListener;
	}

	public void setLeftSilderMoveListener(
			LeftSilderMoveListener silderListener) {
		this.leftSilderListener = silderListener;
	}

	public StopMoveListener stopMoveListener;

	public void setStopMoveListener(StopMoveListener stopMoveListener) {
		this.stopMoveListener = stopMoveListener;
	}

	public void setViewInitListener(ViewInitListener afterViewInit) {
		this.afterViewInit = afterViewInit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.price_filter_frg, container, false);
		seekGraphic = (WishListGraphic) rootView.findViewById(R.id.seek_graphic);
		bgImg = (ImageView) rootView.findViewById(R.id.backgroud_img);
		// type must be non-null here. "price" uses the price line drawables, "age" and "mileage"
		// share the age drawables, and any other value leaves both images as the layout set them.
		if (type.equals("price")) {
			seekGraphic.setBgId(R.drawable.price_full_line, left, right);
			bgImg.setImageResource(R.drawable.price_empty_line);
		} 
		if (type.equals("age")||type.equals("mileage")) {
			seekGraphic.setBgId(R.drawable.age_full_line, left, right);
			bgImg.setImageResource(R.drawable.age_empty_line);
		} 
		sliderRight = (ImageView) rootView.findViewById(R.id.slider_right);
		sliderLeft = (ImageView) rootView.findViewById(R.id.slider_left);
		// This runs after both handles are found but before touch handling is attached, so the
		// holder can already place them with setLeftSlider or setRightSlider.
		this.afterViewInit.afterViewInit(type);
		sliderRight.setOnTouchListener(this);
		sliderLeft.setOnTouchListener(this);
		return rootView;
	}

	public interface RightSilderMoveListener {
		public void rightSilderMoveListener(float rawX, String type);
	}

	public interface LeftSilderMoveListener {
		public void leftSilderMoveListener(float rawX, String type);
	}

	public interface StopMoveListener {
		public void stopMoveListener(String type);
	}

	public interface ViewInitListener {
		public void afterViewInit(String type);
	}

	/**
	 * Smallest allowed gap in pixels between the two recorded handle positions. A move that would
	 * leave the handles this close or closer is not applied.
	 */
	public static final int VIEW_SIZE = FormatUtil.pixOfDip(15);
	/**
	 * Raw x at touch-down. The offset from it is passed to refleshLeftSide as moveX.
	 */
	float oldx;
	/**
	 * Starting positions come from the graphic's initial widths and change only on move events.
	 */
	float leftX = WishListGraphic.INIT_LEFT_WIDTH;
	float rightX = WishListGraphic.INIT_RIGHT_WIDTH;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldx = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The dragged handle's recorded x is updated even when the move is then rejected, so
			// the gap check follows the finger rather than the handle.
			if (v.getId() == R.id.slider_right) {
				rightX = event.getRawX();
			} else if (v.getId() == R.id.slider_left) {
				leftX = event.getRawX();
			}
			// Example: with leftX 100 and the right handle dragged to 140, the gap is 40. If
			// VIEW_SIZE were 45, the right handle would stay put.
			if (rightX - leftX > VIEW_SIZE)
				moveViewWithFinger(v, event.getRawX(), event.getRawY(),
						event.getRawX() - oldx);
			break;

		case MotionEvent.ACTION_UP:
			// When the finger lifts, the stop listener gets the filter kind, whichever handle was
			// dragged.
			stopMoveListener.stopMoveListener(type);
			break;
		}
		// Returning true keeps the later move and up events of the gesture coming to this
		// listener.
		return true;
	}

	private void moveViewWithFinger(View view, float rawX, float rawY,
			float moveX) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		// Raw positions outside 0 to 335 dp (in pixels) are ignored, so no handle gets a margin
		// outside that span.
		if (rawX > 0 && rawX < FormatUtil.pixOfDip(335)) {
			// The raw screen x, truncated to int, becomes the handle's left margin.
			layoutParams.leftMargin = (int) rawX;
			view.setLayoutParams(layoutParams);
			if (view.getId() == R.id.slider_right) {
				seekGraphic.refleshRightSide(rawX);
				rightSilderListener.rightSilderMoveListener(rawX, type);
			} else if (view.getId() == R.id.slider_left) {
				// The left side gets the integer x plus the offset from touch-down. The right side
				// gets only the x.
				seekGraphic.refleshLeftSide((int) rawX, moveX);
				leftSilderListener.leftSilderMoveListener(rawX, type);
			}
		}
	}

	/**
	 * Places the left handle at left margin x in pixels. It does not redraw the graphic or call
	 * any listener, and it needs the view to exist already.
	 */
	public void setLeftSlider(float x) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sliderLeft
				.getLayoutParams();
		layoutParams.leftMargin = (int) x;
		sliderLeft.setLayoutParams(layoutParams);
	}

	public void setRightSlider(float x) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sliderRight
				.getLayoutParams();
		layoutParams.leftMargin = (int) x;
		sliderRight.setLayoutParams(layoutParams);
	}
}
