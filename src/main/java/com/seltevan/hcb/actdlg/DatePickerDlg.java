/*
 * A dialog with a DatePicker and two buttons. The sure button formats the picked date and delivers
 * it, and either button then closes the dialog. The receiver is looked up when the button is
 * clicked, not stored when the dialog is shown.
 */
package com.seltevan.hcb.actdlg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.UiTool;

import java.util.Locale;

/**
 * Asks for a date and hands it back as "yyyy-MM-dd" together with the key it was made with, so one
 * listener can tell its date fields apart. Without a listener set, the date goes to the activity
 * or, failing that, to a fragment of the activity that implements {@link onSetDateListener}.
 */
public class DatePickerDlg extends BaseDialog implements View.OnClickListener {

	private final String key;
	private onSetDateListener listener;
	private DatePicker datePicker;

	public DatePickerDlg(int theme, String key) {
		super(theme);
		this.key = key;
	}

	public DatePickerDlg setDateListener(onSetDateListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.dlg_date_picker, container, false);
		datePicker = (DatePicker) content.findViewById(R.id.date_picker_dlg);
		UiTool.listenClick(this, content.findViewById(R.id.date_cancel), content.findViewById(R.id.date_sure));
		return content;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date_sure) {
			// When no receiver is found, the date is dropped and the dialog still closes.
			onSetDateListener target = findListener();
			if (target != null) {
				// getMonth counts from 0, hence the +1: the first month, returned as 0, is written
				// as 01. %04d and %02d pad with zeros, so a year of 987 becomes 0987.
				target.onSetDate(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()), key);
			}
		}
		// Runs for every click, so the cancel button closes the dialog without delivering
		// anything.
		dismiss();
	}

	private onSetDateListener findListener() {
		if (listener != null) {
			return listener;
		}
		if (act instanceof onSetDateListener) {
			return (onSetDateListener) act;
		}
		// The first matching fragment wins. This dialog is itself in the list but does not
		// implement the interface.
		for (Fragment f : getFragmentManager().getFragments()) {
			if (f instanceof onSetDateListener) {
				return (onSetDateListener) f;
			}
		}
		return null;
	}

	public interface onSetDateListener {
		void onSetDate(String date, String key);
	}
}
