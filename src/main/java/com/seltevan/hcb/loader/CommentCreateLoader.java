/*
 * Posts a comment for the given id and reports only whether it succeeded. The anonymous callback
 * receives every reply, including null, and turns network, head and body failures into false after
 * logging them with printIfError. No cache is read.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.CommentCreateOutBody;
import com.seltevan.hcb.model.CommentCreateReq;
import com.seltevan.hcb.model.CommentCreateResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommentCreateLoader extends
		BaseLoader<CommentCreateReq, CommentCreateResp> {

	private static final String uri = "http://203.0.113.10/api_app/index.php/notice/publishCommentNotice";
	private static final Logger LOG = LoggerFactory.getLogger(CommentCreateLoader.class);

	
	public interface UploadReactor {
		void onResult(boolean succeed);
	}

	public void upload(String id, String comment,final UploadReactor reactor) {
		CommentCreateReq req = buildReq(id, comment);
		loadIgnoreCache(uri, req, new RespReactor<CommentCreateResp>() {
			@Override
			public void onResp(CommentCreateResp resp) {
				// A true result requires both a "000" head code and a body code starting with "0".
				if (isRespNoError(resp)) {
					LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
					notifyResp(reactor, true);
				} else {
					printIfError(LOG, resp);
					notifyResp(reactor, false);
				}
			}
		});
	}

	/**
	 * With a null reactor the upload still happens, but nothing is reported.
	 */
	protected void notifyResp(UploadReactor reactor, boolean succeed) {
		if(reactor != null){
			reactor.onResult(succeed);
		}
	}
	
	private CommentCreateReq buildReq(String id, String comment) {
		CommentCreateReq req = new CommentCreateReq();
		// The id goes into the body's id field and the text into content.
		CommentCreateOutBody body = new CommentCreateOutBody().setId(id).setContent(comment);
		req.setBody(body);
		return req;
	}
}
