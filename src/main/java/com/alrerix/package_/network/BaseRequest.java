/*
 * Base for server requests: keeps the caller's Context, and the Activity when the context is one,
 * and supplies the URL and common parameters. The URL comes from SW_BASE_URL meta-data or
 * DEFAULT_BASE_URL; sameOrigin rewrites an absolute URL's scheme, host and port to the configured
 * ones. The base steps return that URL and a map of platform, game and ad ids.
 */
package com.alrerix.package_.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrerix.package_.util.DeviceInfoHelper;
import com.alrerix.package_.util.ManifestMetaData;

/**
 * 所有平台接口请求的基类。
 * Subclasses override exactly one of the URL names and at most one of the params names; the
 * chain below reaches whichever one a subclass overrides. RequestManager and the transport call
 * getUrl() and getParams().
 */
public class BaseRequest {

    /**
     * 没有配置 SW_BASE_URL 时使用的接口地址
     */
    public static final String DEFAULT_BASE_URL = "https://sdk.sample-vendor.example/common/index.php?";

    public final Context context;
    public final Activity activity;

    public BaseRequest(Context ctx) {
        this.context = ctx;
        // activity is null when the request is built from a non-Activity context such as the
        // application, so code using it must check.
        this.activity = ctx instanceof Activity ? (Activity) ctx : null;
    }

    /**
     * 接口地址，来自 manifest meta-data SW_BASE_URL，以 ? 结尾
     */
    public String getBaseUrl() {
        String url = ManifestMetaData.readMetaDataString(context, "SW_BASE_URL");
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    /**
     * 配置了 SW_BASE_URL 时，把绝对地址的 scheme://host:port 换成配置的地址，路径和参数不变
     */
    public static String sameOrigin(Context context, String url) {
        // A null context skips the meta-data lookup, and the url is then returned unchanged.
        String base = context == null ? "" : ManifestMetaData.readMetaDataString(context, "SW_BASE_URL");
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
            return url;
        }
        return origin(base) + url.substring(origin(url).length());
    }

    public static String origin(String url) {
        // Without :// the slash search starts at 0, so a relative path like /pay gives an empty
        // origin; with no slash after the host, the whole string is the origin.
        int start = url.indexOf("://");
        int end = url.indexOf('/', start < 0 ? 0 : start + 3);
        return end < 0 ? url : url.substring(0, end);
    }

    public String getHostPrefix() {
        return getBaseUrl();
    }

    public String getUrl() {
        return getRequestUrl();
    }

    public String getRequestUrl() {
        return buildUrl();
    }

    public String buildUrl() {
        return finalUrl();
    }

    public String finalUrl() {
        return getBaseUrl();
    }

    public RequestParams getParams() {
        return buildParams();
    }

    public RequestParams buildParams() {
        return params();
    }

    /**
     * 公共参数；time 和 sign 由 RequestSigner 在发送时加上
     */
    public RequestParams params() {
        // A new map on each call, so keys that sign adds to one request's params do not carry over
        // into the next request.
        RequestParams p = new RequestParams();
        p.put("platform", ManifestMetaData.getPlatform(context));
        p.put("gameid", ManifestMetaData.getGameId(context));
        p.put("adid", ManifestMetaData.getAdId(context));
        return p;
    }

    public String getPhoneModel() {
        return DeviceInfoHelper.getBrandAndModel();
    }

    public String getOsVersion() {
        return DeviceInfoHelper.getOsVersion();
    }

    /**
     * 没有角色信息时，角色相关参数传空值
     */
    public RequestParams fillRoleParams(RequestParams p, String rid) {
        // Puts empty strings rather than leaving the keys out, so all five role keys are present
        // in the params.
        p.put("serverid", "");
        p.put("servername", "");
        p.put("roleid", "");
        p.put("rolename", "");
        p.put("rolelevel", "");
        return p;
    }
}
