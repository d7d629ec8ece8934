/*
 * run shares the nid and imgUrl fields with the anonymous reactors, because a callback can assign
 * an outer field but not a local; each step reads the field right after its synchronous call. The
 * editor is changed in place, first its nid and then its image urls, before buildReq picks the
 * request class from its type. Any failed step ends the run without sending the edit.
 */
package com.seltevan.hcb.task;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.loader.ImageUploader;
import com.seltevan.hcb.loader.NoticeStubLoader;
import com.seltevan.hcb.loader.NtcEditUploader;
import com.seltevan.hcb.model.NoticeEditActReq;
import com.seltevan.hcb.model.NoticeEditAskReq;
import com.seltevan.hcb.model.NoticeEditCarReq;
import com.seltevan.hcb.model.NoticeEditNormalReq;
import com.seltevan.hcb.model.NoticeEditReq;
import com.seltevan.hcb.model.NoticeEditVoteReq;
import com.seltevan.hcb.model.bean.NoticeEditor;
import com.seltevan.hcb.model.bean.NoticeEditorAct;
import com.seltevan.hcb.model.bean.NoticeEditorAsk;
import com.seltevan.hcb.model.bean.NoticeEditorCar;
import com.seltevan.hcb.model.bean.NoticeEditorVote;
import com.seltevan.hcb.model.bean.NoticeType;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Work-queue task that publishes a notice: reserves a nid, uploads the editor's local photos, then
 * sends the edit to the path of the editor's type. The loaders answer on this worker thread, so
 * the steps simply follow each other. A finished car is announced with EVT_NOTICE_CREATE (the
 * newest list then loads it), a finished circle post (normal, vote, ask, activity) with
 * EVT_CIRCLE_CREATE. A failure is toasted.
 */
public class NoticeCreateTask implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(NoticeCreateTask.class);

	private final HcbApp app;
	private final NoticeEditor editor;
	/**
	 * Written by the stub reactor; it stays null if onLoad is never called, which run treats as
	 * failure.
	 */
	private String nid;
	/**
	 * Result slot for the image being uploaded, cleared before each upload.
	 */
	private String imgUrl;

	public NoticeCreateTask(HcbApp app, NoticeEditor editor) {
		this.app = app;
		this.editor = editor;
	}

	@Override
	public void run() {
		new NoticeStubLoader().syncLoad(new NoticeStubLoader.NoticeStubReactor() {
			@Override
			public void onLoad(String stubNid) {
				nid = stubNid;
			}
		});
		// Without a reserved nid nothing is uploaded: run toasts a network error and stops.
		if (nid == null) {
			fail("网络错误");
			return;
		}
		// Set before images are uploaded and before the request is built, so the edit is sent
		// under the reserved nid.
		editor.setNid(nid);

		// With no paths nothing is uploaded and the editor's image list is left as it was; an
		// empty path list sets an empty list.
		if (editor.getImgPaths() != null) {
			ArrayList<String> urls = new ArrayList<String>();
			ImageUploader uploader = new ImageUploader();
			for (String path : editor.getImgPaths()) {
				// Without this reset a failed upload would keep the last image's url. Example:
				// image 1 returns U1 and image 2 fails; the check below would then see U1 again
				// and add it twice.
				imgUrl = null;
				uploader.syncUpload(path, new ImageUploader.UploadReactor() {
					@Override
					public void onResult(String url) {
						imgUrl = url;
					}
				});
				// The first failed image ends the run; urls gathered so far are dropped and the
				// edit is never sent.
				if (imgUrl == null) {
					fail("上传图片失败");
					return;
				}
				urls.add(imgUrl);
			}
			// Urls replace the local paths, in path order: three paths give three urls in the same
			// order.
			editor.setImgList(urls);
		}

		new NtcEditUploader<NoticeEditReq<? extends NoticeEditor>>().syncLoad(buildReq(),
				new NtcEditUploader.NoticeEditReactor() {
					@Override
					public void succeed() {
						LoggerUtil.i(LOG, "notice published. nid:{}, type:{}", nid, editor.getNtcType());
						// Only a car notice uses evtNoticeCreate; every other type sends
						// EVT_CIRCLE_CREATE.
						if (editor.getNtcType() == NoticeType.NT_CAR) {
							app.getEventCenter().evtNoticeCreate();
						} else {
							app.getEventCenter().send(new EventCenter.HcbEvent(EventCenter.EventType.EVT_CIRCLE_CREATE));
						}
					}

					@Override
					public void onError(String errCode, String errMsg) {
						// The server's message becomes the toast's reason.
						fail(errMsg);
					}
				});
	}

	/** The request class that matches the editor's type. */
	private NoticeEditReq<? extends NoticeEditor> buildReq() {
		// The editor must be the subclass that matches its type, or the cast throws a
		// ClassCastException. Normal posts and any type not listed here go through the default
		// request.
		switch (editor.getNtcType()) {
		case NoticeType.NT_CAR:
			return withBody(new NoticeEditCarReq(), (NoticeEditorCar) editor);
		case NoticeType.NT_VOTE:
			return withBody(new NoticeEditVoteReq(), (NoticeEditorVote) editor);
		case NoticeType.NT_ASK:
			return withBody(new NoticeEditAskReq(), (NoticeEditorAsk) editor);
		case NoticeType.NT_ACTIVE:
			return withBody(new NoticeEditActReq(), (NoticeEditorAct) editor);
		default:
			return withBody(new NoticeEditNormalReq(), editor);
		}
	}

	/**
	 * The shared type parameter makes the compiler check that each request gets the body class it
	 * expects.
	 */
	private static <T extends NoticeEditor> NoticeEditReq<T> withBody(NoticeEditReq<T> req, T body) {
		req.setBody(body);
		return req;
	}

	private void fail(String reason) {
		// The log keeps the notice type, which the toast leaves out.
		LOG.warn("publish failed. type:{}, reason:{}", editor.getNtcType(), reason);
		ToastUtil.show("发布失败：" + reason);
	}
}
