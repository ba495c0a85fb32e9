// Stand-in for the platform server's pay API (ct=pay): product (from a small product table of its own),
// order (hands out order numbers and remembers them) and statusNew (the status of an order it holds).
// Registered by PlatformServer; an order stays unpaid until markPaid (what the pay provider's notice would do).
package com.alrerix.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes {

    /** product id -> {name, price} */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("gold60", new String[]{"60元宝", "6.00"});
        PRODUCTS.put("gold300", new String[]{"300元宝", "30.00"});
        PRODUCTS.put("common.pay.gold60", new String[]{"60元宝", "6.00"});
    }

    /** order number -> order (rid, productid, price, paytype, paytime; paytime empty while unpaid) */
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger numbers = new AtomicInteger(1000);

    public static void register(PlatformServer server) {
        orders.clear();
        server.route("pay", "product", p -> {
            String id = p.get("productid");
            String[] product = id == null ? null : PRODUCTS.get(id);
            if (product == null) {
                throw new IllegalArgumentException("商品不存在");
            }
            return PlatformServer.data("productid", id, "productname", product[0], "price", product[1], "param", id);
        });
        server.route("pay", "order", p -> {
            String id = p.get("productid");
            String[] product = id == null ? null : PRODUCTS.get(id);
            if (product == null) {
                throw new IllegalArgumentException("商品不存在");
            }
            String payType = p.get("paytype") == null ? "" : p.get("paytype");
            String cno = "SW" + numbers.incrementAndGet();
            orders.put(cno, PlatformServer.data("rid", PlatformServer.get(p, "rid"), "productid", id, "price", product[1], "paytype", payType, "paytime", ""));
            return PlatformServer.data("cno", cno, "price", product[1], "paytype", payType,
                    "url", p.get("_origin") + "/h5/cashier?cno=" + cno + "&paytype=" + payType);
        });
        server.route("pay", "statusNew", p -> {
            Map<String, String> order = p.get("cno") == null ? null : orders.get(p.get("cno"));
            if (order == null) {
                throw new IllegalArgumentException("订单不存在");
            }
            boolean paid = !order.get("paytime").isEmpty();
            // report: the purchase reports the SDK sends, {money, delay in seconds}
            return PlatformServer.data("status", paid ? "2" : "1", "price", order.get("price"), "paytime", order.get("paytime"),
                    "paytype", order.get("paytype"),
                    "report", paid ? "[{\"money\":\"" + order.get("price") + "\",\"delay\":\"0\"}]" : "");
        });
    }

    /** Marks a handed-out order paid; false when the stand-in does not know the order number. */
    public static boolean markPaid(String cno) {
        Map<String, String> order = orders.get(cno);
        if (order == null) {
            return false;
        }
        order.put("paytime", String.valueOf(System.currentTimeMillis() / 1000));
        return true;
    }

    /** What the account rid has paid in all, e.g. "36.00". */
    static String totalPaid(String rid) {
        java.math.BigDecimal total = new java.math.BigDecimal("0.00");
        for (Map<String, String> order : orders.values()) {
            if (rid.equals(order.get("rid")) && !order.get("paytime").isEmpty()) {
                total = total.add(new java.math.BigDecimal(order.get("price")));
            }
        }
        return total.toString();
    }
}
