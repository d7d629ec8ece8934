/*
 * Shows nothing of its own and closes itself as soon as it resumes.
 */
package com.seltevan.hcb.wxapi;

import android.app.Activity;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }

}
