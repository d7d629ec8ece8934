/*
 * Sends a logout request with an empty body, bypassing the cache, and reports only whether it
 * succeeded. The outcome is the result of isRespNoError on the reply, and the reply is logged as
 * JSON on both paths.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.LogoutOutBody;
import com.seltevan.hcb.model.LogoutReq;
import com.seltevan.hcb.model.LogoutResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutLoader extends BaseLoader<LogoutReq,LogoutResp> {

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/user/logout";
    private final static Logger LOG = LoggerFactory.getLogger(LogoutLoader.class);

    public void load(final LogOutReactor reactor){
        loadIgnoreCache(uri,buildRequest(),new RespReactor<LogoutResp>(){

            @Override
            public void onResp(LogoutResp logoutResp) {
                // Any reply that fails isRespNoError gives onLoaded(false); no error code or
                // description is passed on to the reactor.
                if (isRespNoError(logoutResp)) {
                    LoggerUtil.t(LOG, JSONObject.toJSONString(logoutResp));
                   notifyResp(reactor,true);
                }else{
                    notifyResp(reactor,false);
                    LoggerUtil.t(LOG, JSONObject.toJSONString(logoutResp));
                }
            }
        });
    }

    protected void notifyResp(LogOutReactor reactor,boolean success){
        // With a null reactor the logout is still sent, but its outcome is only logged.
        if (reactor != null) {
          reactor.onLoaded(success);
        }
    }
    private LogoutReq buildRequest(){
        LogoutReq req = new LogoutReq();
        req.setBody(new LogoutOutBody());
        return req;
    }

    public static interface LogOutReactor{
        /**
         * 登出
         * @param success true成功
         */
        public void onLoaded(boolean success);
    }

}
