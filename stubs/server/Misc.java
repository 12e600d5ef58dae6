/*
 * Plain stand-in for the app's backend: the signed-in user's profile edits (nickname, gender and
 * birthday, avatar), used cars, business cards and the chat names of users and shops.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Misc {

    static void register(Server s) {
        s.on("my/profile/nickname", r -> {
            JsonObject user = r.user();
            if (r.p("username").trim().isEmpty()) {
                throw new Server.Fail("昵称为空");
            }
            user.addProperty("username", r.p("username").trim());
            r.message = "修改成功";
            return null;
        });
        s.on("my/user/profile", r -> {
            JsonObject user = r.user();
            if (!r.p("gender").equals("m") && !r.p("gender").equals("f")) {
                throw new Server.Fail("请选择性别");
            }
            if (!r.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Server.Fail("生日格式错误");
            }
            user.addProperty("gender", r.p("gender"));
            user.addProperty("birthday", r.p("birthday"));
            r.message = "修改成功";
            return null;
        });
        s.on("my/profile/avatar", r -> {
            JsonObject user = r.user();
            if (r.p("avatar").isEmpty()) {
                throw new Server.Fail("请选择头像");
            }
            user.addProperty("avatar", r.p("avatar"));
            return Server.obj("avatar", r.p("avatar"));
        });
        cars(s);
        cards(s);
        s.on("cms/im/user", r -> {
            r.user();
            com.google.gson.JsonArray places = new com.google.gson.JsonArray();
            places.addAll(r.store.seed("shops"));
            places.addAll(Mall.mall(r).getAsJsonArray("stores"));
            for (com.google.gson.JsonElement e : places) {
                JsonObject shop = e.getAsJsonObject();
                if (r.p("toid").equals(str(shop, "shop_id")) || r.p("toid").equals(str(shop, "store_id"))) {
                    String image = shop.has("image") ? str(shop, "image") : str(shop, "store_logo");
                    return Server.obj("im_nickname", shop.has("name") ? str(shop, "name") : str(shop, "store_name"),
                            "im_avatar", image.isEmpty() ? "" : r.server.img(image));
                }
            }
            JsonObject user = r.store.users.get(r.p("toid"));
            if (user != null) {
                return Server.obj("im_nickname", user.get("username"), "im_avatar", user.get("avatar"));
            }
            throw new Server.Fail("用户不存在");
        });
    }

    static final String[] CAR_FIELDS = {"region_id", "city_id", "license_no", "vin", "sale_name", "manufacturer",
            "brand_name", "model_name", "car_type", "made_year", "register_date", "place", "transfer_times", "price",
            "detail", "gear", "driving_method", "size", "effluent", "color", "insurance_jiaoqiang", "insurance_shangye",
            "contact", "contact_sex", "contact_phone", "output_volume"};

    /** Used cars: all listed cars, each with its owner, kept under the user "0". */
    private static void cars(Server s) {
        s.on("my/car/add", r -> {
            JsonObject car = Server.obj("id", "", "owner", r.user().get("id").getAsString(), "status", "1");
            fill(r, car, new JsonArray());
            car.addProperty("id", r.store.nextId());
            r.store.mine("0", "car").add(car);
            r.message = "发布成功";
            return null;
        });
        s.on("my/car/save", r -> {
            JsonObject car = myCar(r);
            fill(r, car, car.getAsJsonArray("images").deepCopy());
            r.message = "保存成功";
            return null;
        });
        s.on("my/car/index", r -> {
            String uid = r.user().get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject car : r.store.mine("0", "car")) {
                if (car.get("owner").getAsString().equals(uid)) {
                    list.add(car);
                }
            }
            return page(r, list);
        });
        s.on("my/car/status", r -> {
            JsonObject car = myCar(r);
            if (!r.p("status").equals("0") && !r.p("status").equals("1")) {
                throw new Server.Fail("状态错误");
            }
            car.addProperty("status", r.p("status"));
            r.message = r.p("status").equals("1") ? "已上架" : "已下架";
            return null;
        });
        s.on("my/car/del", r -> {
            r.store.mine("0", "car").remove(myCar(r));
            r.message = "删除成功";
            return null;
        });
        s.on("my/car/del-img", r -> {
            JsonObject car = myCar(r);
            JsonArray images = car.getAsJsonArray("images");
            if (!images.remove(new com.google.gson.JsonPrimitive(r.p("image")))) {
                throw new Server.Fail("图片不存在");
            }
            car.add("cover", images.size() > 0 ? images.get(0) : new com.google.gson.JsonPrimitive(""));
            return null;
        });
        s.on("car/ershouche/view", r -> {
            JsonObject car = shown(car(r));
            car.add("share", Server.obj("title", car.get("sale_name"), "desc", car.get("detail"),
                    "link", r.server.img("/share/car/" + car.get("id").getAsString()), "imgUrl", car.get("cover")));
            return car;
        });
    }

    /** Copies the posted fields into the car, adds its uploaded images and checks what a listing needs. */
    private static void fill(Req r, JsonObject car, JsonArray images) {
        if (r.params.containsKey("images[]")) {
            for (String path : r.params.get("images[]")) {
                images.add(r.server.img(path));
            }
        }
        if (images.size() == 0 || r.p("license_no").isEmpty() || !r.p("price").matches("\\d+(\\.\\d+)?")) {
            throw new Server.Fail(images.size() == 0 ? "请上传图片" : r.p("license_no").isEmpty() ? "车牌号错误" : "售价错误");
        }
        for (String field : CAR_FIELDS) {
            if (r.params.containsKey(field)) {
                car.addProperty(field, r.p(field));
            }
        }
        for (String field : new String[]{"mileage", "latitude", "longitude"}) {
            car.addProperty(field, r.p(field).matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(r.p(field)) : 0);
        }
        car.add("images", images);
        car.add("cover", images.get(0));
    }

    /** A car as anyone may see it: without its owner and the contact that is sold (my/car/buy-contact). */
    static JsonObject shown(JsonObject listed) {
        JsonObject car = listed.deepCopy();
        for (String hidden : new String[]{"owner", "contact", "contact_sex", "contact_phone"}) {
            car.remove(hidden);
        }
        return car;
    }

    static JsonObject car(Req r) {
        for (JsonObject car : r.store.mine("0", "car")) {
            if (car.get("id").getAsString().equals(r.p("id"))) {
                return car;
            }
        }
        throw new Server.Fail("车辆不存在");
    }

    private static JsonObject myCar(Req r) {
        String uid = r.user().get("id").getAsString();
        JsonObject car = car(r);
        if (!car.get("owner").getAsString().equals(uid)) {
            throw new Server.Fail("车辆不存在");
        }
        return car;
    }

    /** One page (page, pageSize 10) of a list, with totalpage. */
    static JsonObject page(Req r, JsonArray all) {
        int size = r.num("pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = (r.num("page", 1) - 1) * size; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        return Server.obj("totalpage", (all.size() + size - 1) / size, "list", list);
    }

    /** Business cards: the signed-in user's card holder. */
    private static void cards(Server s) {
        s.on("oto/mobile/businesscard/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject card : r.store.mine(r.user().get("id").getAsString(), "card")) {
                list.add(card);
            }
            return Server.obj("card_list", list);
        });
        s.on("oto/mobile/businesscard/adds", r -> {
            String uid = r.user().get("id").getAsString();
            JsonArray cards = new com.google.gson.JsonParser().parse(r.p("data[]").isEmpty() ? "[]" : r.p("data[]")).getAsJsonArray();
            if (cards.size() == 0) {
                throw new Server.Fail("没有新的名片");
            }
            for (com.google.gson.JsonElement card : cards) {
                JsonObject c = card.getAsJsonObject();
                card(r, uid, Server.obj("id", r.store.nextId()), str(c, "name"), str(c, "mobile"), str(c, "company"),
                        c.has("theme") ? c.get("theme").getAsString() : "0");
            }
            r.message = "导入" + cards.size() + "张名片";
            return null;
        });
        s.on("oto/mobile/businesscard/add", r -> {
            String uid = r.user().get("id").getAsString();
            card(r, uid, Server.obj("id", r.store.nextId()), r.p("name"), r.p("mobile"), r.p("company"), r.p("theme"));
            r.message = "添加成功";
            return null;
        });
        s.on("oto/mobile/businesscard/edit", r -> {
            String uid = r.user().get("id").getAsString();
            card(r, uid, myCard(r, uid), r.p("name"), r.p("mobile"), r.p("company"), r.p("theme"));
            r.message = "保存成功";
            return null;
        });
        s.on("oto/mobile/businesscard/del", r -> {
            String uid = r.user().get("id").getAsString();
            r.store.mine(uid, "card").remove(myCard(r, uid));
            r.message = "删除成功";
            return null;
        });
        s.on("oto/mobile/businesscard/share", r -> {
            JsonObject card = myCard(r, r.user().get("id").getAsString());
            return Server.obj("share_info", Server.obj("title", card.get("name"), "desc", card.get("company"),
                    "link", r.server.img("/share/card/" + card.get("id").getAsString()), "imgUrl", r.server.img("/seed/card.png")));
        });
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Checks and writes a card's fields; a new card (not yet in the holder) is added. */
    private static void card(Req r, String uid, JsonObject card, String name, String mobile, String company, String theme) {
        if (name.trim().isEmpty()) {
            throw new Server.Fail("姓名为空");
        }
        if (!mobile.matches("[\\d+ -]+(,[\\d+ -]+)*")) {
            throw new Server.Fail("电话号码错误");
        }
        card.addProperty("name", name.trim());
        card.addProperty("mobile", mobile);
        card.addProperty("company", company);
        card.addProperty("theme", theme.matches("[0-4]") ? Integer.parseInt(theme) : 0);
        if (!r.store.mine(uid, "card").contains(card)) {
            r.store.mine(uid, "card").add(card);
        }
    }

    private static JsonObject myCard(Req r, String uid) {
        for (JsonObject card : r.store.mine(uid, "card")) {
            if (card.get("id").getAsString().equals(r.p("id"))) {
                return card;
            }
        }
        throw new Server.Fail("名片不存在");
    }
}
