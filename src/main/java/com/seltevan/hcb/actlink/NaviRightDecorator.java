package com.seltevan.hcb.actlink;

import android.widget.TextView;

/**
 * Lets an implementer style the TextView of the right navigation button.
 */
public interface NaviRightDecorator {

    public void decorRightBtn(TextView navi_right_text);

}
