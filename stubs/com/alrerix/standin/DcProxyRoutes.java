// Stand-in for two outside servers, as routes of the PlatformServer stand-in:
// - the aggregator framework's server (com.dcproxy stand-in's DcHttp, ct=dcproxy): authLogin checks
//   the platform login the channel plug-in passes on (mUid, mTime, mVsign, as the platform signed it)
//   and hands out the aggregator's user id and token; orderId hands out an order id for a known
//   aggregator user; payNotice accepts the notice of a paid order it handed out.
// - the CPS log API (core.http.ReportRequest, path /api, act=log): keeps the log and answers its id.
// Registered by PlatformServer.
package com.alrerix.standin;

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
            String uid = PlatformServer.get(p, "mUid");
            if (uid.isEmpty() || !server.isLoginSign(uid, PlatformServer.get(p, "mTime"), PlatformServer.get(p, "mVsign"))) {
                throw new IllegalArgumentException("token验证失败");
            }
            String userId = "dc" + uid;
            String token = PlatformServer.md5(userId + PlatformServer.get(p, "mTime") + ids.incrementAndGet());
            users.put(userId, token);
            return PlatformServer.data("user_id", userId, "token", token, "username", userId);
        });
        server.route("dcproxy", "orderId", p -> {
            String userId = PlatformServer.get(p, "userID");
            if (!users.containsKey(userId)) {
                throw new IllegalArgumentException("用户未登录");
            }
            if (PlatformServer.get(p, "productId").isEmpty()) {
                throw new IllegalArgumentException("商品ID为空");
            }
            String orderId = "DC" + ids.incrementAndGet();
            orders.put(orderId, userId);
            return PlatformServer.data("orderId", orderId, "payType", "1", "money", PlatformServer.get(p, "money"), "cpBill", PlatformServer.get(p, "cpBill"));
        });
        server.route("dcproxy", "payNotice", p -> {
            String orderId = PlatformServer.get(p, "orderId");
            String userId = orders.get(orderId);
            if (userId == null || !userId.equals(PlatformServer.get(p, "user_id"))) {
                throw new IllegalArgumentException("订单不存在");
            }
            return PlatformServer.data("orderId", orderId, "user_id", userId, "status", "1");
        });
        server.route("/api", "", p -> {
            if (!"log".equals(PlatformServer.get(p, "act"))) {
                throw new IllegalArgumentException("unknown act");
            }
            return PlatformServer.data("logid", String.valueOf(ids.incrementAndGet()), "type", PlatformServer.get(p, "type"), "openid", PlatformServer.get(p, "openid"));
        });
    }
}
