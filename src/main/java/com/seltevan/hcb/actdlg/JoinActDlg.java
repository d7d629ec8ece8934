/*
 * A dialog that collects a real name and a phone number for joining. The greeting nickname and the
 * default phone are read from HcbApp when the dialog is constructed. The right button requires
 * both fields to be non-empty, then hands them to SureListener and closes. The left button closes.
 * A tap on dlg_frame hides the keyboard. A tap on the root view hides the keyboard when the input
 * method is active and otherwise closes the dialog.
 */
package com.seltevan.hcb.actdlg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

public class JoinActDlg extends BaseDialog implements View.OnClickListener {

    private EditText     edtName, edtPhone;
    private String       nickName, phone;
    private SureListener listener;

    public JoinActDlg() {
        super(0);
        // The nickname and phone are captured once here, so later changes in HcbApp do not reach a
        // dialog that already exists.
        HcbApp app = HcbApp.getSelf();
        this.nickName = app.getUsernick();
        this.phone = app.getPhone();
    }

    public JoinActDlg setSureListener(SureListener sure) {
        this.listener = sure;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_join_act, container, false);
        ((TextView) v.findViewById(R.id.join_act_hello)).setText(getString(R.string.join_act_hello, nickName));

        edtName = (EditText) v.findViewById(R.id.join_act_name);
        edtPhone = (EditText) v.findViewById(R.id.join_act_phone);
        if (phone != null) edtPhone.setText(phone);

        // The root view is registered as well, and its clicks fall through to the default branch
        // of onClick.
        UiTool.listenClick(this, v, v.findViewById(R.id.dlg_frame), v.findViewById(R.id.dlgbtn_left), v.findViewById(R.id.dlgbtn_right));
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dlgbtn_left:
            dismiss();
            break;
        case R.id.dlgbtn_right:
            // The name is checked before the phone, so when both are empty only the name prompt is
            // shown.
            String realName = edtName.getText().toString();
            if (StringUtil.isEmpty(realName)) {
                ToastUtil.show("请输入真实姓名");
                break;
            }
            // This local variable shadows the phone field. It holds what the user typed, not the
            // pre-filled value.
            String phone = edtPhone.getText().toString();
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.show("请输入手机号以便联系");
                break;
            }
            // Without a listener the right button does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSure(realName, phone);
                dismiss();
            }
            break;
        case R.id.dlg_frame:
            hideKeyboard();
            break;
        default:
            if (keyboardShowing()) hideKeyboard();
            else dismiss();
            break;
        }
    }

    /**
     * The test is InputMethodManager.isActive(), which reports whether any view is active for the
     * input method.
     */
    private boolean keyboardShowing() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    protected void hideKeyboard() {
        View vFocus;
        // The keyboard is hidden only when one of the two fields has focus. Otherwise the method
        // returns without doing anything.
        if (edtName.hasFocus()) vFocus = edtName;
        else if (edtPhone.hasFocus()) vFocus = edtPhone;
        else return;

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vFocus.getWindowToken(), 0);
    }

    public interface SureListener {
        void onSure(String name, String phone);
    }
}
