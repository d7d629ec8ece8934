/*
 * Keeps one child view per adapter item and scrolls them sideways by drag or fling. setAdapter and
 * the data-set observer both go through fillChildren, which rebinds the children by position and
 * asks for a layout. The subclass then measures the children, places them and sets contentWidth,
 * which maxScrollX and every clamp read. onInterceptTouchEvent watches for a sideways drag while
 * children still get the events, and onTouchEvent scrolls once dragging is set; the two share the
 * down point, lastX, the dragging flag and one VelocityTracker. A lift without a drag becomes an
 * item click, and a fast enough lift after a drag becomes a fling that flingStep runs frame by
 * frame.
 */
package com.seltevan.hcb.widget.hlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.seltevan.hcb.widget.hlv.util.ViewHelperFactory;

/**
 * Base of the horizontal list: one child per adapter item, kept in step with the adapter, scrolled
 * sideways by drag and fling. A tap that does not turn into a drag is an item click. Subclasses
 * measure and place the children and set contentWidth.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

	/** Children are sized by these; anything else given to the list is turned into one. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	protected ListAdapter adapter;
	/** Width of all children with paddings and gaps, set by the subclass in onLayout. */
	protected int contentWidth;

	/**
	 * Chosen once per instance by API level; all scrolling and frame posting go through it.
	 */
	private final ViewHelperFactory.ViewHelperDefault viewHelper = ViewHelperFactory.create(this);
	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFling;
	private final int maxFling;
	/**
	 * Obtained on the first event of a gesture and recycled by endDrag, so it is null between
	 * gestures.
	 */
	private VelocityTracker velocity;
	/**
	 * downX and downY are where the gesture began, for the slop test; lastX is where the previous
	 * scroll step ended.
	 */
	private float downX, downY, lastX;
	private boolean dragging;

	/**
	 * Any change or invalidation rebinds every child, so child positions match the adapter
	 * afterwards.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	/**
	 * Moves one frame along the fling and posts itself again until the scroller reports it is
	 * done, so abortAnimation stops it at its next run. The fling was given 0 and maxScrollX as
	 * bounds, so these positions need no clamp.
	 */
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				viewHelper.setScrollX(scroller.getCurrX());
				viewHelper.postOnAnimation(this);
			}
		}
	};

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Stops a running fling before the reset, so flingStep cannot carry the old offset over to
		// the new content.
		scroller.abortAnimation();
		viewHelper.setScrollX(0);
		fillChildren();
	}

	/**
	 * Binds one child per item. The child already at a position is handed back to the adapter as
	 * its convertView; children past the item count are dropped.
	 */
	protected void fillChildren() {
		// With no adapter the count is 0 and the loop never runs, so getView is never called on
		// null and every child is removed below.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Children are matched by index: position i offers whatever child sits at index i now.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			// A view returned unchanged stays in place; a different view replaces the old one at
			// the same index.
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, i, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		// For example, going from 5 items to 3 removes the children at indexes 3 and 4.
		if (getChildCount() > count) {
			removeViewsInLayout(count, getChildCount() - count);
		}
		// The in-layout add and remove calls do not request a layout themselves, so it is
		// requested once here.
		requestLayout();
		invalidate();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	protected int maxScrollX() {
		// Zero when the content fits; for example, contentWidth 900 in a 720-wide view allows
		// scrolling up to 180.
		return Math.max(0, contentWidth - getWidth());
	}

	/** Scrolls to x, kept between the first and the last item. */
	protected void scrollToClamped(int x) {
		viewHelper.setScrollX(Math.max(0, Math.min(x, maxScrollX())));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taps go on to the children (for example a delete button); a sideways drag is taken over.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with no drag and stops any running fling, so a touch catches a
			// moving row.
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			scroller.abortAnimation();
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			checkDragStart(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent and the child under the
		// finger gets a cancel.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		// the down was already seen by onInterceptTouchEvent, which always gets it first
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			if (dragging) {
				// A finger moving left by 10 px makes lastX - x equal 10, so scrollX grows by 10.
				scrollToClamped(getScrollX() + (int) (lastX - ev.getX()));
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Pixels per second, capped at maxFling.
				velocity.computeCurrentVelocity(1000, maxFling);
				int vx = (int) velocity.getXVelocity();
				if (Math.abs(vx) > minFling) {
					// vx is negated because a leftward swipe has negative vx and must increase
					// scrollX.
					scroller.fling(getScrollX(), 0, -vx, 0, 0, maxScrollX(), 0, 0);
					viewHelper.postOnAnimation(flingStep);
				}
			} else {
				// Reached only when the gesture never became a drag.
				clickAt(ev.getX());
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		// Always true, so the list keeps getting the gesture even when the down landed on no
		// child.
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
	}

	/** A drag starts when the finger has moved sideways past the slop, more than up or down. */
	private void checkDragStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// Never starts when the content fits. With a slop of 16, a move of 20 px sideways and 5 px
		// down starts a drag; 10 px sideways does not.
		if (!dragging && maxScrollX() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			// Scrolling starts from here, so the distance moved inside the slop does not make the
			// row jump.
			lastX = ev.getX();
			ViewParent parent = getParent();
			if (parent != null) {
				// keeps an enclosing vertical list from taking the gesture away
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void endDrag() {
		dragging = false;
		// The null check lets a second call for the same gesture do nothing.
		if (velocity != null) {
			velocity.recycle();
			velocity = null;
		}
	}

	private void clickAt(float x) {
		// Turns the touch x into content coordinates, which the child bounds use: a tap at 50 with
		// scrollX 300 tests 350.
		int cx = (int) x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A tap in a gap between children, or past the last child, matches none and clicks
			// nothing.
			if (cx >= child.getLeft() && cx < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
