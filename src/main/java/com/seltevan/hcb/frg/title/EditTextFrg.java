/*
 * Base for single-field editing screens: it inflates an input with a clear button and sets the
 * left navigation text to cancel and the right to confirm. Both the right button and the keyboard
 * Done action go to the subclass's editSubmit. The clear button is hidden whenever the text
 * becomes empty and shown when it becomes non-empty.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.NaviLeftText;
import com.seltevan.hcb.actlink.NaviRightListener;

/**
 * 编辑框
 */
public abstract class EditTextFrg extends TitleFragment 
	implements NaviLeftText, NaviRightListener {
	
	protected EditText edtInput;
	private ImageView btnClear;
	
	@Override
	public int leftText() {
		return R.string.cancel;
	}

	@Override
	public int rightText() {
		return R.string.sure;
	}
	
	@Override
	public void onRightClicked(View v) {
		editSubmit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.text_editor, container, false);
		edtInput = (EditText) v.findViewById(R.id.editor);
		btnClear = (ImageView) v.findViewById(R.id.edit_clear);
		// Runs after both views are looked up, because configInput attaches listeners to them.
		// Subclasses overriding it must call super to keep this wiring.
		configInput();
		return v;
	}
	
	protected void configInput() {
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtInput.setText("");
			}
		});
		edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					editSubmit();
				}
				// Returning false leaves the action unconsumed, so the editor's default Done
				// handling still runs after editSubmit.
				return false;
			}
		});
		edtInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field's current text rather than s. An empty result uses GONE, so the
				// hidden button takes no space.
				boolean empty = edtInput.getText().toString().isEmpty();
				btnClear.setVisibility(empty ? View.GONE : View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	protected abstract void editSubmit();
}
