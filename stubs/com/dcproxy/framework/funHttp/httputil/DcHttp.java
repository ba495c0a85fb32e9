// Stand-in for the aggregator framework's HTTP helper com.dcproxy.framework.funHttp.httputil.DcHttp:
// posts form parameters to the aggregator server (address: PlatformConfig value DC_SERVER_URL) off
// the main thread and answers the listener on the main thread. A reply
// {"state":1,"msg":..,"data":..} gives onSuccess(data); any other state gives onMessage(msg) and
// onFail(reply); no reply gives onFail(null).
package com.dcproxy.framework.funHttp.httputil;

import android.os.Handler;
import android.os.Looper;

import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DcHttp {

    private final String api;
    private final Map<String, String> params = new HashMap<>();

    private DcHttp(String api) {
        this.api = api;
    }

    public static DcHttp url(String api) {
        return new DcHttp(api);
    }

    public DcHttp param(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public void post(final BaseJsonResponse response) {
        final String address = PlatformConfig.getInstance().getData("DC_SERVER_URL", "") + api;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    reply = new JSONObject(send(address));
                } catch (Exception e) {
                    DcLogUtil.e("DcHttp", address + " failed: " + e);
                }
                final JSONObject result = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer(result, response);
                    }
                });
            }
        }).start();
    }

    private String send(String address) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void answer(JSONObject reply, BaseJsonResponse response) {
        if (reply == null) {
            response.onFail(null);
        } else if (reply.optInt("state") == 1) {
            Object data = reply.opt("data");
            if (data instanceof JSONArray) {
                response.onSuccess((JSONArray) data);
            } else {
                response.onSuccess(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
            }
        } else {
            response.onMessage(reply.optString("msg"));
            response.onFail(reply);
        }
        response.onComplete();
    }
}
