/*
 * Action-mode callback that also reports each item being checked or unchecked, with its position
 * and id.
 */
package com.seltevan.hcb.widget.hlv.util.v11;

import android.annotation.TargetApi;
import android.view.ActionMode;

@TargetApi(11)
public interface MultiChoiceModeListener extends ActionMode.Callback {
    public void onItemCheckedStateChanged(ActionMode mode,
                                          int position, long id, boolean checked);
}
