/*
 * Replacement for the app's backend: a customer's own side of the o2o shops. A shop's licences and
 * reports, the search in one shop's menu, the shop coupons a customer claims (those the shop's
 * merchant creates in the merchant centre), the platform's red packets (seed "redpacks", handed to
 * each customer the first time their red packets are read), and a delivery order's detail, state
 * history, cancelling, rider position and rating. A delivery order's rider and its finishing come
 * from the merchant side or, where payment would be needed, from test code.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static server.O2o.more;
import static server.O2o.shop;
import static server.O2o.str;
import static server.O2o.uid;

/**
 * Serves the customer side of o2o shops, built on O2o's helpers. A shop's coupons are the "coupon"
 * records of the merchant whose " shop" record holds that shop_id; claiming one raises its get_num
 * and copies it into the caller's "o2o_coupon" list with status "0". Red packets are copied from
 * seed "redpacks" the first time the caller's list is read while empty. At checkout, discounts()
 * finds the delivery waiver and the usable coupons and packets, used() picks the one the request
 * names, and placed() marks it "1" with the order id. Cancelling an order in status "0" or "1"
 * sets it to "5" and resets those records to "0". States are appended to a "states" array created
 * on first read, and schedule() gives rider progress as 1 minus remaining over whole distance,
 * clamped to 0..1; rider data is never set in this file.
 */
final class O2oMine {

