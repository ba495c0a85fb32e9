/*
 * Builds the form fields for a POST log report to a fixed endpoint, stamped with a timestamp in
 * seconds and an MD5 sign. Each report carries fixed ids, device identifiers and stored user ids.
 * Type "init" adds a first-run flag and type "pay" adds the order fields. toJsonString serialises
 * the same fields for callers that need a JSON body.
 */
package com.alrerix.core.http;

import android.content.Context;

import com.alrerix.package_.util.DeviceInfoHelper;
import com.alrerix.package_.util.DigestUtil;
import com.alrerix.package_.util.PrefsHelper;
import com.alrerix.package_.network.RequestParams;

import java.util.Date;

import org.json.JSONObject;

/**
 * 上报的请求参数
 */

public class ReportRequest
{

    /**
     * Chooses the extra fields added in buildParams; it is compared with equals, so it must not be
     * null.
     */
    public final String type;
    /**
     * Order fields default to empty strings and are sent only when type is "pay".
     */
    public String orderId = "";
    public String money = "";
    public String serverId = "";
    public String playerId = "";
    public String playerName = "";
    public Context context;


    public ReportRequest(Context context, String type, String ch) {
        this.context = context;
        this.type = type;
    }

    public ReportRequest(Context context, String type, String ch, String orderId, String money, String serverId, String playerId, String playerName) {
        this.context = context;
        this.type = type;

        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return "https://adsdk.gamevendor.example/api";
    }


    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        Date date =new Date();
        // Milliseconds are cut to whole seconds, e.g. 1700000000123 ms gives 1700000000, and that
        // value is both sent and signed.
        int time  =(int) (date.getTime() / 1000);
        // The sign is the MD5 of the app id, the timestamp and a fixed salt, so the receiver can
        // recompute it from the appid and time fields.
        String token   = DigestUtil.md5String(String.format("%s%sSIGN_SALT_PLACEHOLDER", "ok", time));
        params.put("act", "log");
        params.put("appid","ok");
        params.put("time",time+"");
        params.put("sign",token);
        params.put("type",type);

        params.put("device_type","1");
        params.put("sdk_type","1");
        params.put("game_id","9");
        params.put("channel_id","1");
        params.put("aid","1");
        params.put("tgid","2");
        params.put("tcid","1");

        params.put("device_id",DeviceInfoHelper.getImei(context));
        params.put("android_id", DeviceInfoHelper.getAndroidId(context));
        params.put("mac",DeviceInfoHelper.getMacAddress(context));
        params.put("oaid",PrefsHelper.getOaid(context));
        params.put("openid",PrefsHelper.getUserId(context));

        if(type.equals("init")){
            params.put("first","1");
        }else if(type.equals("pay")){
            params.put("order_id",orderId);
            params.put("money",money);
            params.put("server_id",serverId);
            params.put("player_id",playerId);
            params.put("player_name",playerName);
        }

        return params;
    }

    public String toJsonString() {
        try {
            // Any failure yields the four-letter text "null" instead of an exception.
            return new JSONObject(buildParams()).toString();
        } catch (Exception e) {
            return "null";
        }
    }
}
