// Stand-in for the aggregator framework's com.dcproxy.framework.httpcontroller.PartnerController: asks
// the aggregator server for an order id (SdkParentOrderId) and tells it a payment is done
// (SdkParentPay), through DcHttp.
package com.dcproxy.framework.httpcontroller;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.SortedMap;

public class PartnerController {

    public interface SuccessCallback {
        void onSuccess(JSONObject jsObj);

        void onFaile(String data);
    }

    public static void SdkParentOrderId(SortedMap<String, String> params, DcPayParam payParam, SuccessCallback callback) {
        params.put("cpBill", payParam.getCpBill());
        params.put("serverId", payParam.getServerId());
        params.put("game_id", PrileLorConfig.JYSL_GAMEID);
        params.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
        DcHttp.url(HttpContract.SDK_ORDER_ID).param(params).post(new Response(callback));
    }

    public static void SdkParentPay(SortedMap<String, String> params, String orderId, SuccessCallback callback) {
        params.put("orderId", orderId);
        DcHttp.url(HttpContract.SDK_PAY_NOTICE).param(params).post(new Response(callback));
    }

    private static class Response extends BaseJsonResponse {
        private final SuccessCallback callback;

        Response(SuccessCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            callback.onSuccess(jsonObject);
        }

        @Override
        public void onSuccess(JSONArray jsonArray) {
            callback.onSuccess(new JSONObject());
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onFail(JSONObject jsonObject) {
            callback.onFaile(jsonObject == null ? "" : jsonObject.optString("msg"));
        }

        @Override
        public void onComplete() {
        }
    }
}
