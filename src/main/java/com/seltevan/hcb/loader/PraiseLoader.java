/*
 * Sends a praise-style vote on a notice and reports whether it took effect. load builds a request
 * from the notice id and a PraiseType, and its response callback hands off to checkResp. checkResp
 * checks the response in three stages (existence, head return code, then body error code) before
 * passing the body's isInvoke value to succeed. Every failure goes to failed with a code and
 * description, and both notify methods skip a null reactor.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.PraiseOutBody;
import com.seltevan.hcb.model.PraiseReq;
import com.seltevan.hcb.model.PraiseResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.LoggerFactory;

public class PraiseLoader extends BaseLoader<PraiseReq, PraiseResp> {
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(PraiseLoader.class);
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/praiseNotice";

	public void load(String nid, final PraiseType opType, final LoadReactor reactor) {
	    final PraiseReq req = buildRequest(nid, opType);

	    RespReactor<PraiseResp> respReactor = new RespReactor<PraiseResp>() {
			@Override
			public void onResp(PraiseResp resp) {
			    checkResp(reactor, resp);
			}
		};
	    loadIgnoreCache(uri, req, respReactor);
	}
	private void checkResp(final LoadReactor reactor, PraiseResp resp){
	    // A missing response is reported with a null code and a fixed message.
	    if (resp == null){
	    	notifyError(reactor, null, "网络错误");
	    	return;
	    }
	    String code = resp.getHead().getReturnCode();
	    String desc = resp.getHead().getReturnDescription();
	    // The head check comes first; the head's code and description are forwarded unchanged on
	    // failure.
	    if (!BaseLoader.isReturnOk(code)) {
	    	LoggerUtil.t(LOG, "err--code:{},desc:{}", code, desc);
	        notifyError(reactor, code, desc);
	        return;
	    }
	    
	    // Reuses code and desc for the business result carried in the body, which is checked only
	    // once the head is OK.
	    code = resp.getBody().getErrorCode();
	    desc = resp.getBody().getErrorDescription();
	    if (!isBizOk(code)) {
	    	LoggerUtil.t(LOG, "err--code:{},desc:{}", code, desc);
	        notifyError(reactor, code, desc);
	        return;
	    }
	    // isInvoke is passed through as the raw string from the body.
	    notifyResp(reactor, resp.getBody().getIsInvoke());
	}
	
	protected void notifyResp(LoadReactor reactor, String isInvoked){
		if (reactor != null) {
			reactor.succeed(isInvoked);
		}
	}
	private void notifyError(LoadReactor reactor, String code, String desc){
        if (reactor != null) {
            reactor.failed(code, desc);
        }
    }
	
	private PraiseReq buildRequest(String nid, PraiseType opType) {
		final PraiseReq req = new PraiseReq();
		// The enum constant's name is sent as doType; for example, PraiseType.worthless is sent as
		// "worthless".
		PraiseOutBody body = new PraiseOutBody().setNid(nid).setDoType(opType.name());
		req.setBody(body);
		return req;
	}
	
	public interface LoadReactor{
		void failed(String code, String desc);
		void succeed(String isInvoked);
	}
	public static enum PraiseType{worth, worthless, praise}
}
