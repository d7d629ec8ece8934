/*
 * Saves the user's wish-list filter (car types, brands, series, and price, mileage and age
 * regions) and reports the noticeNum string from the reply. load builds the request body from all
 * six inputs and sends it through the three-argument load. The response callback passes either the
 * returned noticeNum, or null on error, to the reactor through notifyResp.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.SetWishListOutBody;
import com.seltevan.hcb.model.SetWishListReq;
import com.seltevan.hcb.model.SetWishListResp;
import com.seltevan.hcb.utils.LoggerUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 设置心愿单 */
public class setWishListLoader extends BaseLoader<SetWishListReq, SetWishListResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/user/setWishlist";
    private static final Logger LOG = LoggerFactory.getLogger(setWishListLoader.class);

    public static interface setWishListReactor {
        /**
         * noticeNum is null when the response carried an error, and it may also be null if a
         * successful body lacks it.
         */
        void onLoaded(String noticeNum);
    }

    public void load(ArrayList<String> carTypeList, ArrayList<String> brandList
            , ArrayList<String> seriesList, String priceRegion, String mileageRegion, String ageRegion
            , final setWishListReactor reactor) {

        final SetWishListReq req = buildReq(carTypeList, brandList, seriesList, priceRegion, mileageRegion, ageRegion);
        load(uri, req, new RespReactor<SetWishListResp>() {
            @Override public void onResp(SetWishListResp resp) {
                if(isRespNoError(resp)) {
                    // The response is logged as JSON only on success, after the error check.
                    LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
                    notifyResp(reactor, resp.getBody().getNoticeNum());
                }else {
                    printIfError(LOG, resp);
                    notifyResp(reactor, null);
                }
            }
        });
    }

    protected void notifyResp(setWishListReactor reactor, String noticeNum) {
        // Unlike UserInfoLoader, a null noticeNum is still delivered, so a non-null reactor is
        // called on every response.
        if(null != reactor) reactor.onLoaded(noticeNum);
    }

    private SetWishListReq buildReq(ArrayList<String> carTypeList, ArrayList<String> brandList
            , ArrayList<String> seriesList, String priceRegion, String mileageRegion, String ageRegion) {
        SetWishListReq req = new SetWishListReq();
        // Lists and region strings go into the body as passed; no copying or null check is done
        // here.
        req.setBody(new SetWishListOutBody()
                .setBrandIdList(brandList)
                .setSeriesIdList(seriesList)
                .setCarTypelist(carTypeList)
                .setMileageRegion(mileageRegion)
                .setPriceRegion(priceRegion)
                .setAgeRegion(ageRegion));
        return req;
    }
}
