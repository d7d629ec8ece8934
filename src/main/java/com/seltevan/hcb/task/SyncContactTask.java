/*
 * run puts the numbers of all contacts into one flat list and hands it to PhoneBookUploader in a
 * single synchronous call; success and failure come back through the reactor.
 */
package com.seltevan.hcb.task;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.loader.PhoneBookUploader;
import com.seltevan.hcb.model.bean.Contact;
import com.seltevan.hcb.utils.ContactUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Work-queue task: uploads every number of the phone book, so the server can tell which contacts
 * are users, then announces EVT_CONTACTS_UPLOADED. A failure is only toasted.
 */
public class SyncContactTask implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(SyncContactTask.class);

	private final HcbApp app;

	public SyncContactTask(HcbApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// A contact with several phones adds all of them; numbers shared by several contacts are
		// sent again, and an empty phone book sends an empty list.
		ArrayList<String> numbers = new ArrayList<String>();
		for (Contact cont : ContactUtil.allPeople(app)) {
			numbers.addAll(cont.getPhones());
		}
		// syncLoad answers on this worker thread; EventCenter hands the event to the main thread.
		new PhoneBookUploader().syncLoad(numbers, new PhoneBookUploader.UploadReactor() {
			@Override
			public void succeed() {
				// The event carries no data, only that the upload succeeded.
				app.getEventCenter().send(new EventCenter.HcbEvent(EventCenter.EventType.EVT_CONTACTS_UPLOADED));
			}

			@Override
			public void onError(final String code, final String reason) {
				// The log keeps the error code, which the toast leaves out.
				LOG.warn("upload contacts failed. code:{},reason:{}", code, reason);
				// The toast is posted through the app's handler rather than shown from this worker
				// thread.
				app.getHandler().post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show("通讯录上传失败：" + reason);
					}
				});
			}
		});
	}
}
