/*
 * Replacement for the app's backend: reports (complaints) against a listing or a car. The reasons
 * a user may give (seed "complaints") and the signed-in user's reports, one per listing.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Reports {
    /** The record kinds of each model a report names (cars are the user "0"'s records of kind "car"; a Service is a worker or a store). */
    private static final String[][] TARGETS = {
            {"SecondHouse", "house"}, {"Rental", "rental"}, {"Job", "job"}, {"Service", "service"}, {"Service", "store"},
            {"CmsStore", "store"}, {"Car", "car"},
    };

    static void register(Server s) {
        s.on("cms/complaint/reason", r -> {
            r.user();
            return r.store.seed("complaints");
        });
        s.on("cms/complaint/save", r -> {
            String uid = r.user().get("id").getAsString();
            if (r.p("reason").isEmpty() || !r.store.seed("complaints").contains(new JsonPrimitive(r.p("reason")))) {
                throw new Server.Fail("请选择举报原因");
            }
            String kind = null;
            for (String[] target : TARGETS) {
                kind = target[0].equals(r.p("model")) && Ads.listing(r, target[1], r.p("target_id")) != null ? target[1] : kind;
            }
            if (kind == null) {
                throw new Server.Fail("举报对象不存在");
            }
            for (JsonObject report : r.store.mine(uid, "complaint")) {
                if (report.get("model").getAsString().equals(r.p("model")) && report.get("target_id").getAsString().equals(r.p("target_id"))) {
                    throw new Server.Fail("您已举报过");
                }
            }
            r.store.mine(uid, "complaint").add(Server.obj("id", r.store.nextId(), "model", r.p("model"),
                    "target_id", r.p("target_id"), "reason", r.p("reason"), "reason_desc", r.p("reason_desc"),
                    "created", String.valueOf(System.currentTimeMillis() / 1000)));
            r.message = "举报成功";
            return null;
        });
    }
}
