/*
 * Plain stand-in for the app's backend: the merchant centre. A user settles in a shop (the
 * application is accepted at once and makes the user a merchant), then keeps the shop's
 * information and settings, its goods categories, coupons and withdrawal accounts. The shop
 * industries are seed data (key "merchant").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Merchant {

    private static final String[] SETTLED = {"shop_name", "mobile", "build_address", "address", "cate_id",
            "area_id", "i_id_card", "i_frontal_image", "i_reverse_image", "l_images", "o_image"};

    static void register(Server s) {
        s.on("oto/mobile/common/upload", r -> {
            if (r.p("file").isEmpty()) {
                throw new Server.Fail("请选择文件");
            }
            return Server.obj("url", r.p("file"));
        });
        s.on("oto/mobile/shop/cate", r -> Server.obj("shop_cate_list",
                r.store.seed.getAsJsonObject("merchant").getAsJsonArray("industries")));
        s.on("oto/mobile/shopsettled/info", r -> {
            List<JsonObject> shop = r.store.mine(uid(r), "shop");
            return Server.obj("settled_info", shop.isEmpty() ? "" : shop.get(0));
        });
        s.on("oto/mobile/shopsettled/add", r -> {
            JsonObject user = r.user();
            List<JsonObject> shop = r.store.mine(uid(r), "shop");
            JsonObject info = shop.isEmpty() ? new JsonObject() : shop.get(0);
            for (String key : SETTLED) {
                if (r.p(key).trim().isEmpty() && !key.equals("build_address")) {
                    throw new Server.Fail("请填写完整的入驻资料");
                }
                info.addProperty(key, r.p(key));
            }
            String cate = industry(r, r.p("cate_id"));
            if (cate == null) {
                throw new Server.Fail("行业不存在");
            }
            info.addProperty("cate_name", cate);
            info.addProperty("latitude", Double.parseDouble(r.p("latitude")));
            info.addProperty("longitude", Double.parseDouble(r.p("longitude")));
            info.addProperty("status", "1");
            info.addProperty("cause", "");
            if (shop.isEmpty()) {
                info.addProperty("shop_id", r.store.nextId());
                info.addProperty("image", r.p("l_images"));
                info.addProperty("business_hours", "09:00-21:00");
                info.addProperty("dist_model", 0);
                info.addProperty("notice", "");
                info.addProperty("online_switch", "0");
                info.addProperty("auto_receipt", "0");
                for (String key : new String[]{"start_price", "dist_fee", "free_price", "dist_distance", "redist_fee"}) {
                    info.addProperty(key, "0");
                }
                shop.add(info);
            }
            user.addProperty("merchant", true);
            r.message = "入驻申请已通过";
            return null;
        });
        s.on("oto/api/shop/index", r -> {
            JsonObject shop = shop(r);
            return Server.obj("shop_info", Server.obj("shop_name", shop.get("shop_name"),
                    "build_address", shop.get("build_address"), "address", shop.get("address"),
                    "mobile", shop.get("mobile"), "id_card", shop.get("i_id_card"),
                    "cate_name", shop.get("cate_name"), "frontal_image", shop.get("i_frontal_image"),
                    "reverse_image", shop.get("i_reverse_image"), "l_images", shop.get("l_images"),
                    "o_image", shop.get("o_image"), "image", shop.get("image")));
        });
        s.on("oto/api/shopinfo/index", r -> {
            JsonObject shop = shop(r);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"shop_id", "mobile", "image", "business_hours", "dist_model", "notice",
                    "online_switch", "auto_receipt", "start_price", "dist_fee", "free_price", "dist_distance",
                    "redist_fee"}) {
                info.add(key, shop.get(key));
            }
            return Server.obj("shop_info", info);
        });
        s.on("oto/api/shop/doorphoto", r -> set(r, "image", r.p("image")));
        s.on("oto/api/shop/online", r -> set(r, "online_switch", flag(r, "online_switch")));
        s.on("oto/api/shopinfo/autoreceipt", r -> set(r, "auto_receipt", flag(r, "auto_receipt")));
        s.on("oto/api/shopinfo/businesshours", r -> {
            if (!r.p("start_hours").matches("\\d\\d:\\d\\d") || !r.p("end_hours").matches("\\d\\d:\\d\\d")) {
                throw new Server.Fail("营业时间错误");
            }
            return set(r, "business_hours", r.p("start_hours") + "-" + r.p("end_hours"));
        });
        s.on("oto/api/shop/notice", r -> set(r, "notice", r.p("notice")));
        s.on("oto/api/shopinfo/schemedesc1", r -> {
            shop(r);
            return Server.obj("scheme_info", r.store.seed.getAsJsonObject("merchant").get("scheme1").getAsString());
        });
        s.on("oto/api/shopinfo/scheme1", r -> {
            shop(r).addProperty("dist_model", 0);
            r.message = "已采用方案一";
            return null;
        });
        s.on("oto/api/shopinfo/scheme2", r -> {
            JsonObject shop = shop(r);
            for (String key : new String[]{"start_price", "dist_fee", "free_price", "dist_distance", "redist_fee"}) {
                String value = r.p(key).isEmpty() && !key.equals("start_price") ? "0" : r.p(key);
                if (!value.matches("\\d+(\\.\\d+)?")) {
                    throw new Server.Fail("请填写正确的金额和距离");
                }
                shop.addProperty(key, value);
            }
            shop.addProperty("dist_model", 1);
            r.message = "已采用方案二";
            return null;
        });
        s.on("oto/api/shopinfo/startprice", r -> set(r, "start_price", r.p("start_price")));
        s.on("oto/api/shopinfo/distfee", r -> set(r, "dist_fee", r.p("dist_fee")));
        s.on("oto/api/itemscate/index", r -> {
            List<JsonObject> cates = r.store.mine(shopUid(r), "items_cate");
            JsonArray groups = new JsonArray();
            for (JsonObject group : cates) {
                if (group.get("pid").getAsString().equals("0")) {
                    JsonArray children = new JsonArray();
                    for (JsonObject child : cates) {
                        if (child.get("pid").equals(group.get("id"))) {
                            JsonObject c = child.deepCopy();
                            c.add("items_list", goodsOf(r, child.get("id").getAsString()));
                            children.add(c);
                        }
                    }
                    JsonObject g = group.deepCopy();
                    g.add("childlist", children);
                    groups.add(g);
                }
            }
            return Server.obj("items_cate_list", groups);
        });
        s.on("oto/api/itemscate/add", r -> {
            String pid = r.p("pid").isEmpty() ? "0" : r.p("pid");
            if (r.p("name").trim().isEmpty()) {
                throw new Server.Fail("类别名为空");
            }
            if (!pid.equals("0") && !cate(r, pid).get("pid").getAsString().equals("0")) {
                throw new Server.Fail("只能在大类别下添加小类别");
            }
            JsonObject cate = Server.obj("id", r.store.nextId(), "pid", pid, "name", r.p("name").trim(),
                    "shop_id", shop(r).get("shop_id").getAsString());
            r.store.mine(shopUid(r), "items_cate").add(cate);
            r.message = "添加成功";
            return cate;
        });
        s.on("oto/api/itemscate/edit", r -> {
            if (r.p("name").trim().isEmpty()) {
                throw new Server.Fail("类别名为空");
            }
            cate(r, r.p("id")).addProperty("name", r.p("name").trim());
            r.message = "修改成功";
            return null;
        });
        s.on("oto/api/itemscate/del", r -> {
            JsonObject cate = cate(r, r.p("id"));
            for (JsonObject other : r.store.mine(shopUid(r), "items_cate")) {
                if (other.get("pid").equals(cate.get("id"))) {
                    throw new Server.Fail("请先删除小类别");
                }
            }
            if (goodsOf(r, r.p("id")).size() > 0) {
                throw new Server.Fail("该类别下还有商品");
            }
            r.store.mine(shopUid(r), "items_cate").remove(cate);
            r.message = "删除成功";
            return null;
        });
        s.on("oto/api/items/add", r -> {
            JsonObject item = Server.obj("id", r.store.nextId(), "status", "1", "status_text", "在售");
            r.store.mine(shopUid(r), "items").add(goods(r, item));
            r.message = "添加成功";
            return null;
        });
        s.on("oto/api/items/edit", r -> {
            goods(r, item(r, r.p("id")));
            r.message = "修改成功";
            return null;
        });
        s.on("oto/api/items/detail", r -> {
            JsonObject item = item(r, r.p("id"));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"title", "barcode", "price", "sale_price", "stock", "min_number",
                    "max_number", "pack_fee", "weight", "image"}) {
                info.addProperty(key, item.get(key).getAsString());
            }
            return Server.obj("items_info", info);
        });
        s.on("oto/api/items/shelves", r -> {
            JsonObject item = item(r, r.p("id"));
            if (!r.p("status").equals("1") && !r.p("status").equals("2")) {
                throw new Server.Fail("参数错误");
            }
            item.addProperty("status", r.p("status"));
            item.addProperty("status_text", r.p("status").equals("1") ? "在售" : "已下架");
            r.message = r.p("status").equals("1") ? "已上架" : "已下架";
            return null;
        });
        s.on("oto/api/items/del", r -> {
            r.store.mine(shopUid(r), "items").remove(item(r, r.p("id")));
            r.message = "删除成功";
            return null;
        });
        s.on("oto/api/itemscate/sort", r -> sort(r, "items_cate"));
        s.on("oto/api/items/sort", r -> sort(r, "items"));
        s.on("oto/api/shopcoupon/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject coupon : r.store.mine(shopUid(r), "coupon")) {
                list.add(coupon);
            }
            return Server.obj("total_pages", list.size() == 0 ? 0 : 1, "coupon_list", list);
        });
        s.on("oto/api/shopcoupon/add", r -> {
            JsonObject coupon = Server.obj("id", r.store.nextId(), "get_num", 0, "use_num", 0);
            coupon(r, coupon, "give_num");
            coupon.addProperty("give_num", coupon.get("surplus_num").getAsInt());
            r.store.mine(shopUid(r), "coupon").add(coupon);
            r.message = "添加成功";
            return null;
        });
        s.on("oto/api/shopcoupon/edit", r -> {
            JsonObject coupon = couponById(r);
            if (!coupon.get("status").getAsString().equals("1")) {
                throw new Server.Fail("优惠券已失效");
            }
            coupon(r, coupon, "surplus_num");
            r.message = "修改成功";
            return null;
        });
        s.on("oto/api/shopcoupon/invalid", r -> {
            JsonObject coupon = couponById(r);
            coupon.addProperty("status", "2");
            coupon.addProperty("status_text", "已失效");
            r.message = "优惠券已失效";
            return null;
        });
        s.on("oto/api/shopcoupon/del", r -> {
            r.store.mine(shopUid(r), "coupon").remove(couponById(r));
            r.message = "删除成功";
            return null;
        });
        s.on("oto/api/shopmoney/index", r -> {
            List<JsonObject> cards = r.store.mine(shopUid(r), "bankcard");
            double money = shop(r).has("money") ? shop(r).get("money").getAsDouble() : 0;
            return Server.obj("money", money, "bankcard_list", cards.isEmpty() ? new JsonObject() : cards.get(0));
        });
        s.on("oto/api/shopbankcard/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject card : r.store.mine(shopUid(r), "bankcard")) {
                list.add(card);
            }
            return Server.obj("bankcard_list", list);
        });
        s.on("oto/api/shopbankcard/add", r -> {
            String bank = r.p("code").equals("alipay") ? "支付宝" : r.p("code").equals("wxpay") ? "微信" : null;
            if (bank == null || !(r.p("account_type").equals("personal") || r.p("account_type").equals("merchant"))) {
                throw new Server.Fail("帐户种类错误");
            }
            if (r.p("account_name").trim().isEmpty() || r.p("bank_card").trim().length() < 4) {
                throw new Server.Fail("账号错误");
            }
            List<JsonObject> cards = r.store.mine(shopUid(r), "bankcard");
            for (JsonObject card : cards) {
                if (card.get("bank_card").getAsString().equals(r.p("bank_card").trim())
                        && card.get("code").getAsString().equals(r.p("code"))) {
                    throw new Server.Fail("该账号已添加");
                }
            }
            cards.add(Server.obj("id", r.store.nextId(), "bank_name", bank, "code", r.p("code"),
                    "account_type", r.p("account_type"), "account_name", r.p("account_name").trim(),
                    "bank_card", r.p("bank_card").trim(), "image", ""));
            r.message = "添加成功";
            return null;
        });
        s.on("oto/api/shopbankcard/del", r -> {
            List<JsonObject> cards = r.store.mine(shopUid(r), "bankcard");
            if (!cards.removeIf(card -> card.get("id").getAsString().equals(r.p("id")))) {
                throw new Server.Fail("账号不存在");
            }
            r.message = "删除成功";
            return null;
        });
        s.on("oto/api/order/index", r -> {
            JsonArray orders = new JsonArray();
            for (JsonObject order : r.store.mine(shop(r).get("shop_id").getAsString(), "shop_order")) {
                orders.add(order);
            }
            return Server.obj("total_pages", orders.size() == 0 ? 0 : 1, "order_list", orders);
        });
    }

    private static String uid(Req r) {
        return r.user().get("id").getAsString();
    }

    /** The signed-in user's shop, or a refusal when the user has none. */
    static JsonObject shop(Req r) {
        List<JsonObject> shop = r.store.mine(uid(r), "shop");
        if (shop.isEmpty()) {
            throw new Server.Fail("您还不是商家");
        }
        return shop.get(0);
    }

    private static String shopUid(Req r) {
        shop(r);
        return uid(r);
    }

    /** One of the shop's goods categories, or a refusal. */
    private static JsonObject cate(Req r, String id) {
        for (JsonObject cate : r.store.mine(shopUid(r), "items_cate")) {
            if (cate.get("id").getAsString().equals(id)) {
                return cate;
            }
        }
        throw new Server.Fail("类别不存在");
    }

    private static JsonObject item(Req r, String id) {
        for (JsonObject item : r.store.mine(shopUid(r), "items")) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new Server.Fail("商品不存在");
    }

    /** The goods of one sub-category as the goods lists read them. */
    private static JsonArray goodsOf(Req r, String cateId) {
        JsonArray list = new JsonArray();
        for (JsonObject item : r.store.mine(shopUid(r), "items")) {
            if (item.get("cate_id").getAsString().equals(cateId)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Fills a goods item from the goods form; a sub-category, a title, an image, prices and stock are needed. */
    private static JsonObject goods(Req r, JsonObject item) {
        if (cate(r, r.p("cate_id")).get("pid").getAsString().equals("0")) {
            throw new Server.Fail("请选择小类别");
        }
        if (r.p("title").trim().isEmpty() || r.p("image").isEmpty()) {
            throw new Server.Fail("商品名字或图片为空");
        }
        item.addProperty("cate_id", r.p("cate_id"));
        item.addProperty("title", r.p("title").trim());
        item.addProperty("image", r.p("image"));
        item.addProperty("barcode", r.p("barcode"));
        item.addProperty("weight", r.p("weight"));
        try {
            item.addProperty("price", Double.parseDouble(r.p("price")));
            item.addProperty("sale_price", r.p("sale_price").isEmpty() ? item.get("price").getAsDouble()
                    : Double.parseDouble(r.p("sale_price")));
            item.addProperty("pack_fee", r.p("pack_fee").isEmpty() ? 0 : Double.parseDouble(r.p("pack_fee")));
            item.addProperty("stock", Integer.parseInt(r.p("stock")));
            item.addProperty("min_number", r.num("min_number", 1));
            item.addProperty("max_number", r.num("max_number", 0));
        } catch (NumberFormatException e) {
            throw new Server.Fail("价格或数量错误");
        }
        if (item.get("price").getAsDouble() <= 0 || item.get("stock").getAsInt() < 0) {
            throw new Server.Fail("价格或数量错误");
        }
        return item;
    }

    private static JsonObject couponById(Req r) {
        for (JsonObject coupon : r.store.mine(shopUid(r), "coupon")) {
            if (coupon.get("id").getAsString().equals(r.p("id"))) {
                return coupon;
            }
        }
        throw new Server.Fail("优惠券不存在");
    }

    /** Fills a coupon from the coupon form: amounts, the number left (from the named field) and the dates. */
    private static void coupon(Req r, JsonObject coupon, String number) {
        double amount;
        double limit;
        int count;
        long valid;
        long expire;
        try {
            amount = Double.parseDouble(r.p("coupon_amount"));
            limit = Double.parseDouble(r.p("limit_amount"));
            count = Integer.parseInt(r.p(number));
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
            valid = day.parse(r.p("valid_time")).getTime() / 1000;
            expire = day.parse(r.p("expire_time")).getTime() / 1000;
        } catch (NumberFormatException | java.text.ParseException e) {
            throw new Server.Fail("优惠券信息错误");
        }
        if (amount <= 0 || amount > limit || count <= 0) {
            throw new Server.Fail("优惠金额或数量错误");
        }
        if (expire < valid) {
            throw new Server.Fail("过期时间不能早于有效时间");
        }
        coupon.addProperty("coupon_amount", r.p("coupon_amount"));
        coupon.addProperty("limit_amount", r.p("limit_amount"));
        coupon.addProperty("surplus_num", count);
        coupon.addProperty("valid_time", valid);
        coupon.addProperty("valid_time_text", r.p("valid_time"));
        coupon.addProperty("expire_time", expire);
        coupon.addProperty("expire_time_text", r.p("expire_time"));
        coupon.addProperty("status", "1");
        coupon.addProperty("status_text", "进行中");
    }

    /** Puts the shop's records of a kind named by ids[] in that order, ahead of the others. */
    private static JsonObject sort(Req r, String kind) {
        List<JsonObject> records = r.store.mine(shopUid(r), kind);
        List<String> ids = r.params.getOrDefault("ids[]", new java.util.ArrayList<>());
        List<JsonObject> sorted = new java.util.ArrayList<>();
        for (String id : ids) {
            for (JsonObject record : records) {
                if (record.get("id").getAsString().equals(id) && !sorted.contains(record)) {
                    sorted.add(record);
                }
            }
        }
        if (sorted.size() != ids.size()) {
            throw new Server.Fail(kind.equals("items") ? "商品不存在" : "类别不存在");
        }
        records.removeAll(sorted);
        records.addAll(0, sorted);
        r.message = "排序成功";
        return null;
    }

    /** Sets one field of the signed-in user's shop; an empty value is refused. */
    private static JsonObject set(Req r, String key, String value) {
        if (value.trim().isEmpty()) {
            throw new Server.Fail("内容不能为空");
        }
        shop(r).addProperty(key, value);
        r.message = "保存成功";
        return null;
    }

    private static String flag(Req r, String name) {
        if (!r.p(name).equals("0") && !r.p(name).equals("1")) {
            throw new Server.Fail("参数错误");
        }
        return r.p(name);
    }

    /** The "industry-sub-industry" name of a sub-industry id, or null. */
    private static String industry(Req r, String id) {
        for (com.google.gson.JsonElement e : r.store.seed.getAsJsonObject("merchant").getAsJsonArray("industries")) {
            for (com.google.gson.JsonElement c : e.getAsJsonObject().getAsJsonArray("childlist")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject().get("name").getAsString() + c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }
}
