package com.seltevan.hcb.actlink;

import android.widget.TextView;

/**
 * Lets an implementer style the TextView that shows the navigation title.
 */
public interface NaviTitleDecorator {

    void decorTitle(TextView navi_title_text);

}
