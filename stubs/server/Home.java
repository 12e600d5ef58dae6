/*
 * Replacement for the app's backend: the app's start and home feed. Home banners, ad and popup ad
 * with their page links, flash-sale goods and categories, start settings with the newest app
 * version for the platform and the app's share link, the mall goods search and suggestions, and the o2o cart.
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
                link(r, banner.getAsJsonObject(), "link");
            }
            address(r, home.getAsJsonObject("ad"), "ad");
            link(r, home.getAsJsonObject("ad"), "link");
            if (home.get("pop").isJsonObject()) {
                link(r, home.getAsJsonObject("pop"), "link");
            }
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
        s.on("cms/home/init", r -> {
            JsonObject init = r.store.seed.getAsJsonObject("init").deepCopy();
            link(r, init.getAsJsonObject("appShare"), "url");
            address(r, init.getAsJsonObject("appShare"), "image");
            JsonObject latest = r.store.seed.getAsJsonObject("appVersions").getAsJsonObject(r.p("platform"));
            if (latest != null) {
                // The newest build for the platform; installing it is forced below its minimum version.
                int version = r.num("version", 0);
                init.add("appVersion", Server.obj("code", latest.get("code").getAsInt(),
                        "compel", version < latest.get("min_code").getAsInt() ? "1" : "0",
                        "file_name", "http://127.0.0.1:" + r.server.port + latest.get("file_name").getAsString(),
                        "content_cn", latest.get("content_cn").getAsString()));
            }
            return init;
        });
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

    /** Turns a link in a field to a page of this server ("/h5/...") into a full address for the web screen. */
    private static void link(Req r, JsonObject o, String field) {
        if (o.get(field).getAsString().startsWith("/")) {
            o.addProperty(field, "http://127.0.0.1:" + r.server.port + o.get(field).getAsString());
        }
    }

    /** Turns the image path in a field into a full address, for the fields the app loads as they are. */
    private static void address(Req r, JsonObject o, String field) {
        o.addProperty(field, r.server.img(o.get(field).getAsString()));
    }
}
