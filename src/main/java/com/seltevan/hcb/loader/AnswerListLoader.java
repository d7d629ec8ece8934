/*
 * Requests the answer list for a notice id through BaseLoader.loadIgnoreCache and passes the
 * outcome to the caller through a LoadReactor.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.AnswerListOutBody;
import com.seltevan.hcb.model.AnswerListReq;
import com.seltevan.hcb.model.AnswerListResp;
import com.seltevan.hcb.model.bean.Notice;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnswerListLoader extends BaseLoader<AnswerListReq,AnswerListResp>{
	private static final String uri="http://203.0.113.10/api/index.php/notice/getAnswerList";
	/**
	 * logger() hands this logger to BaseLoader.
	 */
	private static final Logger LOG=LoggerFactory.getLogger(AnswerListLoader.class.getSimpleName());
	@Override
	protected Logger logger() {
		return LOG;
	}
	public static interface LoadReactor extends ErrorReactor{
		void onLoaded(ArrayList<Notice> answers);
	}
	public void load(String nid,LoadReactor reactor){
		// The cache-bypassing load path is used, and the caller's reactor is wrapped so that
		// BaseLoader only sees the ErrorReactor and RespReactor types.
		loadIgnoreCache(uri,buildReq(nid),new ReactorProxy(reactor));
	}
	private AnswerListReq buildReq(String nid){
		AnswerListReq req=new AnswerListReq();
		req.setBody(new AnswerListOutBody().setNid(nid));
		return req;
	}
	/**
	 * Forwards errors unchanged, and on success unwraps the response body into its answer list, so
	 * the caller gets the list rather than the whole response object.
	 */
	protected class ReactorProxy implements ErrorReactor,RespReactor<AnswerListResp>{
		private final LoadReactor reactor;
		public ReactorProxy(LoadReactor reactor){
			this.reactor=reactor;
		}
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}

		@Override
		public void onResp(AnswerListResp resp) {
			reactor.onLoaded(resp.getBody().getAnswerList());
		}
	}
}
