/*
 * A two-button confirmation dialog that shows a description. The caller sets the description and
 * an optional SureListener before showing it. Both buttons close the dialog, but only the right
 * button calls the listener first. If no description was set, the dialog dismisses itself as its
 * view is created.
 */
package com.seltevan.hcb.actdlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.UiTool;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private CharSequence  desc;
    private SureListener  listener;

    public ConfirmDialog() {
        super(0);
    }

    /**
     * An empty String is ignored, so an earlier description is kept. A String argument picks this
     * overload over the CharSequence one.
     */
    public ConfirmDialog setDesc(String desc) {
        if (!StringUtil.isEmpty(desc)) {
            this.desc = desc;
        }
        return this;
    }
    
    /**
     * Stores the value as given, so null clears the description and makes the dialog dismiss
     * itself when shown.
     */
    public ConfirmDialog setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    public ConfirmDialog setSureListener(SureListener sure) {
        this.listener = sure;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is still inflated and returned after dismiss is requested.
        if (desc == null) dismiss();

        View content = inflater.inflate(R.layout.dlg_confirm, container, false);
        TextView tvDesc = (TextView) content.findViewById(R.id.dlg_desc);
        tvDesc.setText(desc);
        UiTool.listenClick(this, content.findViewById(R.id.dlgbtn_left), content.findViewById(R.id.dlgbtn_right));

        return content;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss and only for the right button. The left button just
        // closes the dialog.
        if (R.id.dlgbtn_right == v.getId() && listener != null) listener.onSure();
        dismiss();
    }

    public interface SureListener {
        void onSure();
    }
}
