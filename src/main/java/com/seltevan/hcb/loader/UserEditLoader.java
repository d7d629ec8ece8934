/*
 * Sends a single profile change per request. Each update method builds a UserEditReq whose body
 * sets exactly one field: avatar url, username, age, location or gender. All of them go through
 * upload, which uses the no-cache path. ReactorProxy maps the outcome onto UserEditReactor: an
 * error's code and reason are passed through, and any response that reaches onResp is reported as
 * success without its body being read.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.UserEditOutBody;
import com.seltevan.hcb.model.UserEditReq;
import com.seltevan.hcb.model.UserEditResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 个人资料：更新 */
public class UserEditLoader extends BaseLoader<UserEditReq, UserEditResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/user/setUserPreference";
    private static final Logger LOG = LoggerFactory.getLogger(UserEditLoader.class.getSimpleName());

    @Override protected Logger logger() { return LOG; }

    public static interface UserEditReactor extends ErrorReactor {
        void succeed();
    }

    /**
     * Each call sends only one field; to change several, call the matching methods separately, and
     * each call produces its own request.
     */
    public void updateThumb(String url, UserEditReactor reactor) {
        UserEditReq req = new UserEditReq();
        req.setBody(new UserEditOutBody().setAvatarUrl(url));
        upload(req, reactor);
    }

    public void updateNick(String nick, UserEditReactor reactor) {
        UserEditReq req = new UserEditReq();
        req.setBody(new UserEditOutBody().setUsername(nick));
        upload(req, reactor);
    }

    /**
     * Age travels as text and is passed unchanged, with no format check.
     */
    public void updateAge(String age, UserEditReactor reactor) {
        UserEditReq req = new UserEditReq();
        req.setBody(new UserEditOutBody().setUserAge(age));
        upload(req, reactor);
    }

    public void updateLocation(String location, UserEditReactor reactor) {
        UserEditReq req = new UserEditReq();
        req.setBody(new UserEditOutBody().setLocation(location));
        upload(req, reactor);
    }

    public void updateGender(String gender, UserEditReactor reactor) {
        UserEditReq req = new UserEditReq();
        req.setBody(new UserEditOutBody().setGender(gender));
        upload(req, reactor);
    }

    private void upload(UserEditReq req, UserEditReactor reactor) {
        // Uses the no-cache path because an edit must reach the server rather than be answered
        // from a stored reply.
        loadIgnoreCache(uri, req, new ReactorProxy(reactor));
    }

    private class ReactorProxy implements ErrorReactor, RespReactor<UserEditResp> {
        private final UserEditReactor reactor;
        public ReactorProxy(UserEditReactor reactor) { this.reactor = reactor; }

        @Override
        public void onError(String code, String reason) {
            reactor.onError(code, reason);
        }

        @Override
        public void onResp(UserEditResp resp) {
            // The response body is not inspected; reaching this method counts as success.
            reactor.succeed();
        }
    }
}
