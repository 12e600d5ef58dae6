package server;

/**
 * Test code only: a red packet handed to the user with the mobile, as a back office would; nothing the
 * app calls hands one out.
 */
public final class Packs {

    public static void give(Server server, String mobile, String amount, String limit) {
        synchronized (server.store) {
            server.store.mine(server.store.byMobile(mobile).get("id").getAsString(), "redpack").add(Server.obj(
                    "id", server.store.nextId(), "red_type", "1", "red_type_text", "店铺红包", "red_amount", amount,
                    "limit_amount", limit, "expire_time", "1798732800"));
        }
    }
}
