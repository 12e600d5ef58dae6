/*
 * Replacement for the app's backend: o2o shops and delivery. The search over shops (seed "shops",
 * with the menus, tags, details and reviews of seed "o2o") and their goods, a shop's page, reviews and
 * details, the shop cart kept per user (its lines are read back by Home's cart index), and the
 * delivery order made from that cart.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

/**
 * Serves the shop side of delivery from in-memory JSON. Shops come from Merchant.shops through
 * shop(). Menus, tags, details and reviews come from the seed's "o2o" object, or from
 * Merchant.more when that object has no entry for the shop. Cart routes keep per-user "cart" lines
 * keyed by shop_id and items_id, and a number of 0 removes the matching line; settle, freight and
 * add read the lines back through lines(). order/add checks the delivery range, the start price
 * and the client's order_amount against its own total to within 0.005. It then puts the order
 * first in "o2o_order", passes it to Merchant.ordered and drops the ordered lines from the cart.
 * Distances use a haversine over a 6371 km radius, and an address without coordinates counts as in
 * range; order/pay only builds fixed-form values from the order number and leaves the status at
 * "0".
 */
final class O2o {

    static void register(Server s) {
        orders(s);
        s.on("oto/mobile/shop/info", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            JsonObject more = more(r, r.p("shop_id"));
            JsonObject info = Server.obj("id", shop.get("shop_id"), "name", shop.get("name"), "image", shop.get("image"),
                    "score", shop.get("score"), "dist_fee", shop.getAsJsonObject("info").get("dist_fee"),
                    "start_price", shop.getAsJsonObject("info").get("start_price"));
            for (String key : new String[]{"notice", "message", "online_switch", "business_status", "delivery_score"}) {
                info.add(key, more.get(key));
            }
            boolean collected = false;
            if (signedIn(r)) {
                for (JsonObject f : r.store.mine(uid(r), "favorite")) {
                    collected |= f.get("shop_id").getAsString().equals(r.p("shop_id"));
                }
            }
            return Server.obj("shop_info", info, "items_cate_list", more.get("menu"),
                    "coupon_list", O2oMine.offered(r, r.p("shop_id")), "is_collect", collected ? "1" : "0");
        });
        s.on("oto/mobile/shopcomment/index", r -> Server.obj("comment_list", more(r, r.p("shop_id")).get("comments")));
        s.on("oto/mobile/shop/detail", r -> {
            JsonObject more = more(r, r.p("shop_id"));
            JsonObject info = Server.obj("name", shop(r, r.p("shop_id")).get("name"));
            for (String key : new String[]{"address", "mobile", "delivery_time", "license_id", "olicense_id"}) {
                info.add(key, more.get(key));
            }
            return Server.obj("shop_info", info);
        });
        s.on("oto/mobile/customerfavorites/add", r -> {
            List<JsonObject> favorites = r.store.mine(uid(r), "favorite");
            shop(r, r.p("shop_id"));
            for (JsonObject f : favorites) {
                if (f.get("shop_id").getAsString().equals(r.p("shop_id"))) {
                    throw new Server.Fail("已收藏");
                }
            }
            favorites.add(Server.obj("shop_id", r.p("shop_id"), "createtime", System.currentTimeMillis() / 1000));
            r.message = "收藏成功";
            return null;
        });
        s.on("oto/mobile/cart/add", r -> {
            List<JsonObject> cart = r.store.mine(uid(r), "cart");
            JsonObject more = more(r, r.p("shop_id"));
            if (!more.get("online_switch").getAsString().equals("1") || !more.get("business_status").getAsString().equals("1")) {
                throw new Server.Fail("店铺休息中");
            }
            JsonObject item = item(more, r.p("items_id"));
            int number = r.num("number", 0);
            if (number < 0) {
                throw new Server.Fail("数量错误");
            }
            if (number > item.get("stock").getAsInt()) {
                throw new Server.Fail("库存不足");
            }
            JsonObject line = null;
            for (Iterator<JsonObject> it = cart.iterator(); it.hasNext(); ) {
                JsonObject l = it.next();
                if (l.get("shop_id").getAsString().equals(r.p("shop_id")) && l.get("items_id").getAsString().equals(r.p("items_id"))) {
                    line = l;
                    if (number == 0) {
                        it.remove();
                    }
                }
            }
            if (number > 0 && line == null) {
                line = Server.obj("id", r.store.nextId(), "shop_id", r.p("shop_id"), "name", str(shop(r, r.p("shop_id")), "name"),
                        "min_number", 1, "max_number", 0, "items_id", item.get("id"), "title", item.get("title"),
                        "image", item.get("image"), "price", item.get("price"), "sale_price", item.get("sale_price"),
                        "pack_fee", item.get("pack_fee"), "stock", item.get("stock"));
                cart.add(line);
            }
            if (line != null) {
                line.addProperty("number", number);
            }
            return null;
        });
        s.on("oto/mobile/cart/del", r -> {
            if (!r.store.mine(uid(r), "cart").removeIf(l -> str(l, "id").equals(r.p("id")))) {
                throw new Server.Fail("商品不在购物车中");
            }
            return null;
        });
        s.on("oto/mobile/cart/destroy", r -> {
            r.store.mine(uid(r), "cart").removeIf(l -> l.get("shop_id").getAsString().equals(r.p("shop_id")));
            return null;
        });
    }

    /** The search's shops whose name or tags hold the keyword, and the goods whose title does. */
    static JsonArray search(Req r) {
        String q = r.p("q").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : Merchant.listed(r)) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject more = more(r, id(shop));
            double km = distance(r, shop);
            if (shop.get("name").getAsString().contains(q) || more.get("tags").getAsString().contains(q)) {
                JsonObject info = shop.getAsJsonObject("info").deepCopy();
                info.add("shop_id", shop.get("shop_id"));
                JsonObject data = Server.obj("name", shop.get("name"), "sales", shop.get("sales"),
                        "image", shop.get("image"), "score", shop.get("score"), "distance", km, "info", info);
                found.add(result(id(shop), shop.get("name").getAsString(), "Shop", data));
            }
            for (JsonElement top : more.getAsJsonArray("menu")) {
                for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("childlist")) {
                    for (JsonElement i : sub.getAsJsonObject().getAsJsonArray("items_list")) {
                        JsonObject item = i.getAsJsonObject();
                        if (!q.isEmpty() && item.get("title").getAsString().contains(q)) {
                            JsonObject data = Server.obj("id", item.get("id"), "shop_id", shop.get("shop_id"),
                                    "cate_id", sub.getAsJsonObject().get("id"), "title", item.get("title"),
                                    "price", item.get("price"), "sell", "0", "image", item.get("image"),
                                    "distance", km, "info", shop.get("info"), "shop", shop);
                            found.add(result(item.get("id").getAsString(), item.get("title").getAsString(), "Waimai", data));
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * The delivery checkout and the order list. Delivery addresses are the user's "address" records of
     * type "2", which the address form adds through mall/my_address/add; a new order starts unpaid.
     */
    static void orders(Server s) {
        s.on("oto/mobile/swdaddress/index", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            JsonArray list = new JsonArray();
            for (JsonObject address : r.store.mine(uid(r), "address")) {
                if (str(address, "type").equals("2")) {
                    JsonObject a = address.deepCopy();
                    a.addProperty("is_valid", inRange(address, shop) ? "1" : "0");
                    list.add(a);
                }
            }
            return Server.obj("address_list", list);
        });
        s.on("oto/mobile/order/settle", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            JsonArray lines = new JsonArray();
            double goods = 0;
            double pack = 0;
            for (JsonObject l : lines(r)) {
                int n = l.get("number").getAsInt();
                lines.add(Server.obj("title", str(l, "title"), "number", String.valueOf(n),
                        "price", money(n * l.get("price").getAsDouble()), "image", str(l, "image")));
                goods += n * l.get("price").getAsDouble();
                pack += n * l.get("pack_fee").getAsDouble();
            }
            double dist = shop.getAsJsonObject("info").get("dist_fee").getAsDouble();
            JsonObject settle = O2oMine.discounts(r, shop, goods + pack);
            settle.add("cart_list", lines);
            settle.add("shop_name", shop.get("name"));
            settle.addProperty("shop_price", money(goods + pack));
            settle.addProperty("dist_fee", dist);
            settle.addProperty("pack_fee", pack);
            settle.addProperty("total_price", goods + pack + dist - settle.get("dist_free").getAsDouble());
            return settle;
        });
        s.on("oto/mobile/order/freight", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            if (!inRange(address(r), shop)) {
                throw new Server.Fail("超出配送范围");
            }
            return Server.obj("dist_fee", shop.getAsJsonObject("info").get("dist_fee").getAsDouble());
        });
        s.on("oto/mobile/order/add", r -> {
            JsonObject shop = shop(r, r.p("shop_id"));
            JsonObject address = address(r);
            if (!inRange(address, shop)) {
                throw new Server.Fail("超出配送范围");
            }
            List<JsonObject> lines = lines(r);
            if (lines.isEmpty()) {
                throw new Server.Fail("购物车为空");
            }
            double goods = 0;
            JsonArray items = new JsonArray();
            for (JsonObject l : lines) {
                goods += l.get("number").getAsInt() * (l.get("price").getAsDouble() + l.get("pack_fee").getAsDouble());
                items.add(l.deepCopy());
            }
            double dist = shop.getAsJsonObject("info").get("dist_fee").getAsDouble();
            if (goods < shop.getAsJsonObject("info").get("start_price").getAsDouble()) {
                throw new Server.Fail("未达到起送价");
            }
            JsonObject usable = O2oMine.discounts(r, shop, goods);
            JsonObject used = O2oMine.used(r, usable);
            double off = usable.get("dist_free").getAsDouble() + O2oMine.off(used);
            if (Math.abs(goods + dist - off - Double.parseDouble(r.p("order_amount"))) > 0.005) {
                throw new Server.Fail("订单金额有误");
            }
            String id = r.store.nextId();
            JsonObject order = Server.obj("id", id, "shop_id", str(shop, "shop_id"), "name", str(shop, "name"),
                    "image", str(shop, "image"), "title", str(lines.get(0), "title") + (lines.size() > 1 ? "等" : ""),
                    "order_no", "W" + (100000 + Integer.parseInt(id)), "status", "0", "status_text", "待支付",
                    "order_amount", goods + dist - off, "items", items, "address_id", str(address, "addr_id"), "explain", r.p("explain"));
            O2oMine.placed(order, used, usable, dist, lines);
            r.store.mine(uid(r), "o2o_order").add(0, order);
            Merchant.ordered(r, order, address);
            r.store.mine(uid(r), "cart").removeAll(lines);
            return Server.obj("order_info", Server.obj("order_id", id, "order_no", str(order, "order_no")),
                    "payments", r.store.seed.getAsJsonObject("init").get("payments"));
        });
        s.on("oto/mobile/order/paytype", r -> Server.obj("payments", r.store.seed.getAsJsonObject("init").get("payments")));
        s.on("oto/mobile/order/pay", r -> {
            JsonObject order = order(r, "order_no", r.p("order_no"));
            if (!str(order, "status").equals("0")) {
                throw new Server.Fail("订单无需支付");
            }
            String sum = money(order.get("order_amount").getAsDouble());
            if (r.p("pay_type").equals("wechat")) {
                return Server.obj("result", Server.obj("prepayid", "wx" + str(order, "order_no"), "appid", "app",
                        "partnerid", "shop", "timestamp", "0", "noncestr", str(order, "order_no"), "sign", ""));
            }
            return Server.obj("result", "out_trade_no=" + str(order, "order_no") + "&total_amount=" + sum);
        });
        s.on("oto/mobile/order/returnx", r -> {
            JsonObject order = order(r, "order_no", r.p("orderno"));
            if (str(order, "status").equals("0")) {
                throw new Server.Fail("订单未支付");
            }
            return Server.obj("order_info", Server.obj("pay_type", "", "status", str(order, "status"), "status_text", str(order, "status_text")));
        });
        s.on("oto/mobile/order/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : r.store.mine(uid(r), "o2o_order")) {
                if (!r.p("state").equals("1") || str(order, "status").equals("3")) {
                    list.add(order);
                }
            }
            return Server.obj("total_pages", list.size() == 0 ? 0 : 1, "order_list", list);
        });
    }

    /** The caller's cart lines of the shop. */
    static List<JsonObject> lines(Req r) {
        List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonObject l : r.store.mine(uid(r), "cart")) {
            if (str(l, "shop_id").equals(r.p("shop_id"))) {
                lines.add(l);
            }
        }
        return lines;
    }

    static JsonObject address(Req r) {
        for (JsonObject a : r.store.mine(uid(r), "address")) {
            if (str(a, "addr_id").equals(r.p("address_id"))) {
                return a;
            }
        }
        throw new Server.Fail("请选择地址");
    }

    /** The caller's o2o order whose field key holds value. */
    static JsonObject order(Req r, String key, String value) {
        for (JsonObject o : r.store.mine(uid(r), "o2o_order")) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        throw new Server.Fail("订单不存在");
    }

    /** Addresses with a position deliver within 5 km of the shop; those without one are taken as in range. */
    static boolean inRange(JsonObject address, JsonObject shop) {
        if (str(address, "latitude").isEmpty() || str(address, "longitude").isEmpty()) {
            return true;
        }
        return km(Double.parseDouble(str(address, "latitude")), Double.parseDouble(str(address, "longitude")), shop) <= 5;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static JsonObject result(String target, String description, String model, JsonObject data) {
        return Server.obj("target_id", target, "description", description, "model", model,
                "data", data.toString(), "published", "", "_id", model + target);
    }

    static String id(JsonObject shop) {
        return shop.get("shop_id").getAsString();
    }

    static String uid(Req r) {
        return r.user().get("id").getAsString();
    }

    static boolean signedIn(Req r) {
        try {
            r.user();
            return true;
        } catch (Server.Fail f) {
            return false;
        }
    }

    static JsonObject shop(Req r, String id) {
        for (JsonElement e : Merchant.shops(r)) {
            if (id(e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Server.Fail("店铺不存在");
    }

    /** The shop's menu, tags, details and reviews. */
    static JsonObject more(Req r, String id) {
        JsonObject more = r.store.seed.getAsJsonObject("o2o").getAsJsonObject(id);
        more = more == null ? Merchant.more(r, id) : more;
        if (more == null) {
            throw new Server.Fail("店铺不存在");
        }
        return more;
    }

    static JsonObject item(JsonObject more, String id) {
        for (JsonElement top : more.getAsJsonArray("menu")) {
            for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("childlist")) {
                for (JsonElement i : sub.getAsJsonObject().getAsJsonArray("items_list")) {
                    if (i.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return i.getAsJsonObject();
                    }
                }
            }
        }
        throw new Server.Fail("商品不存在");
    }

    /** Kilometres from the caller's lat and lng (or latitude and longitude) to the shop, two decimals. */
    static double distance(Req r, JsonObject shop) {
        String lat = r.p("lat").isEmpty() ? r.p("latitude") : r.p("lat");
        String lng = r.p("lng").isEmpty() ? r.p("longitude") : r.p("lng");
        if (lat.isEmpty() || lng.isEmpty()) {
            return 0;
        }
        return km(Double.parseDouble(lat), Double.parseDouble(lng), shop);
    }

    static double km(double lat, double lng, JsonObject shop) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(shop.get("latitude").getAsDouble());
        double dla = la2 - la1;
        double dlo = Math.toRadians(shop.get("longitude").getAsDouble() - lng);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }
}
