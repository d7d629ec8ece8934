/*
 * Extends the level-14 helper so that postOnAnimation hands the runnable to the view's own method,
 * which runs it on the next animation frame.
 */
package com.seltevan.hcb.widget.hlv.util.v16;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.seltevan.hcb.widget.hlv.util.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void postOnAnimation(Runnable action) {
        view.postOnAnimation(action);
    }
}
