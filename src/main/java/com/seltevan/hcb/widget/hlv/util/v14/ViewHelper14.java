/*
 * Helper that passes the hardware-acceleration query and horizontal scroll setting straight to the
 * wrapped view, using the platform methods of the API levels marked on each.
 */
package com.seltevan.hcb.widget.hlv.util.v14;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.seltevan.hcb.widget.hlv.util.ViewHelperFactory;

public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setScrollX(int value) {
        view.setScrollX(value);
    }

}
