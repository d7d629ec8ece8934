/*
 * Submits a phone number, a new password and a captcha to the reset endpoint, then reports the uid
 * from the reply, or null on any failure. It uses loadIgnoreCache, so no cache read is attempted.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.ChangePasswordOutBody;
import com.seltevan.hcb.model.ChangePasswordReq;
import com.seltevan.hcb.model.ChangePasswordResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangePasswrodLoader extends
		BaseLoader<ChangePasswordReq, ChangePasswordResp> {

	private static final String uri = "https://203.0.113.10/api_app/index.php/user/resetPassword";
	private static final Logger LOG = LoggerFactory.getLogger(ChangePasswrodLoader.class);

	
	public interface ChangePasswrodReactor {
		void onLoaded(String uid);
	}

	public void load(String phone, String password,String captcha,final ChangePasswrodReactor reactor) {
		ChangePasswordReq req = buildRequest(phone,password,captcha);
		loadIgnoreCache(uri, req, new RespReactor<ChangePasswordResp>() {
			@Override
			public void onResp(ChangePasswordResp resp) {
				// The whole reply is logged before the check, so failed replies are logged too.
				LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
				// Network, head and body failures all map to a null uid, so the callback cannot
				// tell them apart.
				if (isRespNoError(resp)) {
					notifyResp(reactor, resp.getBody().getUid());
				} else {
					notifyResp(reactor, null);
				}
			}
		});
	}

	protected void notifyResp(ChangePasswrodReactor reactor, String uid) {
		if(reactor != null){
			reactor.onLoaded(uid);
		}
	}
	
	/**
	 * The fields are sent exactly as given; nothing here checks them for null or format.
	 */
	private ChangePasswordReq buildRequest(String phone,String password,String captcha) {
		ChangePasswordReq req = new ChangePasswordReq();
		ChangePasswordOutBody body = new ChangePasswordOutBody().setPhone(phone).setPassword(password).setCaptcha(captcha);
		req.setBody(body);
		return req;
	}
}
