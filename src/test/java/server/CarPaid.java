package server;

import com.google.gson.JsonObject;

/**
 * Test code only: a user has paid their used-car orders (claim-record queries, seller contacts),
 * as the billing stand-ins never allow.
 */
public final class CarPaid {

    public static void carOrders(Server server, String mobile) {
        synchronized (server.store) {
            for (JsonObject order : server.store.mine(server.store.byMobile(mobile).get("id").getAsString(), "carorder")) {
                order.addProperty("status", "20");
            }
        }
    }
}
