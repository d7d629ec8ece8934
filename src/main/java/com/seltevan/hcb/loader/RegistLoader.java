/*
 * Registers a user with name, phone, password and code, and reports the new uid and a message.
 * load builds the request and sends it via loadIgnoreCache. The callback sorts the response into
 * three outcomes before calling notifyResp, which tolerates a null reactor.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.RegistOutBody;
import com.seltevan.hcb.model.RegistReq;
import com.seltevan.hcb.model.RegistResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistLoader extends BaseLoader<RegistReq, RegistResp> {
	private static final String uri = "https://203.0.113.10/api_huanche_ios/index.php/user/register";
	private static final Logger LOG = LoggerFactory.getLogger(RegistLoader.class);

	public void load(String username, String phone, String password, String code, final RegistReactor reactor) {

		final RegistReq req = buildRequest(username, phone, password, code);
		loadIgnoreCache(uri, req, new RespReactor<RegistResp>() {
			@Override
			public void onResp(RegistResp resp) {
				// Full success: the uid and the body's error description are both passed on.
				if (isRespNoError(resp)) {
					LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
					notifyResp(reactor, resp.getBody().getUid(), resp.getBody().getErrorDescription());
				} else {
					// The head was accepted but the body reports a failure, so the server's own
					// description is passed on with a null uid.
					if (resp != null && isReturnOk(resp.getHead().getReturnCode())) {
						notifyResp(reactor, null, resp.getBody().getErrorDescription());
					} else {
						// No response or a failed head gives a fixed message with a null uid, so
						// uid is null on every failure path.
						notifyResp(reactor, null, "注册失败！");
					}
				}

			}
		});
	}

	protected void notifyResp(RegistReactor reactor, String uid, String desc) {
		if (reactor != null) {
			reactor.onLoaded(uid, desc);
		}
	}

	private RegistReq buildRequest(String username, String phone, String password, String code) {
		final RegistReq req = new RegistReq();
		RegistOutBody body = new RegistOutBody()
				.setUserName(username)
				.setPassword(password)
				.setPhone(phone)
				.setCode(code);
		req.setBody(body);
		return req;
	}

	public interface RegistReactor {
		void onLoaded(String uid, String desc);
	}
}
