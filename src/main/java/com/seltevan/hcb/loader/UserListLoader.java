/*
 * Shared base for loaders whose response body is a UserListInBody. Subclasses pick the request
 * type and endpoint, then reuse ReactorProxy to turn the response into a plain list of users.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.UserListInBody;
import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;
import com.seltevan.hcb.model.base.OutHead;
import com.seltevan.hcb.model.bean.UserInfo;

import java.util.List;

/** 用户列表(抽象) */
public abstract class UserListLoader<REQ extends AbsEntity<OutHead,?>, RESP extends AbsEntity<InHead, UserListInBody>> extends BaseLoader<REQ, RESP> {

    public static interface UserListReactor extends ErrorReactor {
        void succeed(List<UserInfo> userList);
    }

    /**
     * This is a non-static inner class, so it can only be created from a loader instance, as the
     * subclasses do in their load methods.
     */
    protected class ReactorProxy implements ErrorReactor, RespReactor<RESP> {
        private final UserListReactor reactor;
        public ReactorProxy(UserListReactor reactor) { this.reactor = reactor; }
        @Override public void onError(String code, String reason) { reactor.onError(code, reason); }
        /**
         * The user list is forwarded as received, with no null check.
         */
        @Override public void onResp(RESP resp) { reactor.succeed(resp.getBody().getUserList()); }
    }
}
