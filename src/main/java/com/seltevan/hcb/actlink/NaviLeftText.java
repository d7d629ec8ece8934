package com.seltevan.hcb.actlink;

/**
 * Supplies a single int value for the left navigation text.
 */
public interface NaviLeftText {
    
    int leftText();

}
