package com.seltevan.hcb.actlink;

import android.view.View;

/**
 * Supplies the right navigation text as an int and handles clicks on that button.
 */
public interface NaviRightListener {

    int rightText();

    void onRightClicked(View rightBtn);

}
