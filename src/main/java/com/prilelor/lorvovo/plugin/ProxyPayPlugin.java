/*
 * Payment plugin for the dcproxy framework. pay hands the whole parameter object to
 * ProxyPluginSDK's localpay. payOrderId collects order fields into a sorted map and asks
 * PartnerController for an order id, passing the reply on to the caller's callback. notiServer
 * reports a finished payment and, on success, sends a JSON summary with result code 9 to JyslSDK's
 * result callback.
 */
package com.prilelor.lorvovo.plugin;

import android.content.Context;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.IPayPlugin;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.lorvovo.ProxyPluginSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ProxyPayPlugin implements IPayPlugin {
    //局部充值
    @Override
    public void pay(DcPayParam param) {
        ProxyPluginSDK.getInstance().localpay(param);
    }

    //组装服务器需要的参数 params
    public static void payOrderId(final Context context, final String uid, final DcPayParam payParam, final PartnerController.SuccessCallback callback) {
        // TreeMap keeps keys in string order, so iteration runs extension, money, productId,
        // productName, roleID, roleLevel, roleName, userID; "roleID" sorts before "roleLevel"
        // because 'I' comes before 'L'.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("userID", uid);
        // String concatenation turns the non-string level and price into text.
        params.put("roleLevel", "" + payParam.getRoleLevel());
        params.put("productId", payParam.getProductId());
        params.put("productName", payParam.getProductName());
        params.put("money", "" + payParam.getPrice());
        params.put("roleID", payParam.getRoleId());
        params.put("roleName", payParam.getRoleName());
        params.put("extension", payParam.getExtension());
        PartnerController.SdkParentOrderId(params, payParam, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                if (callback != null) {
                    callback.onSuccess(jsObj);
                }
            }

            @Override
            public void onFaile(String data) {
                // Result code 11 goes to JyslSDK even when the caller passed no callback; the
                // caller's onFaile runs after it.
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'获取订单号失败'}"));
                if (callback != null) {
                    callback.onFaile(data);
                }
            }


        });
    }

    //通知服务器 付款完成 并回调上图给游戏角色充值发货
    public static void notiServer(final DcPayParam param, final String account, String orderId, String uid, String amount, String payWay) {
        SortedMap<String, String> params = new TreeMap<>();
        // The user id comes from PrileLorConfig.sNewUid, not from the uid argument.
        params.put("user_id", PrileLorConfig.sNewUid);
        PartnerController.SdkParentPay(params, orderId, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                try {
                    // The summary JSON takes amount, order numbers and extension from param, not
                    // from the amount and orderId arguments.
                    JSONObject js = new JSONObject();
                    js.put("uid", PrileLorConfig.sNewUid);
                    js.put("user_id", PrileLorConfig.sNewUid);
                    js.put("account", account);
                    js.put("cpOrderNo", param.getCpBill());
                    js.put("orderNo", param.getOrderID());
                    js.put("amount", String.valueOf(param.getPrice()));
                    js.put("extension", param.getExtension());
                    JyslSDK.getInstance().getResultCallback().onResult(9, js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String data) {

            }
        });
    }
}
