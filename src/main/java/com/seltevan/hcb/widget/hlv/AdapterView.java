/*
 * Adapter-backed view group with one item-click listener: subclasses supply the adapter accessors
 * and call performItemClick when a tap lands on an item, and the listener hears about it with this
 * view as parent.
 */
package com.seltevan.hcb.widget.hlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an Adapter, with item clicks reported to one listener.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		/**
		 * @param parent the list that was clicked (may be null when a pager reports the click)
		 * @param view the item view
		 * @param position the item's position in the adapter
		 * @param id the item's row id
		 */
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Only one listener; a new one replaces the old, and null turns click reporting off.
	 */
	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/**
	 * Plays the click sound and tells the listener. Returns false when no listener is set.
	 */
	protected boolean performItemClick(View view, int position, long id) {
		// With no listener, no click sound is played either.
		if (onItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
