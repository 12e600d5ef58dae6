/*
 * Plain stand-in for the app's backend: o2o shops and delivery. The search over shops (seed "shops",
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

final class O2o {

    static void register(Server s) {
        s.on("catalogsearch/index/index", r -> {
            String q = r.p("q").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : r.store.seed("shops")) {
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
            int size = r.num("pageSize", 10);
            JsonArray page = new JsonArray();
            for (int i = (r.num("page", 1) - 1) * size; i < found.size() && page.size() < size; i++) {
                page.add(found.get(i));
            }
            return Server.obj("result", page);
        });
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
                    "coupon_list", new JsonArray(), "is_collect", collected ? "1" : "0");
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
            favorites.add(Server.obj("shop_id", r.p("shop_id")));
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
                line = Server.obj("shop_id", r.p("shop_id"), "items_id", item.get("id"), "title", item.get("title"),
                        "image", item.get("image"), "price", item.get("price"), "sale_price", item.get("sale_price"),
                        "pack_fee", item.get("pack_fee"), "stock", item.get("stock"));
                cart.add(line);
            }
            if (line != null) {
                line.addProperty("number", number);
            }
            return null;
        });
        s.on("oto/mobile/cart/destroy", r -> {
            r.store.mine(uid(r), "cart").removeIf(l -> l.get("shop_id").getAsString().equals(r.p("shop_id")));
            return null;
        });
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
        for (JsonElement e : r.store.seed("shops")) {
            if (id(e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Server.Fail("店铺不存在");
    }

    /** The shop's menu, tags, details and reviews. */
    static JsonObject more(Req r, String id) {
        JsonObject more = r.store.seed.getAsJsonObject("o2o").getAsJsonObject(id);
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
        double la1 = Math.toRadians(Double.parseDouble(lat));
        double la2 = Math.toRadians(shop.get("latitude").getAsDouble());
        double dla = la2 - la1;
        double dlo = Math.toRadians(shop.get("longitude").getAsDouble() - Double.parseDouble(lng));
        double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }
}
