/*
 * An empty Fragment subclass with no members of its own.
 */
package com.seltevan.hcb.frg;

import android.support.v4.app.Fragment;

public class TabFragment extends Fragment {
}
