/*
 * Fetches the model list for one series id and reports it through LoadReactor. It uses the plain
 * cache-reading load. Failed or unparsable replies are logged through printIfError and reported as
 * a null list.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.CarModelOutBody;
import com.seltevan.hcb.model.CarModelReq;
import com.seltevan.hcb.model.CarModelResp;
import com.seltevan.hcb.model.bean.ModelDetail;
import com.seltevan.hcb.utils.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarModelLoader extends
		BaseLoader<CarModelReq, CarModelResp> {

	private static final String uri = "http://203.0.113.10/api_app/index.php/menu/che168_model";
	private static final Logger LOG = LoggerFactory.getLogger(CarModelLoader.class);

	public interface LoadReactor {
		void onLoaded(List<ModelDetail> listSeries);
	}

	public void load(String seriesId,final LoadReactor reactor) {
		CarModelReq req = buildRequest(seriesId);
		load(uri, req, new RespReactor<CarModelResp>() {
			@Override
			public void onResp(CarModelResp resp) {
				// This anonymous RespReactor is not an ErrorReactor, so null and failed replies
				// arrive here and are turned into a null list.
				if (isRespNoError(resp)) {
					LoggerUtil.t(LOG,JSONObject.toJSONString(resp));
					notifyResp(reactor, resp.getBody().getSeriesDetail());
				} else {
					printIfError(LOG, resp);
					notifyResp(reactor, null);
				}
			}
		});
	}

	private void notifyResp(LoadReactor reactor, ArrayList<ModelDetail> modelDetailList) {
		// With a null reactor the request is still sent, but nothing is reported.
		if(reactor != null){
			reactor.onLoaded(modelDetailList);
		}
	}
	
	private CarModelReq buildRequest(String seriesId) {
		CarModelReq req = new CarModelReq();
		CarModelOutBody body = new CarModelOutBody().setSeriesId(seriesId);
		req.setBody(body);
		return req;
	}
}
