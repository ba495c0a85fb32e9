// Stand-in for two outside servers, as routes of the PlatformServer stand-in:
// - the aggregator framework's server (com.dcproxy stand-in's DcHttp, ct=dcproxy): authLogin checks
//   the platform login the channel plug-in passes on (mUid, mTime, mVsign, as the platform signed it)
//   and hands out the aggregator's user id and token; orderId hands out an order id for a known
//   aggregator user; payNotice accepts the notice of a paid order it handed out.
// - the CPS log API (core.http.ReportRequest, path /api, act=log): keeps the log and answers its id.
// Registered by PlatformServer.
package com.alrerix.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DcProxyRoutes {

    public static void register(final PlatformServer server) {
        // aggregator user id -> token
        final Map<String, String> users = new ConcurrentHashMap<>();
        // order id -> aggregator user id
        final Map<String, String> orders = new ConcurrentHashMap<>();
        final AtomicInteger ids = new AtomicInteger(50000);

        server.route("dcproxy", "authLogin", p -> {
            String uid = get(p, "mUid");
            if (uid.isEmpty() || !server.isLoginSign(uid, get(p, "mTime"), get(p, "mVsign"))) {
                throw new IllegalArgumentException("token验证失败");
            }
            String userId = "dc" + uid;
            String token = PlatformServer.md5(userId + get(p, "mTime") + ids.incrementAndGet());
            users.put(userId, token);
            return data("user_id", userId, "token", token, "username", userId);
        });
        server.route("dcproxy", "orderId", p -> {
            String userId = get(p, "userID");
            if (!users.containsKey(userId)) {
                throw new IllegalArgumentException("用户未登录");
            }
            if (get(p, "productId").isEmpty()) {
                throw new IllegalArgumentException("商品ID为空");
            }
            String orderId = "DC" + ids.incrementAndGet();
            orders.put(orderId, userId);
            return data("orderId", orderId, "payType", "1", "money", get(p, "money"), "cpBill", get(p, "cpBill"));
        });
        server.route("dcproxy", "payNotice", p -> {
            String orderId = get(p, "orderId");
            String userId = orders.get(orderId);
            if (userId == null || !userId.equals(get(p, "user_id"))) {
                throw new IllegalArgumentException("订单不存在");
            }
            return data("orderId", orderId, "user_id", userId, "status", "1");
        });
        server.route("/api", "", p -> {
            if (!"log".equals(get(p, "act"))) {
                throw new IllegalArgumentException("unknown act");
            }
            return data("logid", String.valueOf(ids.incrementAndGet()), "type", get(p, "type"), "openid", get(p, "openid"));
        });
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> data(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
