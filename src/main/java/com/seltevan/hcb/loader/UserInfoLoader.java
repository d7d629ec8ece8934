/*
 * Loads one user's profile by uid and delivers the UserInfo to a LoadReactor. A successful
 * response is logged as JSON through LoggerUtil.t, and its user info is handed on. An error
 * response is logged and turned into a null, which notifyResp then drops.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.UserInfoOutBody;
import com.seltevan.hcb.model.UserInfoReq;
import com.seltevan.hcb.model.UserInfoResp;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 用户信息 */
public class UserInfoLoader extends BaseLoader<UserInfoReq, UserInfoResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/user/getUserInfo";
    private static final Logger LOG = LoggerFactory.getLogger(UserInfoLoader.class.getSimpleName());

    @Override protected Logger logger() { return LOG; }

    public static interface LoadReactor {
        void onResult(UserInfo userInfo);
    }

    public void load(String uid, final LoadReactor reactor) {
        load(uri, buildReq(uid), new RespReactor<UserInfoResp>() {
            @Override public void onResp(UserInfoResp resp) {
                if(isRespNoError(resp)) {
                    // Serialises the whole response to JSON only for logging.
                    LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
                    notifyResp(reactor, resp.getBody().getUserInfo());
                }else {
                    printIfError(LOG, resp);
                    // Because notifyResp skips null, the reactor gets no call at all on error, so
                    // callers see failure only as silence.
                    notifyResp(reactor, null);
                }
            }
        });
    }

    /**
     * Also skips a successful response whose body has no user info, so onResult never receives
     * null.
     */
    protected void notifyResp(LoadReactor reactor, UserInfo userInfo) {
        if(null != reactor && null != userInfo)
            reactor.onResult(userInfo);
    }

    private UserInfoReq buildReq(String uid) {
        UserInfoReq req = new UserInfoReq();
        req.setBody(new UserInfoOutBody().setUid(uid));
        return req;
    }
}
