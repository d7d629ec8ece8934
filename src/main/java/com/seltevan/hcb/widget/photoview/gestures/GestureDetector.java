/*
 * Contract for a touch handler that consumes motion events, reports an ongoing scale or drag, and
 * notifies a listener.
 */
package com.seltevan.hcb.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

}
