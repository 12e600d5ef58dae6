/*
 * Replacement for the app's backend: the app's start and home feed. Home banners, ad, flash-sale
 * goods and categories, start settings, the mall goods search and suggestions, and the o2o cart.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Home {

    static void register(Server s) {
        s.on("cms/home/index", r -> {
            JsonObject home = r.store.seed.getAsJsonObject("home").deepCopy();
            for (JsonElement banner : home.getAsJsonArray("advertiseImg")) {
                address(r, banner.getAsJsonObject(), "img");
            }
            address(r, home.getAsJsonObject("ad"), "ad");
            JsonArray sale = new JsonArray();
            for (JsonElement goods : r.store.seed("goods")) {
                if (goods.getAsJsonObject().has("pro_price")) {
                    sale.add(goods);
                }
            }
            home.add("secKill", Server.obj("goods_list", sale));
            home.add("categories", r.store.seed("categories"));
            return home;
        });
        s.on("cms/home/init", r -> r.store.seed.getAsJsonObject("init"));
        s.on("mall/search", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement goods : r.store.seed("goods")) {
                if (r.p("cate_id").isEmpty() || r.p("cate_id").equals(goods.getAsJsonObject().get("cate_id").getAsString())) {
                    found.add(goods);
                }
            }
            int size = r.num("pageSize", 10);
            JsonArray page = new JsonArray();
            for (int i = (r.num("page", 1) - 1) * size; i < found.size() && page.size() < size; i++) {
                page.add(found.get(i));
            }
            return Server.obj("goods_list", page);
        });
        s.on("catalogsearch/suggest", Ads::suggest);
        s.on("oto/mobile/cart/index", r -> {
            JsonArray cart = new JsonArray();
            for (JsonObject entry : r.store.mine(r.user().get("id").getAsString(), "cart")) {
                if (r.p("shop_id").isEmpty() || r.p("shop_id").equals(entry.get("shop_id").getAsString())) {
                    cart.add(entry);
                }
            }
            return Server.obj("cart_list", cart);
        });
        s.on("oto/mobile/order/schedule", O2oMine::schedule);
    }

    /** Turns the image path in a field into a full address, for the fields the app loads as they are. */
    private static void address(Req r, JsonObject o, String field) {
        o.addProperty(field, r.server.img(o.get(field).getAsString()));
    }
}
