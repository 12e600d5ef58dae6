package server;

import com.google.gson.JsonObject;

/**
 * Test code only: what the o2o side does past payment, which the billing stand-ins never allow. A
 * customer's latest o2o order paid and handed to a rider at a position, or finished as its
 * merchant's completion would; a seed shop given to a merchant, as its back office would; and the
 * shops a customer has reported, as the back office sees them.
 */
public final class Delivery {

    /** The customer's latest o2o order, paid and on its way with a rider at lat, lng. */
    public static void rider(Server server, String mobile, double lat, double lng) {
        synchronized (server.store) {
            JsonObject order = latest(server, mobile);
            O2oMine.state(order, "2", "配送中", "骑手已取货，正在配送");
            order.addProperty("delivery_status_text", "骑手配送中");
            order.add("rider", Server.obj("rider_code", "R" + O2o.str(order, "id"), "rider_mobile", "13800000000",
                    "rider_lat", lat, "rider_lng", lng, "time_position_update", System.currentTimeMillis() / 1000));
        }
    }

    /** The customer's latest o2o order finished, status "3". */
    public static void finish(Server server, String mobile) {
        synchronized (server.store) {
            JsonObject order = latest(server, mobile);
            order.remove("rider");
            O2oMine.state(order, "3", "已完成", "订单已完成");
            order.addProperty("delivery_status_text", "已送达");
        }
    }

    /** Makes the user with the mobile the merchant of a seed shop. */
    public static void own(Server server, String mobile, String shopId) {
        synchronized (server.store) {
            JsonObject user = server.store.byMobile(mobile);
            user.addProperty("merchant", true);
            for (com.google.gson.JsonElement e : server.store.seed("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (O2o.str(shop, "shop_id").equals(shopId)) {
                    server.store.mine(user.get("id").getAsString(), "shop").add(Server.obj("shop_id", shopId,
                            "shop_name", shop.get("name"), "image", shop.get("image"), "mobile", mobile,
                            "status", "1", "cause", "", "online_switch", "1", "auto_receipt", "0",
                            "business_hours", "09:00-21:00", "notice", "", "dist_model", 0));
                }
            }
        }
    }

    /** The ids of the shops the user has reported, in order. */
    public static String reported(Server server, String mobile) {
        synchronized (server.store) {
            StringBuilder ids = new StringBuilder();
            for (JsonObject report : server.store.mine(server.store.byMobile(mobile).get("id").getAsString(), "shop_report")) {
                ids.append(O2o.str(report, "shop_id")).append(' ');
            }
            return ids.toString().trim();
        }
    }

    private static JsonObject latest(Server server, String mobile) {
        return server.store.mine(server.store.byMobile(mobile).get("id").getAsString(), "o2o_order").get(0);
    }
}
