package com.seltevan.hcb.act;

import android.app.Activity;

/**
 * Base for the plain screens that host no fragments: the welcome screen and the picture viewer.
 * Fragment screens extend BaseFragAct instead.
 */
public class BaseActivity extends Activity {
}
