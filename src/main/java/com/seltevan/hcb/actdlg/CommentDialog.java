/*
 * A dialog for writing a comment on one target id. The caller chains setTargetId and, if wanted,
 * setHint before the dialog is created. The view's publish button sends the text through
 * CommentCreateLoader while a progress dialog is shown. On success it reports the new comment to
 * the app's event center and closes. A touch on the root view hides the keyboard and closes the
 * dialog. The keyboard is requested shortly after the view is built.
 */
package com.seltevan.hcb.actdlg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.loader.CommentCreateLoader;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

public class CommentDialog extends BaseDialog {

    private Button              publish;
    private EditText            edtContent;
    private CommentCreateLoader commentUploader;
    private String              hint, nid;
    private ProgressDialog      dialog;

    public CommentDialog(int theme) {
        super(theme);
    }

    public CommentDialog setTargetId(String nid) {
        this.nid = nid;
        return this;
    }

    public CommentDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a target id the dialog closes at once and no loader is created, so setTargetId
        // must come before the dialog is created.
        if (nid == null) dismiss();
        else commentUploader = new CommentCreateLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Pan mode shifts the dialog's window so the focused edit field stays visible above the
        // soft keyboard, instead of resizing the layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View rootView = inflater.inflate(R.layout.frg_comment_create, container, false);

        this.publish = (Button) rootView.findViewById(R.id.publish);
        this.edtContent = (EditText) rootView.findViewById(R.id.comment_edit);

        if (hint != null) edtContent.setHint(hint);

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Any touch that reaches the root view closes the dialog. Returning false leaves the event
        // unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showQuitConfirm();
                        return false;
                    }
                });

        // Posting on the edit field with a 50 ms delay makes showSoftInput run only after
        // onCreateView has returned the inflated view.
        delayShowKeyboard();

        return rootView;
    }

    /**
     * Closes without asking. The keyboard is hidden first, while edtContent still has a window
     * token, and the dialog is dismissed after.
     */
    protected void showQuitConfirm() {
        hideKeyboard();
        dismiss();
    }

    private void delayShowKeyboard() {
        edtContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 50);
    }

    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtContent, 0);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    protected void publish() {
        // The text is read once here, and the same string is both validated and uploaded.
        final String commentStr = edtContent.getEditableText().toString();
        if (StringUtil.isEmpty(commentStr)) ToastUtil.show(getString(R.string.content_invalid_null));
        else {
            // The progress dialog stays up until the upload callback calls dismissDialog.
            showProgressDialog("正在发表评论...");
            commentUploader.upload(nid, commentStr, new CommentCreateLoader.UploadReactor() {
                @Override
                public void onResult(boolean succeed) {
                    dismissDialog();
                    ToastUtil.show(getString(R.string.publish_comment) + (succeed ? getString(R.string.succeed) : getString(R.string.failed)));
                    if (succeed) {
                        // The event carries the target id, so listeners learn which item gained a
                        // comment. It fires before dismiss closes the dialog.
                        HcbApp.getSelf().getEventCenter().evtCmtCreated(nid);
                        dismiss();
                        ToastUtil.show("发表成功");
                    } else ToastUtil.show("发表失败");
                }
            });
        }
    }

    /**
     * The progress dialog is created on the first call only. Later calls just replace its message.
     */
    private void showProgressDialog(String msg) {
        if (dialog == null) dialog = ProgressDialog.show(act, "发表评论", msg);
        else dialog.setMessage(msg);
    }

    private void dismissDialog() {
        // Any exception from dismissing is caught and ignored. This includes a
        // NullPointerException when no progress dialog was created.
        try {
            dialog.dismiss();
        } catch (Exception e) {}
    }

}
