/*
 * Submits an owner authentication form and reports success or an error. load wraps the caller's
 * OwnerAuthOutBody in a request and sends it via loadIgnoreCache. The private ReactorProxy turns
 * any response into succeed and passes the error code and reason through to the same LoadReactor,
 * which must not be null.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.OwnerAuthOutBody;
import com.seltevan.hcb.model.OwnerAuthReq;
import com.seltevan.hcb.model.OwnerAuthResp;

import org.slf4j.LoggerFactory;

public class OwnerAuthLoader extends BaseLoader<OwnerAuthReq, OwnerAuthResp> {
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(OwnerAuthLoader.class.getSimpleName());
	 @Override
	 protected org.slf4j.Logger logger() {
	     return LOG;
	 }
	
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/tools/authenticate";
	
	public void load(OwnerAuthOutBody body, LoadReactor reactor){
		final OwnerAuthReq req = new OwnerAuthReq();
		req.setBody(body);
		loadIgnoreCache(uri, req, new ReactorProxy(reactor));
	}
	
	/**
	 * Inherits onError, so a single object handles both outcomes.
	 */
	public interface LoadReactor extends ErrorReactor{
		
		void succeed();
	}
	
	private class ReactorProxy implements RespReactor<OwnerAuthResp>,ErrorReactor{
		final LoadReactor reactor;
		
		public ReactorProxy(LoadReactor reactor){
			this.reactor = reactor;
		}
		
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}

		@Override
		public void onResp(OwnerAuthResp resp) {
			reactor.succeed();
		}
	}
	
}
