/*
 * Signs and sends requests. sign stamps the time in seconds and an MD5 signature into the params
 * map, signParams also renders the signed map as a sorted query string, and sendRequest signs a
 * request's params and posts them to its URL rebased by BaseRequest.sameOrigin.
 */
package com.alrerix.package_.network;

import com.alrerix.core.http.HttpClient;
import com.alrerix.package_.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名并发送
 */
public class RequestSigner {

    /**
     * 签名密钥，与 RequestManager.validateSign 使用的一致
     */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * 发送请求，返回服务器数据；失败时返回以 "Exception:" 开头的文本
     */
    public static String sendRequest(BaseRequest request) {
        RequestParams params = request.getParams();
        // Signs the very map that getParams returned; the base params() builds a new map on each
        // call, so a second getParams call would return an unsigned map.
        sign(params);
        return HttpClient.post(BaseRequest.sameOrigin(request.context, request.getUrl()), params, 1);
    }

    /**
     * 加上 time 和 sign 后拼成 url 参数串
     */
    public static String signParams(Map<String, String> params, boolean encode) throws UnsupportedEncodingException {
        sign(params);
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // Null values become empty text in the query string, matching how sign skips them when
            // hashing.
            String value = params.get(key) == null ? "" : params.get(key);
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return sb.toString();
    }

    /**
     * sign = md5(按 key 排序的参数值 + 密钥)，不含 sign 本身
     */
    public static void sign(Map<String, String> params) {
        // The old sign is removed first so it never enters its own hash, and time is set before
        // sorting so it is hashed as well.
        params.remove("sign");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            // Null values are skipped and values are joined with no separator, so a=1,b=23 and
            // a=12,b=3 hash the same text.
            if (params.get(key) != null) {
                values.append(params.get(key));
            }
        }
        params.put("sign", DigestUtil.md5String(values + SIGN_SECRET));
    }
}
