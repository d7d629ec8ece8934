/*
 * Builds share and invite texts from string resources and hands them to the system. Notices and
 * invites go through an ACTION_SEND chooser, and the SMS invite goes through SMSUtil with the
 * given number. Every method needs an Activity, since resources are read from it and the chooser
 * is started on it.
 */
package com.seltevan.hcb.biz;

import android.app.Activity;
import android.content.Intent;

import com.seltevan.hcb.R;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.SMSUtil;
import com.seltevan.hcb.utils.StringUtil;

/**
 * Shares a notice or invites a friend through Android's own send intents: the system chooser
 * offers every app that takes text (messengers included), SMS goes to the given number.
 */
public class ShareHelper {

	public static void shareNotice(Activity act, Notice notice) {
		String text = act.getString(R.string.share_notice_text, notice.getTitle(), notice.getPrice());
		// The link is appended only when present, so a notice without one shares just the
		// formatted title and price.
		if (!StringUtil.isEmpty(notice.getShareUrl())) {
			text += " " + notice.getShareUrl();
		}
		sendText(act, act.getString(R.string.share_notice_title), text);
	}

	public static void shareAppToWechat(Activity act) {
		sendText(act, act.getString(R.string.invite_friend), inviteText(act));
	}

	public static void shareAppToSMS(Activity act, String phone) {
		SMSUtil.send(act, phone, inviteText(act));
	}

	private static String inviteText(Activity act) {
		return act.getString(R.string.invite_text, act.getString(R.string.app_name));
	}

	private static void sendText(Activity act, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		act.startActivity(Intent.createChooser(intent, title));
	}
}
