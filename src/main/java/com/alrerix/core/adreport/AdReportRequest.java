/*
 * Builds the ad event report call. The constructor turns the numeric event code into a readable
 * event name. getParams then sends the user id, the ad channel, the event code and an extend
 * string that joins that name with the SDK label, device model, OS version and message. The user
 * id comes from the session user when one is logged in, otherwise from PrefsHelper.
 */
package com.alrerix.core.adreport;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * 广告数据上报接口
 */
public class AdReportRequest extends BaseRequest {

    public final String adType;
    public final String eventType;
    public final String message;

    public String eventName = "未知";

    /**
     * 广告数据上报接口
     *
     * @param adType  广告渠道类型
     * @param eventType  事件类型：0=激活事件，1=注册事件，2=付费事件，3=登录事件，4=下单事件，
     */
    public AdReportRequest(Context context, String adType,String eventType, String message) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.message = message;

        // Codes outside 0 to 4, and a null eventType, keep the default name 未知, because each
        // branch calls equals on the constant.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        } else if ("3".equals(eventType)) {
            eventName = "登录事件";
        } else if ("4".equals(eventType)) {
            eventName = "下单事件";
        }
    }


    @Override
    public String getRequestUrl() {
        return this.getBaseUrl().concat("ct=system&ac=adReport");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();

        SWUser user = GameSession.getInstance().getUser();
        // The stored id is only a fallback; a non-null session user replaces it.
        String userId = PrefsHelper.getUserId(context);
        if (user != null) {
            userId = user.getUserId();
        }

        params.add("rid", userId);
        params.put("adtype", adType);  //广告渠道类型
        params.put("eventtype", eventType);  //事件类型：0=激活事件，1=注册事件，2=付费事件，3=登录事件，4=下单事件，
        String msg = message;
        // An empty or null message is replaced here, so the extend string never ends with a blank
        // msg.
        if (TextUtils.isEmpty(message)) {
            msg = "未知";
        }
        // Example: eventType "2" with a null message gives an extend value that starts "付费事件:
        // SDK版本：v8.0" and ends "msg=未知".
        String extend = String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, msg=%s"
                , eventName, "v8.0",userId, getPhoneModel(), getOsVersion(), msg);
        params.put("extend", extend);
        return params;
    }
}
