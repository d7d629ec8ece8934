/*
 * Uploads a list of phone numbers to the server and reports success or an error. syncLoad turns on
 * same-thread mode first. The private load then builds a request with an add action and the given
 * numbers. It sends the request with a ReactorProxy that maps a response to succeed and an error
 * to onError.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.PhoneBookOutBody;
import com.seltevan.hcb.model.PhoneBookReq;
import com.seltevan.hcb.model.PhoneBookResp;

import java.util.ArrayList;

public class PhoneBookUploader extends BaseLoader<PhoneBookReq, PhoneBookResp>{
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/user/postUserTel";
	
	public void syncLoad(ArrayList<String> numbers,UploadReactor reactor){
		setSameThread(true);
		load(numbers,reactor);
	}

	/**
	 * Private, so uploads only start through syncLoad, after same-thread mode is set.
	 */
	private void load(ArrayList<String> numbers,UploadReactor reactor) {
		final PhoneBookReq req = buildRequest(numbers);
		load(uri, req , new ReactorProxy(reactor));
	}
	
	private class ReactorProxy implements RespReactor<PhoneBookResp> , ErrorReactor{
		private final UploadReactor reactor;
		public ReactorProxy(UploadReactor reactor) {
			this.reactor = reactor;
		}
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}
		@Override
		public void onResp(PhoneBookResp resp) {
			reactor.succeed();
		}

	}
	
	public interface UploadReactor extends ErrorReactor{
		void succeed();
	}
	
	private  PhoneBookReq buildRequest(ArrayList<String> numbers) {
		final PhoneBookReq req = new PhoneBookReq();
		// All numbers go into one request; for example, two numbers produce a single add request
		// carrying both.
		final PhoneBookOutBody body = new PhoneBookOutBody().setAction("add").setNumbers(numbers);
		req.setBody(body);
		return req;
	}
}
