/*
 * A pair of no-argument hooks, named for running before and after a content view is set.
 */
package com.seltevan.hcb.actlink;

public interface ActDecorator {

    void beforeContentView();

    void afterContentView();

}
