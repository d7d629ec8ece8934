/*
 * Searches users by a text key. The key goes into the request body as the search string, and the
 * matching users are returned through the ReactorProxy inherited from UserListLoader.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.UserSearchOutBody;
import com.seltevan.hcb.model.UserSearchReq;
import com.seltevan.hcb.model.UserSearchResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 用户搜索：列表 */
public class UserSearchLoader extends UserListLoader<UserSearchReq, UserSearchResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/user/searchUser";
    private static final Logger LOG = LoggerFactory.getLogger(UserSearchLoader.class);

    @Override protected Logger logger() { return LOG; }

    public void load(String key, UserListReactor reactor) {
        load(uri, buildReq(key), new ReactorProxy(reactor));
    }

    private UserSearchReq buildReq(String key) {
        UserSearchReq req = new UserSearchReq();
        // The key is passed unchanged; no trimming or empty check is done here.
        req.setBody(new UserSearchOutBody().setSearchStr(key));
        return req;
    }
}
