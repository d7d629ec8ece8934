/*
 * Performs either a username/password login or a phone-and-captcha "replace" login over HTTPS,
 * both sent without the cache. Each public method only picks an endpoint and builds a different
 * request body. Both then share one private login that classifies the reply for a LoginReactor.
 * Success yields the uid and the server's description. Failure yields an error code, where -1
 * means there was no usable server-level answer.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.LoginOutBody;
import com.seltevan.hcb.model.LoginReq;
import com.seltevan.hcb.model.LoginResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginLoader extends BaseLoader<LoginReq, LoginResp> {


    private final static String uriLogin = "https://203.0.113.10/api_huanche_ios/index.php/user/login";

    private final static String uriReplace = "https://203.0.113.10/api_huanche_ios/index.php/user/replace";

    /**
     * logger
     */
    private final static Logger LOG = LoggerFactory.getLogger(LoginLoader.class);

    public void login(String username, String password, LoginReactor reactor) {
        login(uriLogin, loginRequest(username, password), reactor);
    }

    public void forceLogin(String phone, String captcha, LoginReactor reactor) {
        login(uriReplace, replaceRequest(phone, captcha), reactor);
    }

    private void login(String uri, LoginReq req, final LoginReactor reactor) {
        loadIgnoreCache(uri, req, new RespReactor<LoginResp>() {
            @Override
            public void onResp(LoginResp resp) {

                // isRespNoError selects success. Otherwise the head's return code decides between
                // a server-reported login failure and a transport failure.
                if (isRespNoError(resp)) {

                    LoggerUtil.t(LOG, JSONObject.toJSONString(resp));

                    // When the body is null on an error-free reply, no callback runs at all.
                    if (resp.getBody() != null)
                        notifySucceed(reactor, resp.getBody().getUid(), resp.getBody().getErrorDescription()); //  登录成功,返回用户id
                } else {

                    // Example: a reply whose head code is OK but whose body error code is "1001"
                    // becomes failed(1001, description), so the body code must parse as an int. A
                    // null response becomes failed(-1, "网络错误"). A non-null response whose head is
                    // not OK becomes failed(-1, null).
                    if (resp != null && isReturnOk(resp.getHead().getReturnCode()))     // 服务器正确响应，但登录失败
                        notifyFailed(reactor, Integer.parseInt(resp.getBody().getErrorCode()), resp.getBody().getErrorDescription());
                    else
                        notifyFailed(reactor, -1, resp == null ? "网络错误" : null);                    // 服务器响应错误
                }

            }
        });
    }


    protected void notifySucceed(LoginReactor reactor, String uid, String desc) {
        if (reactor != null)
            reactor.succeed(uid, desc);
    }


    /**
     * @param reactor ,
     * @param errCode -1：服务器错误；其它为接口返回的错误码
     * @param desc    错误说明
     */
    protected void notifyFailed(LoginReactor reactor, int errCode, String desc) {
        if (reactor != null)
            reactor.failed(errCode, desc);
    }


    private LoginReq loginRequest(String username, String password) {
        LoginReq req = new LoginReq();
        req.setBody(new LoginOutBody().setUsername(username).setPassword(password));
        return req;
    }

    private LoginReq replaceRequest(String phone, String captcha) {
        LoginReq req = new LoginReq();
        req.setBody(new LoginOutBody().setPhone(phone).setCaptcha(captcha));
        return req;
    }


    /**
     * 登录反应。
     */
    public static interface LoginReactor {
        /**
         * 登录成功
         *
         * @param uid  用户id
         * @param desc 描述
         */
        public void succeed(String uid, String desc);

        /**
         * 登录失败
         */
        public void failed(int errCode, String desc);
    }
}
