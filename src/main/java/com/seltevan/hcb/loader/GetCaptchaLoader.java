/*
 * Requests a verification code for a phone number, always bypassing the cache, and reports the
 * server's error description to a GetCaptchaReactor. The anonymous RespReactor unwraps the
 * response body, and the reactor receives only that description string.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.GetCaptchaOutBody;
import com.seltevan.hcb.model.GetCaptchaReq;
import com.seltevan.hcb.model.GetCaptchaResp;

public class GetCaptchaLoader extends BaseLoader<GetCaptchaReq, GetCaptchaResp> {

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/user/getCaptcha";

    public void load(String phone, GetCaptchaReactor reactor) {
        loadIgnoreCache(uri, buildRequest(phone), new RespReactor<GetCaptchaResp>() {
            @Override
            public void onResp(GetCaptchaResp data) {
                // A null response produces no callback, so the reactor hears nothing in that case.
                if (data != null)
                    notifyResp(reactor, data.getBody().getErrorDescription());
            }
        });
    }

    protected void notifyResp(GetCaptchaReactor reactor, String errorDescription) {
        if (reactor != null) {
            reactor.onLoaded(errorDescription);
        }
    }

    private GetCaptchaReq buildRequest(String phone) {
        GetCaptchaReq req = new GetCaptchaReq();
        // The phone-check flag is always sent as the string "0".
        req.setBody(new GetCaptchaOutBody().setPhone(phone).setIsCheckPhone("0"));
        return req;
    }

    public static interface GetCaptchaReactor {
        /**
         * 获取验证码的返回
         *
         * @param errorDescription 服务器返回的错误说明
         */
        public void onLoaded(String errorDescription);
    }
}
