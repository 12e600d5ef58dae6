/*
 * Replacement for the app's backend: the mall's after-sale and "me" parts. Goods footprints and
 * flash-sale times and reminders, the mall shop application (无忧购),
 * peer pay, and what a buyer does with a mall order after placing it: cancel with a reason,
 * remind the seller, track the parcel (once the seller's back office ships it; a test does that
 * through src/test/java/server/Back.java), confirm receipt and rate it; and the buyer's cms orders.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static server.Mall.find;
import static server.Mall.str;

final class MallMe {
    /** When the server started, in seconds: seed flash-sale times count from it. */
    private static final long STARTED = System.currentTimeMillis() / 1000;

    /** A listing model of a cms order to the kind of the users' records that hold it. */
    private static final String[][] MODELS = {{"SecondHouse", "house"}, {"Rental", "rental"}, {"Job", "job"},
            {"Service", "service"}, {"Car", "car"}};

    static void register(Server s) {
        s.on("mall/my_footmark", r -> {
            JsonArray list = new JsonArray();
            r.store.mine(uid(r), "footmark").forEach(list::add);
            return list;
        });
        s.on("mall/limitbuy/remind", r -> {
            String uid = uid(r);
            JsonObject goods = Mall.goods(r, r.p("goods_id"));
            JsonObject sale = limitbuy(goods);
            if (!sale.has("start_lefttime") || sale.get("start_lefttime").getAsLong() == 0) {
                throw new Server.Fail("该商品没有即将开始的秒杀");
            }
            if (find(r.store.mine(uid, "remind"), "goods_id", r.p("goods_id")) != null) {
                throw new Server.Fail("已设置提醒");
            }
            r.store.mine(uid, "remind").add(Server.obj("goods_id", r.p("goods_id"), "device_token", r.p("device_token")));
            r.message = "提醒成功";
            return null;
        });
        apply(s);
        s.on("mall/pay/peerpay", r -> {
            JsonObject order = order(r, uid(r));
            if (!str(order, "status").equals("11")) {
                throw new Server.Fail("订单无需代付");
            }
            order.addProperty("peerpay", "1");
            r.message = "代付链接已生成";
            return null;
        });
        afterSale(s);
        s.on("my/cms_order", r -> {
            JsonArray orders = new JsonArray();
            for (JsonObject order : r.store.mine(uid(r), "cmsorder")) {
                JsonObject row = Server.obj("order_sn", str(order, "order_sn"), "model", str(order, "model"),
                        "status", str(order, "status"));
                row.add("origin", origin(r, str(order, "model"), str(order, "item_id")));
                orders.add(row);
            }
            return Server.obj("orders", orders);
        });
    }

    /** The mall shop application: whether one was made, its agreement, its form's choices and the form. */
    private static void apply(Server s) {
        s.on("mall/apply/verify", r -> {
            List<JsonObject> applied = r.store.mine(uid(r), "mallapply");
            if (applied.isEmpty()) {
                throw new Server.Fail("80001", "您还没有申请开店", null);
            }
            r.message = "您的开店申请已提交，正在审核中";
            return Server.obj("state", str(applied.get(0), "state"), "apply_remark", str(applied.get(0), "apply_remark"));
        });
        s.on("mall/apply/agreement", r -> Server.obj("article",
                Server.obj("description", Mall.mall(r).get("applyAgreement").getAsString())));
        s.on("mall/apply/fill", r -> {
            List<JsonObject> applied = r.store.mine(uid(r), "mallapply");
            if (!r.params.containsKey("owner_name")) {
                return Server.obj("scategories", Mall.mall(r).get("applyIndustries"),
                        "store", applied.isEmpty() ? "" : applied.get(0));
            }
            if (!applied.isEmpty()) {
                throw new Server.Fail("申请已提交，请等待审核");
            }
            JsonObject cate = null;
            for (JsonElement industry : Mall.mall(r).getAsJsonArray("applyIndustries")) {
                for (JsonElement sub : industry.getAsJsonObject().getAsJsonArray("sub")) {
                    if (str(sub.getAsJsonObject(), "cate_id").equals(r.p("cate_id"))) {
                        cate = sub.getAsJsonObject();
                    }
                }
            }
            JsonObject application = Server.obj("state", "1", "apply_remark", "", "cate", array(cate));
            for (String key : new String[]{"owner_name", "store_name", "cate_id", "region_id", "region_name", "tel",
                    "identity_card", "address", "identity_front", "identity_back", "business_license"}) {
                if (r.p(key).trim().isEmpty()) {
                    throw new Server.Fail("请填写完整的申请资料");
                }
                application.addProperty(key, r.p(key));
            }
            if (cate == null) {
                throw new Server.Fail("请选择经营行业");
            }
            applied.add(application);
            r.message = "申请已提交，请等待审核";
            return null;
        });
    }

    /** What a buyer does with an order after placing it. */
    private static void afterSale(Server s) {
        s.on("mall/buyer_order/cancel", r -> {
            JsonObject order = order(r, uid(r));
            JsonArray reasons = Mall.mall(r).getAsJsonArray("cancelReasons");
            if (!str(order, "status").equals("11")) {
                throw new Server.Fail("订单不可取消");
            }
            if (!r.params.containsKey("cancel_reason")) {
                return Server.obj("reason", reasons);
            }
            boolean listed = false;
            for (JsonElement reason : reasons) {
                listed |= reason.getAsString().equals(r.p("cancel_reason"));
            }
            if (!listed) {
                throw new Server.Fail("请选择取消原因");
            }
            order.addProperty("status", "0");
            order.addProperty("cancel_reason", r.p("cancel_reason"));
            if (order.has("coupon_sn")) {
                r.store.mine(uid(r), "couponused").remove(find(r.store.mine(uid(r), "couponused"), "coupon_sn", str(order, "coupon_sn")));
            }
            r.message = "订单已取消";
            return null;
        });
        s.on("mall/buyer_order/remind", r -> {
            JsonObject order = order(r, uid(r));
            if (!str(order, "status").equals("20")) {
                throw new Server.Fail("订单不是待发货状态");
            }
            if (order.has("reminded")) {
                throw new Server.Fail("已提醒过卖家，请耐心等待");
            }
            order.addProperty("reminded", String.valueOf(System.currentTimeMillis() / 1000));
            r.message = "已提醒卖家发货";
            return null;
        });
        s.on("mall/express", r -> {
            JsonObject order = order(r, uid(r));
            if (!order.has("express")) {
                throw new Server.Fail("暂无物流信息");
            }
            return Server.obj("kuaidi_info", order.get("express"));
        });
        s.on("mall/buyer_order/confirm", r -> {
            JsonObject order = order(r, uid(r));
            if (!str(order, "status").equals("30")) {
                throw new Server.Fail("订单不是待收货状态");
            }
            order.addProperty("status", "40");
            track(order, "已签收，签收人：本人");
            r.message = "已确认收货";
            return null;
        });
        s.on("mall/buyer_order/evaluate", r -> {
            JsonObject order = order(r, uid(r));
            if (!str(order, "status").equals("40") || !str(order, "evaluation_status").equals("0")) {
                throw new Server.Fail("订单不可评价");
            }
            String key = "evaluations[" + str(order, "order_id") + "]";
            String grade = r.p(key + "[evaluation]");
            if (!grade.matches("[123]")) {
                throw new Server.Fail("请选择评价等级");
            }
            if (r.p(key + "[comment]").trim().isEmpty()) {
                throw new Server.Fail("请填写评价内容");
            }
            JsonObject rating = Server.obj("evaluation", grade, "comment", r.p(key + "[comment]"));
            for (String star : new String[]{"goods_evaluation", "service_evaluation", "shipped_evaluation"}) {
                rating.addProperty(star, r.p(key + "[" + star + "]"));
            }
            order.add("evaluation", rating);
            order.addProperty("evaluation_status", "1");
            for (JsonElement line : order.getAsJsonArray("orderGoods")) {
                line.getAsJsonObject().addProperty("evaluation", grade);
            }
            r.message = "评价成功";
            return null;
        });
    }

    /** Seconds to the start and end of the goods' flash sale, or nothing once it is over or for goods without one. */
    static JsonObject limitbuy(JsonObject goods) {
        if (!goods.has("limitbuy")) {
            return new JsonObject();
        }
        long now = System.currentTimeMillis() / 1000;
        long start = STARTED + goods.getAsJsonObject("limitbuy").get("start_after").getAsLong();
        long end = start + goods.getAsJsonObject("limitbuy").get("duration").getAsLong();
        return end <= now ? new JsonObject() : Server.obj("start_lefttime", Math.max(0, start - now), "end_lefttime", end - now);
    }

    /** The signed-in user's latest view of goods goes first in their footprints, once. */
    static void footprint(Req r, String uid, JsonObject goods) {
        List<JsonObject> footprints = r.store.mine(uid, "footmark");
        footprints.remove(find(footprints, "goods_id", str(goods, "goods_id")));
        footprints.add(0, Server.obj("goods_id", str(goods, "goods_id"), "goods_name", str(goods, "goods_name"),
                "default_image", str(goods, "default_image"), "price", Mall.price(goods)));
    }

    /** Adds a parcel tracking entry, newest first. */
    static void track(JsonObject order, String context) {
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        JsonArray data = MallMe.array(Server.obj("context", context, "time", time));
        data.addAll(order.getAsJsonObject("express").getAsJsonArray("data"));
        order.getAsJsonObject("express").add("data", data);
    }

    /** A cms order's item as its detail screen reads it: a user's or a seed listing (its row's fields empty once deleted), or a seed shop. */
    private static JsonObject origin(Req r, String model, String id) {
        for (String[] m : MODELS) {
            if (m[0].equals(model)) {
                for (Map.Entry<String, List<JsonObject>> records : r.store.records.entrySet()) {
                    if (records.getKey().endsWith(" " + m[1]) && find(records.getValue(), "id", id) != null) {
                        return find(records.getValue(), "id", id);
                    }
                }
                for (JsonElement listing : r.store.seed.getAsJsonObject("ads").getAsJsonArray("listings")) {
                    JsonObject data = listing.getAsJsonObject().getAsJsonObject("data");
                    if (str(listing.getAsJsonObject(), "model").equals(model) && str(data, "id").equals(id)) {
                        return data;
                    }
                }
                JsonObject gone = Server.obj("id", id);
                for (String key : new String[]{"title", "mianji", "total_price", "price", "job", "skill", "remuneration", "sale_name"}) {
                    gone.addProperty(key, "");
                }
                return gone;
            }
        }
        JsonObject shop = O2o.shop(r, id);
        return Server.obj("id", id, "shop_id", id, "image", shop.get("image"), "distance", 0,
                "info", shop.get("info"), "shop", Server.obj("name", shop.get("name")));
    }

    /** The caller's mall order named by order_id. */
    private static JsonObject order(Req r, String uid) {
        JsonObject order = find(Mall.orders(r, uid), "order_id", r.p("order_id"));
        if (order == null) {
            throw new Server.Fail("订单不存在");
        }
        return order;
    }

    private static String uid(Req r) {
        return r.user().get("id").getAsString();
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            if (item != null) {
                a.add(item);
            }
        }
        return a;
    }
}
