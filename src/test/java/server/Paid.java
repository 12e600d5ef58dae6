package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Test code only: a mall order that its buyer has paid, as the billing stand-ins never allow. The
 * server hands it to the buyer with the mobile the first time their orders are read.
 */
public final class Paid {

    public static void mallOrder(Server server, String mobile, String sellerId, String goodsId) {
        JsonObject mall = server.store.seed.getAsJsonObject("mall");
        if (!mall.has("paidOrders")) {
            mall.add("paidOrders", new JsonArray());
        }
        JsonArray lines = new JsonArray();
        lines.add(Server.obj("goods_id", goodsId, "quantity", 1));
        mall.getAsJsonArray("paidOrders").add(Server.obj("mobile", mobile, "seller_id", sellerId,
                "status", "20", "created", 1765000000, "lines", lines));
    }
}
