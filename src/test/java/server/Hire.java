package server;

import com.google.gson.JsonObject;

/**
 * Test code only, for labour hire: what the back office and a real payment would do, which nothing
 * in the app can. The review approves a user's real-name record; a paid posting fee opens the user's
 * last unpaid job to workers; a paid order fee lets the worker hold the job.
 */
public final class Hire {

    public static void approve(Server server, String mobile) {
        synchronized (server.store) {
            server.store.mine(uid(server, mobile), "realname").get(0).addProperty("verify", "1");
        }
    }

    /** Marks the user's last unpaid job paid; answers its id. */
    public static String paidJob(Server server, String mobile) {
        return paid(server, mobile, "hire");
    }

    /** Marks the user's last unpaid hire order paid; answers its job's id. */
    public static String paidReceipt(Server server, String mobile) {
        return paid(server, mobile, "receipt");
    }

    private static String paid(Server server, String mobile, String kind) {
        synchronized (server.store) {
            JsonObject last = null;
            for (JsonObject order : server.store.mine(uid(server, mobile), kind)) {
                last = order.get("status").getAsString().equals("0") ? order : last;
            }
            last.addProperty("status", "1");
            return last.get(kind.equals("hire") ? "id" : "jobs_id").getAsString();
        }
    }

    private static String uid(Server server, String mobile) {
        return server.store.byMobile(mobile).get("id").getAsString();
    }
}
