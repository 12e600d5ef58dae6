/*
 * Replacement for the app's backend: the refund list of the mall and its customer-service
 * intervention, the help page's problem kinds (seed data) and feedback; the user and recruitment
 * agreements that FpActivity shows (seed data, "articles"), and the pages the home feed's links and the
 * app's share link open (seed articles too, as plain web pages). The H5 and peer pay pages are the
 * billing stand-in's: they take no money, so the order stays unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Screens {

    static void register(Server s) {
        s.on("mall/refund/index", r -> {
            JsonArray refunds = new JsonArray();
            for (JsonObject refund : r.store.mine(r.user().get("id").getAsString(), "refund")) {
                refunds.add(refund);
            }
            return Server.obj("refunds", refunds);
        });
        s.on("mall/refund/intervene", r -> {
            for (JsonObject refund : r.store.mine(r.user().get("id").getAsString(), "refund")) {
                if (refund.get("refund_id").getAsString().equals(r.p("id"))) {
                    String status = refund.get("status").getAsString();
                    if (status.equals("SUCCESS") || status.equals("CLOSE")) {
                        throw new Server.Fail("退款已结束");
                    }
                    refund.addProperty("intervene", "1");
                    r.message = "客服已介入";
                    return null;
                }
            }
            throw new Server.Fail("退款不存在");
        });
        s.on("oto/mobile/category/problem", r -> Server.obj("problem_list", r.store.seed("problems")));
        s.on("mall/article/view", r -> article(r, r.p("id")));
        s.on("oto/index/index/jobagree", r -> article(r, "jobagree"));
        s.on("h5/article", r -> page(r, r.p("id")));
        for (String page : new String[]{"h5/points", "h5/sign", "h5/newcomer", "share", "h5/pay", "h5/peerpay"}) {
            s.on(page, r -> page(r, page));
        }
        s.on("cms/feedback/save", r -> {
            String uid = r.user().get("id").getAsString();
            if (r.p("content").trim().isEmpty()) {
                throw new Server.Fail("请输入反馈内容");
            }
            r.store.mine(uid, "feedback").add(Server.obj("type", r.p("type"), "content", r.p("content")));
            r.message = "感谢您的反馈";
            return null;
        });
    }

    /** A seed article as a plain web page. */
    private static JsonObject page(Req r, String id) {
        JsonObject article = article(r, id).getAsJsonObject("article");
        r.page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + article.get("title").getAsString()
                + "</title></head><body>" + article.get("description").getAsString() + "</body></html>";
        return null;
    }

    static JsonObject article(Req r, String id) {
        for (com.google.gson.JsonElement article : r.store.seed("articles")) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                return Server.obj("article", article);
            }
        }
        throw new Server.Fail("文章不存在");
    }
}
