/*
 * Plain stand-in for the app's backend: the merchant centre. A user settles in a shop (the
 * application is accepted at once and makes the user a merchant), then keeps the shop's
 * information and settings, its goods categories, coupons and withdrawal accounts. The shop
 * industries are seed data (key "merchant").
 * A settled shop is listed to customers beside the seeded ones (shops(), more()), its menu made of
 * its goods on the shelf; a customer's delivery order also becomes the shop's order record (ordered()),
 * the same object, so each side sees what the other changes. The merchant accepts, refuses,
 * cancels, readies and completes it; completion raises the shop's balance, which withdrawals draw
 * on, each change written to the money log. Statistics are computed from the shop's orders. Printer
 * brands and the goods library (barcodes) are seed data too. Payment stays a stand-in: only test
 * code marks an order paid (status "1"), and only paid orders reach the shop.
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
                if (!str(order, "status").equals("0")) {
                    orders.add(order);
                }
            }
            return Server.obj("total_pages", orders.size() == 0 ? 0 : 1, "order_list", orders);
        });
        orders(s);
        centre(s);
    }

    /** Order handling by the merchant: the shop's order detail and its changes of status. */
    private static void orders(Server s) {
        s.on("oto/api/order/detail", r -> {
            JsonObject order = shopOrder(r);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"status", "status_text", "pay_freight", "dist_free", "pack_fee", "delivery_status",
                    "delivery_status_text", "delivery_way", "ready_status", "order_amount", "order_no", "explain", "createtime"}) {
                info.add(key, order.get(key));
            }
            return Server.obj("order_info", info, "items_list", order.get("items"),
                    "order_address", order.get("order_address"), "dwd_info", "");
        });
        s.on("oto/api/order/receipt", r -> status(r, shopOrder(r), "1", "2", "进行中", "接单成功", "商家已接单"));
        s.on("oto/api/order/refuse", r -> status(r, shopOrder(r), "1", "5", "已取消", "已拒单", "商家已拒单"));
        s.on("oto/api/order/cancel", r -> {
            JsonObject order = shopOrder(r);
            if (order.get("delivery_status").getAsInt() >= 2) {
                throw new Server.Fail("订单配送中，不能取消");
            }
            return status(r, order, "2", "5", "已取消", "订单已取消", "商家已取消订单");
        });
        s.on("oto/api/order/ready", r -> {
            JsonObject order = shopOrder(r);
            if (!str(order, "ready_status").equals("0")) {
                throw new Server.Fail("已备货");
            }
            status(r, order, "2", "2", "已备货", "备货完成", "商家已备货，正在配送");
            // No rider platform is rebuilt here: the goods go out with the shop's own delivery.
            order.addProperty("ready_status", "1");
            order.addProperty("delivery_way", "1");
            order.addProperty("delivery_status", 2);
            order.addProperty("delivery_status_text", "商家配送中");
            return null;
        });
        s.on("oto/api/order/complete", r -> {
            JsonObject order = shopOrder(r);
            if (!str(order, "delivery_way").equals("1")) {
                throw new Server.Fail("请先备货");
            }
            status(r, order, "2", "3", "已完成", "订单已完成", "订单已完成");
            order.addProperty("delivery_status", 3);
            order.addProperty("delivery_status_text", "已送达");
            order.addProperty("completetime", System.currentTimeMillis() / 1000);
            money(r, order.get("order_amount").getAsDouble(), "订单收入");
            return null;
        });
    }

    /** The other merchant centre lists: favourites, printers, wallet, statistics and the goods library. */
    private static void centre(Server s) {
        s.on("oto/api/customerfavorites/index", r -> {
            String shopId = shop(r).get("shop_id").getAsString();
            JsonArray list = new JsonArray();
            for (java.util.Map.Entry<String, List<JsonObject>> e : r.store.records.entrySet()) {
                if (!e.getKey().endsWith(" favorite")) {
                    continue;
                }
                JsonObject user = r.store.users.get(e.getKey().substring(0, e.getKey().indexOf(' ')));
                for (JsonObject f : e.getValue()) {
                    if (str(f, "shop_id").equals(shopId)) {
                        list.add(Server.obj("avatar", str(user, "avatar"), "username", str(user, "username"),
                                "gender", str(user, "gender"), "createtime", f.has("createtime") ? f.get("createtime").getAsLong() : 0));
                    }
                }
            }
            return Server.obj("favorites_list", list);
        });
        s.on("oto/api/shopprinter/index", r -> {
            JsonArray list = new JsonArray();
            r.store.mine(shopUid(r), "printer").forEach(list::add);
            return Server.obj("printer", printers(r), "printer_list", list);
        });
        s.on("oto/api/shopprinter/add", r -> {
            if (!printers(r).has(r.p("type"))) {
                throw new Server.Fail("打印机类型错误");
            }
            if (r.p("device_num").trim().isEmpty() || r.p("secret_key").trim().isEmpty()) {
                throw new Server.Fail("设备号或秘钥为空");
            }
            List<JsonObject> list = r.store.mine(shopUid(r), "printer");
            for (JsonObject p : list) {
                if (str(p, "device_num").equals(r.p("device_num").trim())) {
                    throw new Server.Fail("该打印机已绑定");
                }
            }
            list.add(Server.obj("id", r.store.nextId(), "type", r.p("type"), "device_num", r.p("device_num").trim(),
                    "secret_key", r.p("secret_key").trim(), "multi_num", "1"));
            r.message = "绑定成功";
            return null;
        });
        s.on("oto/api/shopprinter/scan", r -> {
            shop(r);
            // A printer's code reads "type,device number,secret key".
            String[] parts = r.p("qrcode").split(",");
            boolean known = parts.length == 3 && printers(r).has(parts[0]);
            r.message = known ? "识别成功" : "无法识别该打印机";
            return Server.obj("printer", printers(r), "printer_info", known
                    ? Server.obj("type", parts[0], "device_num", parts[1], "secret_key", parts[2]) : "");
        });
        s.on("oto/api/shopprinter/setmulti", r -> {
            if (!r.p("multi_num").matches("[1-9]")) {
                throw new Server.Fail("联数应为1到9");
            }
            printer(r).addProperty("multi_num", r.p("multi_num"));
            r.message = "设置成功";
            return null;
        });
        s.on("oto/api/shopprinter/del", r -> {
            r.store.mine(shopUid(r), "printer").remove(printer(r));
            r.message = "解绑成功";
            return null;
        });
        s.on("oto/api/shopmoneylog/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject log : r.store.mine(shopUid(r), "money_log")) {
                list.add(log);
            }
            return Server.obj("money_log_list", list);
        });
        s.on("oto/api/shopwithdraw/add", r -> {
            List<JsonObject> cards = r.store.mine(shopUid(r), "bankcard");
            if (cards.stream().noneMatch(card -> str(card, "id").equals(r.p("bankcard_id")))) {
                throw new Server.Fail("请选择提现账户");
            }
            if (!r.p("amount").matches("[1-9]\\d*00")) {
                throw new Server.Fail("提现额度应是100的整数倍");
            }
            double amount = Double.parseDouble(r.p("amount"));
            if (amount > balance(r)) {
                throw new Server.Fail("余额不足");
            }
            money(r, -amount, "提现");
            r.message = "提现申请已提交";
            return null;
        });
        s.on("oto/api/statistics/index", r -> statistics(r));
        s.on("oto/api/goodslibrary/add", r -> {
            shop(r);
            for (com.google.gson.JsonElement e : r.store.seed.getAsJsonObject("merchant").getAsJsonArray("goodslibrary")) {
                if (str(e.getAsJsonObject(), "barcode").equals(r.p("barcode").trim())) {
                    return Server.obj("goods_info", e);
                }
            }
            throw new Server.Fail("商品库中没有该商品");
        });
    }

    /**
     * The shop's orders of the chosen dates (start_time to end_time) that also fall in the time slot
     * counted back from today (day, yesterday, week: seven days, month: this month): all paid orders,
     * the cancelled (refunded) and the completed (settled) ones; order_list holds the completed
     * ones by id.
     */
    private static JsonObject statistics(Req r) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from;
        java.time.LocalDate to = today;
        switch (r.p("time_slot")) {
            case "day": from = today; break;
            case "yesterday": from = today.minusDays(1); to = from; break;
            case "week": from = today.minusDays(6); break;
            case "month": from = today.withDayOfMonth(1); break;
            default: throw new Server.Fail("统计时段错误");
        }
        try {
            java.time.LocalDate start = java.time.LocalDate.parse(r.p("start_time"));
            java.time.LocalDate end = java.time.LocalDate.parse(r.p("end_time"));
            from = start.isAfter(from) ? start : from;
            to = end.isBefore(to) ? end : to;
        } catch (java.time.format.DateTimeParseException e) {
            throw new Server.Fail("日期错误");
        }
        long first = from.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        long last = to.plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int orders = 0, refunds = 0, settled = 0;
        double orderSum = 0, refundSum = 0, settleSum = 0;
        JsonObject list = new JsonObject();
        for (JsonObject order : r.store.mine(shop(r).get("shop_id").getAsString(), "shop_order")) {
            long time = order.get("createtime").getAsLong();
            double amount = order.get("order_amount").getAsDouble();
            if (str(order, "status").equals("0") || time < first || time >= last) {
                continue;
            }
            orders++;
            orderSum += amount;
            if (str(order, "status").equals("5")) {
                refunds++;
                refundSum += amount;
            } else if (str(order, "status").equals("3")) {
                settled++;
                settleSum += amount;
                int number = 0;
                for (com.google.gson.JsonElement i : order.getAsJsonArray("items")) {
                    number += i.getAsJsonObject().get("number").getAsInt();
                }
                list.add(str(order, "id"), Server.obj("id", str(order, "id"), "order_no", str(order, "order_no"),
                        "title", str(order, "title"), "items_num", String.valueOf(number),
                        "income_amount", O2o.money(amount), "createtime", order.get("completetime"),
                        "status_text", str(order, "status_text"), "delivery_status_text", str(order, "delivery_status_text")));
            }
        }
        return Server.obj("order_count", orders, "order_amount", orderSum, "refund_count", refunds,
                "refund_amount", refundSum, "settle_count", settled, "settle_amount", settleSum, "order_list", list);
    }

    /**
     * The customer's new delivery order (O2o order/add) becomes the shop's order record too, the same
     * object, with what the merchant's lists and detail read besides the fees (O2oMine.placed): each
     * line's num, the line count, the delivery address, and the delivery way: "1" when the shop
     * delivers itself (plan two).
     */
    static void ordered(Req r, JsonObject order, JsonObject address) {
        for (com.google.gson.JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            line.addProperty("num", line.get("number").getAsString());
        }
        JsonObject shop = settled(r, str(order, "shop_id"));
        order.addProperty("items_count", order.getAsJsonArray("items").size());
        order.addProperty("user_id", r.user().get("id").getAsString());
        order.addProperty("delivery_way", shop != null && shop.get("dist_model").getAsInt() == 1 ? "1" : "0");
        order.addProperty("ready_status", "0");
        order.addProperty("delivery_status", 0);
        order.addProperty("delivery_status_text", "待配送");
        order.add("order_address", Server.obj("build_name", str(address, "build_name") + " " + str(address, "address"),
                "mobile", str(address, "phone_mob")));
        r.store.mine(str(order, "shop_id"), "shop_order").add(0, order);
    }

    /** The shops customers find: the seeded ones, then the settled ones with goods on the shelf, newest first. */
    static JsonArray listed(Req r) {
        JsonArray listed = new JsonArray();
        for (com.google.gson.JsonElement e : shops(r)) {
            JsonObject more = r.store.seed.getAsJsonObject("o2o").has(str(e.getAsJsonObject(), "shop_id")) ? null
                    : more(r, str(e.getAsJsonObject(), "shop_id"));
            if (more == null || more.getAsJsonArray("menu").size() > 0) {
                listed.add(e);
            }
        }
        return listed;
    }

    /** The seeded shops and then the settled ones, newest first, in the seed's "shops" shape. */
    static JsonArray shops(Req r) {
        JsonArray all = new JsonArray();
        all.addAll(r.store.seed("shops"));
        for (JsonObject shop : settledShops(r)) {
            if (r.store.seed.getAsJsonObject("o2o").has(str(shop, "shop_id"))) {
                continue; // a seed shop that a back office gave a merchant stays listed once, as seeded
            }
            int sales = 0;
            for (JsonObject order : r.store.mine(str(shop, "shop_id"), "shop_order")) {
                sales += str(order, "status").equals("3") ? 1 : 0;
            }
            all.add(Server.obj("shop_id", str(shop, "shop_id"), "name", str(shop, "shop_name"), "image", str(shop, "image"),
                    "score", 5.0, "sales", sales, "latitude", shop.get("latitude"), "longitude", shop.get("longitude"),
                    "info", Server.obj("start_price", shop.get("start_price").getAsDouble(),
                            "dist_fee", shop.get("dist_fee").getAsDouble())));
        }
        return all;
    }

    /** A settled shop's page as the seed's "o2o" entries read: its goods on the shelf by category, its reviews. */
    static JsonObject more(Req r, String shopId) {
        JsonObject shop = settled(r, shopId);
        if (shop == null) {
            return null;
        }
        if (!shop.has("comments")) {
            shop.add("comments", new JsonArray());
        }
        String owner = owner(r, shopId);
        List<JsonObject> cates = r.store.mine(owner, "items_cate");
        JsonArray menu = new JsonArray();
        for (JsonObject group : cates) {
            JsonArray children = new JsonArray();
            for (JsonObject child : cates) {
                JsonArray goods = new JsonArray();
                for (JsonObject item : r.store.mine(owner, "items")) {
                    if (str(item, "cate_id").equals(str(child, "id")) && str(item, "status").equals("1")) {
                        goods.add(item);
                    }
                }
                if (str(child, "pid").equals(str(group, "id")) && goods.size() > 0) {
                    JsonObject c = child.deepCopy();
                    c.add("items_list", goods);
                    children.add(c);
                }
            }
            if (str(group, "pid").equals("0") && children.size() > 0) {
                JsonObject g = group.deepCopy();
                g.add("childlist", children);
                menu.add(g);
            }
        }
        return Server.obj("tags", "外卖配送 " + str(shop, "cate_name"), "notice", str(shop, "notice"), "message", "",
                "online_switch", str(shop, "online_switch"), "business_status", str(shop, "online_switch"),
                "delivery_score", "5.0", "address", str(shop, "build_address") + str(shop, "address"),
                "mobile", str(shop, "mobile"), "delivery_time", str(shop, "business_hours"),
                "license_id", str(shop, "l_images"), "olicense_id", str(shop, "o_image"), "menu", menu,
                "comments", shop.get("comments"));
    }

    /** The settled shops, each the record its merchant keeps. */
    private static List<JsonObject> settledShops(Req r) {
        List<JsonObject> shops = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, List<JsonObject>> e : r.store.records.entrySet()) {
            if (e.getKey().endsWith(" shop")) {
                shops.addAll(e.getValue());
            }
        }
        shops.sort(java.util.Comparator.comparing(shop -> -Integer.parseInt(str(shop, "shop_id"))));
        return shops;
    }

    private static JsonObject settled(Req r, String shopId) {
        for (JsonObject shop : settledShops(r)) {
            if (str(shop, "shop_id").equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    /** The user id of the merchant of a settled shop. */
    static String owner(Req r, String shopId) {
        for (java.util.Map.Entry<String, List<JsonObject>> e : r.store.records.entrySet()) {
            if (e.getKey().endsWith(" shop") && !e.getValue().isEmpty() && str(e.getValue().get(0), "shop_id").equals(shopId)) {
                return e.getKey().substring(0, e.getKey().indexOf(' '));
            }
        }
        return null;
    }

    /** One of the shop's paid orders, by order_id. */
    private static JsonObject shopOrder(Req r) {
        for (JsonObject order : r.store.mine(shop(r).get("shop_id").getAsString(), "shop_order")) {
            if (str(order, "id").equals(r.p("order_id")) && !str(order, "status").equals("0")) {
                return order;
            }
        }
        throw new Server.Fail("订单不存在");
    }

    /** Moves an order from one status to the next, with info in its state history, or refuses when it is no longer in the first. */
    private static JsonObject status(Req r, JsonObject order, String from, String to, String text, String message, String info) {
        if (!str(order, "status").equals(from)) {
            throw new Server.Fail("订单" + str(order, "status_text") + "，不能操作");
        }
        O2oMine.state(order, to, text, info);
        r.message = message;
        return null;
    }

    private static double balance(Req r) {
        return shop(r).has("money") ? shop(r).get("money").getAsDouble() : 0;
    }

    /** Adds an amount (negative to take off) to the shop's balance and writes it to the money log, newest first. */
    private static void money(Req r, double amount, String type) {
        shop(r).addProperty("money", Math.round((balance(r) + amount) * 100) / 100.0);
        r.store.mine(shopUid(r), "money_log").add(0, Server.obj("type_text", type,
                "money", (amount > 0 ? "+" : "") + O2o.money(amount), "createtime", System.currentTimeMillis() / 1000));
    }

    private static JsonObject printers(Req r) {
        return r.store.seed.getAsJsonObject("merchant").getAsJsonObject("printers");
    }

    private static JsonObject printer(Req r) {
        for (JsonObject p : r.store.mine(shopUid(r), "printer")) {
            if (str(p, "id").equals(r.p("id"))) {
                return p;
            }
        }
        throw new Server.Fail("打印机不存在");
    }

    private static String str(JsonObject o, String key) {
        return O2o.str(o, key);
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
