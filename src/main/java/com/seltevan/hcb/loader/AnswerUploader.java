/*
 * Publishes an answer to a notice through BaseLoader.loadIgnoreCache and reports to the caller the
 * nid returned in the response body, or an error.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.AnswerEditOutBody;
import com.seltevan.hcb.model.AnswerEditReq;
import com.seltevan.hcb.model.AnswerEditResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnswerUploader extends BaseLoader<AnswerEditReq,AnswerEditResp>{
	private static final String uri="http://203.0.113.10/api/index.php/notice/publishAnswerNotice";
	/**
	 * logger() hands this logger to BaseLoader.
	 */
	private static final Logger LOG=LoggerFactory.getLogger(AnswerUploader.class.getSimpleName());
	@Override
	protected Logger logger() {
		return LOG;
	}
	public static interface LoadReactor extends ErrorReactor{
		void succeed(String nid);
	}
	public void load(String nid,String content,LoadReactor reactor){
		// The caller's reactor is wrapped so that BaseLoader only sees the ErrorReactor and
		// RespReactor types.
		loadIgnoreCache(uri,buildReq(nid,content),new ReactorProxy(reactor));
	}
	private AnswerEditReq buildReq(String nid,String content){
		AnswerEditReq req=new AnswerEditReq();
		// The nid argument is sent in the body's askId field, with the answer text as content.
		req.setBody(new AnswerEditOutBody().setAskId(nid).setContent(content));
		return req;
	}
	protected class ReactorProxy implements ErrorReactor,RespReactor<AnswerEditResp>{
		private final LoadReactor reactor;
		public ReactorProxy(LoadReactor reactor){
			this.reactor=reactor;
		}
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}

		@Override
		public void onResp(AnswerEditResp resp) {
			// The caller's succeed receives the nid from the server response, not the nid it
			// passed in.
			reactor.succeed(resp.getBody().getNid());
		}
	}
}
