/*
 * Opens a messaging app addressed through a "smsto:" URI with the body prefilled in the "sms_body"
 * extra; this code does not send the message itself.
 */
package com.seltevan.hcb.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SMSUtil {

	public static void send(Activity act, String number, String msg) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
				+ number));
		sendIntent.putExtra("sms_body", msg);
		act.startActivity(sendIntent);
	}

}
