package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Test code only: what the sellers' and the operator's back offices do, which the app has no
 * screen for: a seller ships a paid mall order, a seed o2o shop hands a customer a coupon, the
 * operator books a cms order for a listing or shop. The user is the one with the mobile.
 */
public final class Back {

    /** The seller ships the mall order: it goes to shipped with the parcel's first tracking entry. */
    public static void ship(Server server, String orderId) {
        synchronized (server.store) {
            for (Map.Entry<String, List<JsonObject>> e : server.store.records.entrySet()) {
                JsonObject order = e.getKey().endsWith(" mallorder") ? Mall.find(e.getValue(), "order_id", orderId) : null;
                if (order != null) {
                    order.addProperty("status", "30");
                    order.add("express", Server.obj("number", "SF" + orderId, "company",
                            server.store.seed.getAsJsonObject("mall").get("expressCompany").getAsString(),
                            "data", MallMe.array()));
                    MallMe.track(order, "快件已揽收，正发往收件城市");
                }
            }
        }
    }

    /** An o2o shop's coupon given to the customer. */
    public static void coupon(Server server, String mobile, String shopId, String shopName, String amount, String limit) {
        synchronized (server.store) {
            long now = System.currentTimeMillis() / 1000;
            server.store.mine(uid(server, mobile), "o2o_coupon").add(Server.obj("id", server.store.nextId(),
                    "coupon_id", server.store.nextId(), "shop_id", shopId, "shop_name", shopName, "coupon_amount", amount,
                    "limit_amount", limit, "valid_time", now, "expire_time", now + 30 * 86400, "status", "0"));
        }
    }

    /** A cms order of the model ("Service", "Car", ... or a shop) for the item with the id, paid. */
    public static void cmsOrder(Server server, String mobile, String model, String itemId) {
        synchronized (server.store) {
            server.store.mine(uid(server, mobile), "cmsorder").add(Server.obj("order_sn", "CMS" + server.store.nextId(),
                    "model", model, "item_id", itemId, "status", "20"));
        }
    }

    /** The mall order the buyer placed, as the server keeps it. */
    public static String order(Server server, String mobile, String orderId) {
        synchronized (server.store) {
            return String.valueOf(Mall.find(server.store.mine(uid(server, mobile), "mallorder"), "order_id", orderId));
        }
    }

    private static String uid(Server server, String mobile) {
        return server.store.byMobile(mobile).get("id").getAsString();
    }
}
