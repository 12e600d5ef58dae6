package server;

import com.google.gson.JsonObject;

/**
 * Test code only: the customer pays their newest unpaid delivery order, as the billing stand-ins
 * never allow. A paid order waits for its shop (status "1").
 */
public final class PaidO2o {

    public static void newest(Server server, String mobile) {
        synchronized (server.store) {
            JsonObject user = server.store.byMobile(mobile);
            for (JsonObject order : server.store.mine(user.get("id").getAsString(), "o2o_order")) {
                if (order.get("status").getAsString().equals("0")) {
                    order.addProperty("status", "1");
                    order.addProperty("status_text", "待接单");
                    return;
                }
            }
        }
    }
}
