/*
 * Loads the full user list for the "all" relation through UserListLoader. UserListLoader may
 * answer from a cache, where entries are keyed by URI plus relation name and kept for eight hours.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.FriendsOutBody;
import com.seltevan.hcb.model.FriendsReq;
import com.seltevan.hcb.model.FriendsResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendsLoader
        extends UserListLoader<FriendsReq, FriendsResp> {

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/user/getUserList";


    private final static Logger LOG = LoggerFactory.getLogger(FriendsLoader.class.getSimpleName());

    @Override
    protected Logger logger() {
        return LOG;
    }

    public void allFriends(UserListReactor reactor) {
        // The reactor is wrapped in a ReactorProxy before loading, and a cached result is
        // accepted.
        loadCacheAccept(uri, buildReq(UserRelation.all), new ReactorProxy(reactor));
    }

    private FriendsReq buildReq(UserRelation type) {
        FriendsReq req = new FriendsReq();
        req.setBody(new FriendsOutBody().setUserType(type.name()));
        return req;
    }



    @Override
    protected String genCacheKey(FriendsReq req) {
        // For allFriends the key is the URI followed by "_all", so each relation type gets its own
        // cache entry.
        return uri + "_" + req.getBody().getUserType();
    }

    @Override
    protected long getCacheTime() {
        return 8 * HOUR;
    }

    public static enum UserRelation {
        all, friend_initial, friend_secondary, user_following, follower;
    }
}