    static void register(Server s) {
        s.on("oto/mobile/shop/license", r -> {
            for (JsonElement e : r.store.seed("shops")) {
                JsonObject more = more(r, O2o.id(e.getAsJsonObject()));
                if (str(more, "license_id").equals(r.p("license_id")) && !r.p("license_id").isEmpty()) {
                    return Server.obj("shop_license", Server.obj("images", more.get("license_id")),
                            "other_license", Server.obj("image", str(more, "olicense_id").equals(r.p("olicense_id")) ? more.get("olicense_id") : ""));
                }
            }
            throw new Server.Fail("资质不存在");
        });
        s.on("oto/mobile/shopreport/type", r -> Server.obj("type_list", r.store.seed.get("shop_report_types")));
        s.on("oto/mobile/shopreport/add", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            if (!r.store.seed.getAsJsonObject("shop_report_types").has(r.p("type"))) {
                throw new Server.Fail("请选择类型");
            }
            if (r.p("content").trim().isEmpty() || r.p("images").isEmpty()) {
                throw new Server.Fail("描述或图片为空");
            }
            r.store.mine(uid(r), "shop_report").add(Server.obj("id", r.store.nextId(), "shop_id", str(shop, "shop_id"),
                    "type", r.p("type"), "content", r.p("content"), "images", r.p("images")));
            r.message = "举报成功";
            return null;
        });
        s.on("oto/mobile/items/search", r -> {
            if (r.p("keyword").trim().isEmpty()) {
                throw new Server.Fail("请输入搜索内容");
            }
            JsonArray found = new JsonArray();
            for (JsonElement top : more(r, r.p("shop_id")).getAsJsonArray("menu")) {
                for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("childlist")) {
                    for (JsonElement i : sub.getAsJsonObject().getAsJsonArray("items_list")) {
                        if (str(i.getAsJsonObject(), "title").contains(r.p("keyword").trim())) {
                            found.add(i);
                        }
                    }
                }
            }
            return Server.obj("items_list", found);
        });
        s.on("oto/mobile/customercoupon/add", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            JsonObject coupon = null;
            for (JsonObject c : shopCoupons(r, r.p("shop_id"))) {
                coupon = str(c, "id").equals(r.p("coupon_id")) ? c : coupon;
            }
            if (coupon == null || !str(coupon, "status").equals("1")) {
                throw new Server.Fail("优惠券不存在");
            }
            if (claimed(r, str(coupon, "id"))) {
                throw new Server.Fail("已领取过该优惠券");
            }
            if (coupon.get("get_num").getAsInt() >= coupon.get("give_num").getAsInt()) {
                throw new Server.Fail("优惠券已领取完毕");
            }
            coupon.addProperty("get_num", coupon.get("get_num").getAsInt() + 1);
            coupon.addProperty("surplus_num", coupon.get("surplus_num").getAsInt() - 1);
            r.store.mine(uid(r), "o2o_coupon").add(Server.obj("id", r.store.nextId(), "coupon_id", str(coupon, "id"),
                    "shop_id", str(shop, "shop_id"), "shop_name", str(shop, "name"),
                    "coupon_amount", coupon.get("coupon_amount").getAsDouble(), "limit_amount", coupon.get("limit_amount").getAsDouble(),
                    "valid_time", coupon.get("valid_time"), "expire_time", coupon.get("expire_time"), "status", "0"));
            r.message = "领取成功";
            return null;
        });
        s.on("oto/mobile/customercoupon/index", r -> {
            JsonArray list = new JsonArray();
            JsonArray coupons = new JsonArray();
            for (JsonObject c : r.store.mine(uid(r), "o2o_coupon")) {
                if (str(c, "status").equals("0")) {
                    list.add(c);
                    coupons.add(Server.obj("store_id", c.get("shop_id"), "store_name", c.get("shop_name"),
                            "coupon_name", "满" + O2o.money(c.get("limit_amount").getAsDouble()) + "减" + O2o.money(c.get("coupon_amount").getAsDouble()),
                            "coupon_value", c.get("coupon_amount"), "start_time", c.get("valid_time"), "end_time", c.get("expire_time")));
                }
            }
            return Server.obj("coupon_list", list, "coupons", coupons);
        });
        s.on("oto/mobile/customerredpack/index", O2oMine::unused);
        s.on("oto/mobile/redpack/index", O2oMine::unused);
        orders(s);
    }

    /** The order detail, its states, cancelling, the rider's position, the rating and the home page's delivery progress. */
    static void orders(Server s) {
        s.on("oto/mobile/order/detail", r -> {
            JsonObject order = order(r);
            JsonObject shop = shop(r, str(order, "shop_id"));
            JsonObject info = order.deepCopy();
            info.remove("items");
            info.addProperty("user_id", owner(r, str(shop, "shop_id")));
            info.add("latitude", shop.get("latitude"));
            info.add("longitude", shop.get("longitude"));
            JsonArray items = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject l = e.getAsJsonObject();
                items.add(Server.obj("title", str(l, "title"), "image", str(l, "image"), "num", str(l, "number"),
                        "price", O2o.money(l.get("number").getAsInt() * l.get("price").getAsDouble())));
            }
            JsonObject address = null;
            for (JsonObject a : r.store.mine(uid(r), "address")) {
                address = str(a, "addr_id").equals(str(order, "address_id")) ? a : address;
            }
            JsonObject at = address == null ? Server.obj("build_name", "", "mobile", "", "latitude", 0, "longitude", 0)
                    : Server.obj("build_name", str(address, "build_name") + " " + str(address, "address"), "mobile", str(address, "phone_mob"),
                    "latitude", num(address, "latitude"), "longitude", num(address, "longitude"));
            return Server.obj("order_info", info, "items_list", items, "order_address", at,
                    "dwd_info", order.has("rider") ? order.get("rider") : new com.google.gson.JsonPrimitive(""));
        });
        s.on("oto/mobile/orderstate/index", r -> Server.obj("order_state_list", states(order(r))));
        s.on("oto/mobile/order/cancel", r -> {
            JsonObject order = order(r);
            if (!str(order, "status").equals("0") && !str(order, "status").equals("1")) {
                throw new Server.Fail("订单已在配送，无法取消");
            }
            state(order, "5", "已取消", "订单已取消");
            for (String kind : new String[]{"o2o_coupon", "redpack"}) {
                for (JsonObject used : r.store.mine(uid(r), kind)) {
                    if (str(used, "order_id").equals(str(order, "id"))) {
                        used.addProperty("status", "0");
                        used.remove("order_id");
                    }
                }
            }
            r.message = "订单已取消";
            return null;
        });
        s.on("oto/mobile/order/position", r -> {
            JsonObject order = order(r);
            if (!str(order, "status").equals("2") || !order.has("rider")) {
                throw new Server.Fail("订单暂无骑手配送");
            }
            return Server.obj("dwdInfo", order.get("rider"));
        });
        s.on("oto/mobile/shopcomment/add", r -> {
            JsonObject order = order(r);
            if (!str(order, "status").equals("3")) {
                throw new Server.Fail(str(order, "status").equals("4") ? "订单已评价" : "订单未完成，不能评价");
            }
            if (r.p("score").isEmpty() || Double.parseDouble(r.p("score")) < 1) {
                throw new Server.Fail("请为商家评分");
            }
            JsonObject user = r.user();
            more(r, str(order, "shop_id")).getAsJsonArray("comments").add(Server.obj("username", str(user, "username"),
                    "info", "", "image", str(user, "avatar"), "createtime", System.currentTimeMillis() / 1000,
                    "score", (int) Double.parseDouble(r.p("score"))));
            state(order, "4", "已评价", "订单已评价");
            r.message = "评价成功";
            return null;
        });
    }

    /** order/schedule: the caller's o2o order in delivery; how far its rider has come from the shop, and the metres left. */
    static JsonObject schedule(Req r) {
        for (JsonObject order : r.store.mine(uid(r), "o2o_order")) {
            JsonObject rider = order.getAsJsonObject("rider");
            if (str(order, "status").equals("2") && rider != null) {
                JsonObject shop = shop(r, str(order, "shop_id"));
                for (JsonObject a : r.store.mine(uid(r), "address")) {
                    if (str(a, "addr_id").equals(str(order, "address_id"))) {
                        double whole = metres(num(a, "latitude"), num(a, "longitude"), shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
                        double left = metres(num(a, "latitude"), num(a, "longitude"), rider.get("rider_lat").getAsDouble(), rider.get("rider_lng").getAsDouble());
                        return Server.obj("schedule", whole <= 0 ? 1 : Math.max(0, Math.min(1, 1 - left / whole)),
                                "customer_distance", Math.round(left));
                    }
                }
            }
        }
        throw new Server.Fail("暂无配送中的订单");
    }

    /**
     * order/settle's delivery plan and discounts for goods (with packing) worth amount: the shop's
     * free_price waives delivery, and the customer's unused coupons of the shop and red packets
     * apply when amount less the waiver is above their limit (as the checkout screen applies them).
     */
    static JsonObject discounts(Req r, JsonObject shop, double amount) {
        JsonObject info = shop.getAsJsonObject("info");
        double dist = info.get("dist_fee").getAsDouble();
        double free = info.has("free_price") && amount >= info.get("free_price").getAsDouble() ? dist : 0;
        JsonArray coupons = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject c : r.store.mine(uid(r), "o2o_coupon")) {
            if (str(c, "status").equals("0") && str(c, "shop_id").equals(str(shop, "shop_id")) && amount - free > c.get("limit_amount").getAsDouble()
                    && c.get("valid_time").getAsLong() <= now && now < c.get("expire_time").getAsLong() + 86400) {
                coupons.add(Server.obj("coupon_id", c.get("coupon_id"), "id", c.get("id")));
            }
        }
        JsonArray packs = new JsonArray();
        for (JsonObject p : redpacks(r)) {
            if (str(p, "status").equals("0") && amount - free > p.get("limit_amount").getAsDouble() && now < p.get("expire_time").getAsLong()) {
                packs.add(Server.obj("redpack_id", p.get("redpack_id"), "id", p.get("id")));
            }
        }
        return Server.obj("dist_free", free, "coupon_count", coupons.size(), "coupon_list", coupons,
                "redpack_count", packs.size(), "redpack_list", packs);
    }

    /** order/add: the caller's coupon_id or redpack_id record when it is one of the usable ones; null with neither. */
    static JsonObject used(Req r, JsonObject usable) {
        String[][] kinds = {{"redpack_id", "redpack_list", "redpack"}, {"coupon_id", "coupon_list", "o2o_coupon"}};
        for (String[] k : kinds) {
            if (!r.p(k[0]).isEmpty()) {
                for (JsonElement e : usable.getAsJsonArray(k[1])) {
                    for (JsonObject mine : r.store.mine(uid(r), k[2])) {
                        if (str(mine, "id").equals(r.p(k[0])) && str(e.getAsJsonObject(), "id").equals(r.p(k[0]))) {
                            return mine;
                        }
                    }
                }
                throw new Server.Fail(k[0].equals("coupon_id") ? "优惠券不可用" : "红包不可用");
            }
        }
        return null;
    }

    /** What a coupon or red packet takes off. */
    static double off(JsonObject used) {
        return used == null ? 0 : used.get(used.has("red_amount") ? "red_amount" : "coupon_amount").getAsDouble();
    }

    /** A placed order: its time and charges, and the coupon or red packet it used. */
    static void placed(JsonObject order, JsonObject used, JsonObject usable, double dist, List<JsonObject> lines) {
        double pack = 0;
        for (JsonObject l : lines) {
            pack += l.get("number").getAsInt() * l.get("pack_fee").getAsDouble();
        }
        order.addProperty("createtime", System.currentTimeMillis() / 1000);
        order.addProperty("pay_freight", O2o.money(dist - usable.get("dist_free").getAsDouble()));
        order.addProperty("dist_free", O2o.money(usable.get("dist_free").getAsDouble()));
        order.addProperty("pack_fee", O2o.money(pack));
        if (used != null) {
            used.addProperty("status", "1");
            used.addProperty("order_id", str(order, "id"));
        }
    }

    /** The caller's red packets: each of the platform's red packets, handed over the first time they are read. */
    static List<JsonObject> redpacks(Req r) {
        List<JsonObject> mine = r.store.mine(uid(r), "redpack");
        if (mine.isEmpty()) {
            for (JsonElement e : r.store.seed("redpacks")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.add("redpack_id", p.remove("id"));
                p.addProperty("id", r.store.nextId());
                p.add("mobile", r.user().get("mobile"));
                p.addProperty("status", "0");
                p.addProperty("status_text", "未使用");
                mine.add(p);
            }
        }
        return mine;
    }

    /** The caller's red packets not yet used. */
    static JsonObject unused(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : redpacks(r)) {
            if (str(p, "status").equals("0")) {
                list.add(p);
            }
        }
        return Server.obj("redpack_list", list);
    }

    /** The user id of the merchant whose settled shop has the id, or "". */
    static String owner(Req r, String shopId) {
        for (java.util.Map.Entry<String, List<JsonObject>> e : r.store.records.entrySet()) {
            if (e.getKey().endsWith(" shop") && !e.getValue().isEmpty() && str(e.getValue().get(0), "shop_id").equals(shopId)) {
                return e.getKey().substring(0, e.getKey().length() - 5);
            }
        }
        return "";
    }

    /** The coupons the shop's merchant created in the merchant centre. */
    static List<JsonObject> shopCoupons(Req r, String shopId) {
        String owner = owner(r, shopId);
        return owner.isEmpty() ? new java.util.ArrayList<>() : r.store.mine(owner, "coupon");
    }

    /** shop/info's coupon_list: the shop's coupons on offer, each saying whether the caller has one. */
    static JsonArray offered(Req r, String shopId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : shopCoupons(r, shopId)) {
            if (str(c, "status").equals("1")) {
                JsonObject q = c.deepCopy();
                q.addProperty("is_receive", O2o.signedIn(r) && claimed(r, str(c, "id")) ? "1" : "0");
                list.add(q);
            }
        }
        return list;
    }

    static boolean claimed(Req r, String couponId) {
        for (JsonObject mine : r.store.mine(uid(r), "o2o_coupon")) {
            if (str(mine, "coupon_id").equals(couponId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject order(Req r) {
        return O2o.order(r, "id", r.p("order_id"));
    }

    /** The order's state history, starting with its placing. */
    static JsonArray states(JsonObject order) {
        if (!order.has("states")) {
            JsonArray states = new JsonArray();
            states.add(Server.obj("info", "订单已提交", "createtime", order.has("createtime") ? order.get("createtime").getAsLong() : 0));
            order.add("states", states);
        }
        return order.getAsJsonArray("states");
    }

    /** Moves the order to a status and records the step in its history. */
    static void state(JsonObject order, String status, String text, String info) {
        states(order).add(Server.obj("info", info, "createtime", System.currentTimeMillis() / 1000));
        order.addProperty("status", status);
        order.addProperty("status_text", text);
    }

    static double num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dla = Math.toRadians(lat2 - lat1);
        double dlo = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
