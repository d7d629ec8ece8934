/*
 * Requests users near the device's last known position. The request has an empty body, and the
 * location travels in the head, which is built only when Locator has a cached coordinate. Results
 * come back through the ReactorProxy shared from UserListLoader.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.biz.Locator;
import com.seltevan.hcb.model.UserNearbyReq;
import com.seltevan.hcb.model.UserNearbyResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 附近用户：列表 */
public class UserNearbyLoader extends UserListLoader<UserNearbyReq, UserNearbyResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/location/getLocalUser";
    private static final Logger LOG = LoggerFactory.getLogger(UserNearbyLoader.class);

    @Override protected Logger logger() { return LOG; }

    public void load(UserListReactor reactor) {
        load(uri, buildReq(), new ReactorProxy(reactor));
    }

    private UserNearbyReq buildReq() {
        UserNearbyReq req = new UserNearbyReq();
        // The endpoint takes its parameters from the head, so the body carries nothing.
        req.setBody(new Object());
        Locator.Coordinate2D coor = Locator.getCache();
        // Without a cached coordinate the head is left as UserNearbyReq sets it, and the request
        // is still sent, with no latitude or longitude.
        if(null != coor) req.setHead(genDefaultOutHead()
                    .setLatitude("" + coor.latitude)
                    .setLongitude("" + coor.longitude)
        );
        return req;
    }
}
