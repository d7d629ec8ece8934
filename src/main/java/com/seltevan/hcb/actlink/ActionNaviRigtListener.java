package com.seltevan.hcb.actlink;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Supplies an int for the right navigation text and handles its click, receiving the button, a
 * text field and a finished flag.
 */
public interface ActionNaviRigtListener {

    int rightText();

    void onRightClicked(View rightBtn, AutoCompleteTextView edtText, boolean finished);

}
