package com.seltevan.hcb.actlink;

/**
 * Handles a click on the left navigation button and returns a boolean to its caller.
 */
public interface NaviLeftListener {

    boolean onLeftClicked();

}
