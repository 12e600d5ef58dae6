/*
 * Replacement for the app's backend: the goods mall. Goods detail (seed goods, each sold by one
 * seed store, as its specs or as a single default spec, with its video and flash-sale times; a
 * signed-in view leaves a footprint), the cart, confirming (with an invoice) and paying (unpaid)
 * an order from the selected cart lines with a store coupon, the buyer's orders (and paid ones a
 * test adds), refunds, delivery addresses, invoice titles and store favourites.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mall {

    static void register(Server s) {
        s.on("mall/goods", r -> {
            JsonObject goods = goods(r, r.p("id"));
            JsonObject store = store(r, goods);
            String uid = signedIn(r);
            JsonObject g = goods.deepCopy();
            String id = str(goods, "goods_id");
            JsonObject specs = goods.has("specs") ? goods.getAsJsonObject("specs") : null;
            g.remove("specs");
            g.addProperty("spec_qty", specs == null ? "0" : String.valueOf(specs.getAsJsonArray("names").size()));
            g.addProperty("default_spec", specs == null ? id
                    : str(specs.getAsJsonArray("items").get(0).getAsJsonObject(), "spec_id"));
            g.addProperty("remind", uid != null && find(r.store.mine(uid, "remind"), "goods_id", id) != null ? "1" : "");
            g.addProperty("brand", str(store, "store_name"));
            g.addProperty("description", "<p>" + str(goods, "goods_name") + "</p>");
            if (goods.has("video")) {
                g.add("goodsVideo", Server.obj("video_url", r.server.img(str(goods, "video"))));
            } else {
                g.addProperty("goodsVideo", "");
            }
            g.remove("video");
            g.add("limitbuy", MallMe.limitbuy(goods));
            g.add("spec_name", specs == null ? new JsonArray() : specs.get("names"));
            JsonArray images = new JsonArray();
            images.add(Server.obj("image_url", r.server.img(str(goods, "default_image"))));
            g.add("goodsImage", images);
            g.add("goodsSpec", specs != null ? specs.get("items") : MallMe.array(Server.obj("spec_id", id, "spec_1", "",
                    "spec_2", "", "spec_image", "", "stock", goods.get("stock").getAsString(), "price", price(goods))));
            if (uid != null) {
                MallMe.footprint(r, uid, goods);
            }
            g.add("share", Server.obj("title", str(goods, "goods_name"), "desc", str(store, "store_name"),
                    "link", "http://127.0.0.1:" + r.server.port + "/goods?" + id, "imgUrl", str(goods, "default_image")));
            JsonArray others = new JsonArray();
            for (JsonElement other : r.store.seed("goods")) {
                if (!str(other.getAsJsonObject(), "goods_id").equals(id)
                        && store(r, other.getAsJsonObject()) == store) {
                    others.add(other);
                }
            }
            boolean fav = uid != null && find(r.store.mine(uid, "favorite"), "item_id", str(store, "store_id")) != null;
            return Server.obj("goods", g, "store", Server.obj("store_id", str(store, "store_id"),
                    "store_name", str(store, "store_name"), "is_fav", fav ? "1" : "0", "other_goods", others));
        });
        s.on("mall/cart/add", r -> {
            String uid = r.user().get("id").getAsString();
            JsonObject spec = spec(r, r.p("spec_id"));
            int quantity = r.num("quantity", 1);
            JsonObject line = find(r.store.mine(uid, "mallcart"), "spec_id", r.p("spec_id"));
            int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
            if (quantity < 1 || total > spec.get("stock").getAsInt()) {
                throw new Server.Fail("库存不足");
            }
            if (line == null) {
                line = Server.obj("spec_id", r.p("spec_id"));
                r.store.mine(uid, "mallcart").add(line);
            }
            line.addProperty("quantity", total);
            line.addProperty("selected", r.p("selected").equals("1") ? "1" : "0");
            r.message = "已加入购物车";
            return null;
        });
        s.on("mall/order/normal", r -> {
            String uid = r.user().get("id").getAsString();
            Map<String, JsonArray> byStore = new LinkedHashMap<>();
            for (JsonObject line : r.store.mine(uid, "mallcart")) {
                if (line.get("selected").getAsString().equals("1")) {
                    JsonObject spec = spec(r, str(line, "spec_id"));
                    byStore.computeIfAbsent(str(store(r, goods(r, str(spec, "goods_id"))), "store_id"), k -> new JsonArray())
                            .add(line(spec, line.get("quantity").getAsInt()));
                }
            }
            if (byStore.isEmpty()) {
                throw new Server.Fail("购物车中没有选中的商品");
            }
            List<JsonObject> addresses = r.store.mine(uid, "address");
            if (!r.params.containsKey("addr_id")) {
                JsonArray mine = new JsonArray();
                JsonObject orderList = new JsonObject();
                JsonObject shippings = new JsonObject();
                for (JsonObject address : addresses) {
                    if (str(address, "type").equals("1")) {
                        mine.add(address);
                    }
                }
                for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
                    JsonArray coupons = new JsonArray();
                    for (JsonElement coupon : mall(r).getAsJsonArray("coupons")) {
                        if (usable(r, uid, coupon.getAsJsonObject(), e.getKey(), e.getValue())) {
                            coupons.add(coupon);
                        }
                    }
                    orderList.add(e.getKey(), Server.obj("coupon_list", coupons, "items", e.getValue()));
                    JsonObject fees = new JsonObject();
                    for (JsonElement address : mine) {
                        fees.add(str(address.getAsJsonObject(), "addr_id"), Server.obj("express",
                                Server.obj("name", "快递", "logist_fees", fee(r, e.getKey()))));
                    }
                    shippings.add(e.getKey(), fees);
                }
                return Server.obj("my_address", mine, "goods_info", Server.obj("orderList", orderList), "shippings", shippings);
            }
            JsonObject address = find(addresses, "addr_id", r.p("addr_id"));
            if (address == null) {
                throw new Server.Fail("请选择地址");
            }
            for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
                String sn = r.p("coupon_sn[" + e.getKey() + "]");
                if (!sn.isEmpty() && (coupon(r, sn) == null || !usable(r, uid, coupon(r, sn), e.getKey(), e.getValue()))) {
                    throw new Server.Fail("优惠券不可用");
                }
            }
            if (r.p("make_invoice").equals("1") && r.p("invoice[title]").trim().isEmpty()) {
                throw new Server.Fail("请填写发票抬头");
            }
            JsonObject first = null;
            for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
                String sn = r.p("coupon_sn[" + e.getKey() + "]");
                JsonObject coupon = sn.isEmpty() ? null : coupon(r, sn);
                JsonObject order = order(r, e.getKey(), e.getValue(), "11");
                if (coupon != null) {
                    r.store.mine(uid, "couponused").add(Server.obj("coupon_sn", sn));
                    order.addProperty("coupon_sn", sn);
                    order.addProperty("order_amount", new BigDecimal(str(order, "order_amount"))
                            .add(coupon.get("coupon_value").getAsBigDecimal()).setScale(2).toPlainString());
                }
                order.add("address", address);
                if (r.p("make_invoice").equals("1")) {
                    order.add("invoice", Server.obj("title_type", r.p("invoice[title_type]"),
                            "title", r.p("invoice[title]"), "duty_number", r.p("invoice[duty_number]")));
                }
                order.addProperty("postscript", r.p("postscript[" + e.getKey() + "]"));
                orders(r, uid).add(0, order);
                if (first == null) {
                    first = order;
                }
            }
            r.store.mine(uid, "mallcart").removeIf(line -> line.get("selected").getAsString().equals("1"));
            JsonArray payments = mall(r).getAsJsonArray("payments");
            return Server.obj("orderInfo", Server.obj("order_id", str(first, "order_id"), "order_sn", str(first, "order_sn"),
                    "order_amount", str(first, "order_amount")), "payments", payments);
        });
        s.on("mall/buyer_order", r -> {
            String status = STATUS.getOrDefault(r.p("type").trim(), "");
            JsonArray orders = new JsonArray();
            String uid = r.user().get("id").getAsString();
            for (JsonObject order : orders(r, uid)) {
                JsonObject refund = find(r.store.mine(uid, "refund"), "refund_id", str(order, "refund_id"));
                if (refund != null) {
                    order.add("refund_status", refund.get("status"));
                    order.add("refund_intervene", refund.get("intervene"));
                }
                if (status.isEmpty() || str(order, "status").equals(status)) {
                    orders.add(order);
                }
            }
            return Server.obj("orders", orders);
        });
        s.on("mall/refund/add", r -> {
            String uid = r.user().get("id").getAsString();
            JsonObject order = find(orders(r, uid), "order_id", r.p("order_id"));
            if (order == null || !(str(order, "status").equals("20") || str(order, "status").equals("30"))) {
                throw new Server.Fail("订单不可退款");
            }
            String fee = fee(r, str(order, "seller_id"));
            if (!r.params.containsKey("refund_goods_fee")) {
                return Server.obj("shippeds", mall(r).get("shippeds"), "reasons", mall(r).get("reasons"),
                        "refund", Server.obj("shipping_fee", fee, "total_fee", str(order, "order_amount")));
            }
            JsonObject refund = find(r.store.mine(uid, "refund"), "refund_id", str(order, "refund_id"));
            if (refund != null && !str(refund, "status").equals("CLOSE")) {
                throw new Server.Fail("退款申请已提交");
            }
            BigDecimal goodsFee;
            BigDecimal shippingFee;
            try {
                goodsFee = new BigDecimal(r.p("refund_goods_fee"));
                shippingFee = r.p("refund_shipping_fee").isEmpty() ? BigDecimal.ZERO : new BigDecimal(r.p("refund_shipping_fee"));
            } catch (NumberFormatException e) {
                throw new Server.Fail("退款金额有误");
            }
            if (goodsFee.signum() <= 0 || goodsFee.compareTo(new BigDecimal(str(order, "goods_amount"))) > 0
                    || shippingFee.signum() < 0 || shippingFee.compareTo(new BigDecimal(fee)) > 0) {
                throw new Server.Fail("退款金额超出订单金额");
            }
            if (r.p("shipped").isEmpty() || r.p("refund_reason").isEmpty()) {
                throw new Server.Fail("请选择收货状态和退款原因");
            }
            String id = r.store.nextId();
            JsonArray images = new JsonArray();
            if (r.params.containsKey("image")) {
                r.params.get("image").forEach(images::add);
            }
            refund = Server.obj("refund_id", id, "order_id", str(order, "order_id"), "seller_name", str(order, "seller_name"),
                    "title", str(order.getAsJsonArray("orderGoods").get(0).getAsJsonObject(), "goods_name"),
                    "status", "WAIT_SELLER_AGREE", "status_label", "等待卖家处理",
                    "total_fee", goodsFee.add(shippingFee).setScale(2).toPlainString(), "shipped_label", r.p("shipped"),
                    "refund_reason", r.p("refund_reason"), "refund_desc", r.p("refund_desc"), "images", images,
                    "intervene", "0", "created", String.valueOf(System.currentTimeMillis() / 1000),
                    "goodslist", order.get("orderGoods"), "order", order);
            r.store.mine(uid, "refund").add(0, refund);
            order.addProperty("refund_id", id);
            r.message = "退款申请已提交";
            return null;
        });
        s.on("mall/refund/view", r -> Server.obj("refund", mine(r, "refund", "refund_id", "id")));
        s.on("mall/refund/cancel", r -> {
            JsonObject refund = mine(r, "refund", "refund_id", "id");
            if (str(refund, "status").equals("SUCCESS") || str(refund, "status").equals("CLOSE")) {
                throw new Server.Fail("退款已结束");
            }
            refund.addProperty("status", "CLOSE");
            refund.addProperty("status_label", "退款已撤销");
            r.message = "已撤销退款申请";
            return null;
        });
        s.on("mall/my_favorite/add", r -> {
            List<JsonObject> favorites = r.store.mine(r.user().get("id").getAsString(), "favorite");
            storeById(r, r.p("item_id"));
            if (find(favorites, "item_id", r.p("item_id")) != null) {
                throw new Server.Fail("已收藏");
            }
            favorites.add(Server.obj("type", r.p("type"), "item_id", r.p("item_id")));
            r.message = "收藏成功";
            return null;
        });
        s.on("mall/my_favorite/delete", r -> {
            r.store.mine(r.user().get("id").getAsString(), "favorite").remove(mine(r, "favorite", "item_id"));
            r.message = "已取消收藏";
            return null;
        });
        s.on("mall/my_favorite", r -> {
            JsonArray stores = new JsonArray();
            for (JsonObject favorite : r.store.mine(r.user().get("id").getAsString(), "favorite")) {
                JsonObject store = storeById(r, str(favorite, "item_id"));
                stores.add(Server.obj("store_id", str(store, "store_id"), "store_name", str(store, "store_name"),
                        "store_logo", str(store, "store_logo")));
            }
            return Server.obj("storeList", stores);
        });
        s.on("mall/my_invoice", r -> {
            JsonArray list = new JsonArray();
            r.store.mine(r.user().get("id").getAsString(), "invoice").forEach(list::add);
            return Server.obj("invoiceList", list);
        });
        s.on("mall/my_invoice/add", r -> {
            if (r.p("title").trim().isEmpty()) {
                throw new Server.Fail("请填写发票抬头");
            }
            r.store.mine(r.user().get("id").getAsString(), "invoice").add(Server.obj("title_type", r.p("title_type"),
                    "title", r.p("title"), "duty_number", r.p("duty_number")));
            return null;
        });
        s.on("mall/buyer_order/view", r -> {
            JsonObject order = find(orders(r, r.user().get("id").getAsString()), "order_id", r.p("order_id"));
            if (order == null) {
                throw new Server.Fail("订单不存在");
            }
            JsonObject view = order.deepCopy();
            view.add("orderExtm", order.has("address") ? order.get("address") : Server.obj("region_name", "", "address", ""));
            view.add("store_name", order.get("seller_name"));
            view.add("order_add_time", order.get("created"));
            return Server.obj("order", view);
        });
        s.on("mall/cashier/pay", r -> {
            JsonObject order = find(orders(r, r.user().get("id").getAsString()), "order_sn", r.p("orderId"));
            order = order != null ? order : find(r.store.mine(r.user().get("id").getAsString(), "carorder"), "order_sn", r.p("orderId"));
            if (order == null || !str(order, "status").equals("11")) {
                throw new Server.Fail("订单无需支付");
            }
            String amount = str(order, "order_amount");
            switch (r.p("payment_code")) {
                case "alipay_app":
                    return Server.obj("payform", Server.obj("params", "out_trade_no=" + r.p("orderId")
                            + "&total_amount=" + amount + "&subject=" + str(order, "seller_name")));
                case "wxpay_app":
                    return Server.obj("payform", Server.obj("appid", "wx-app", "partnerid", str(order, "seller_id"),
                            "prepayid", "prepay-" + r.p("orderId"), "noncestr", r.store.nextId(),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
                case "qyf_h5":
                    return Server.obj("payform", Server.obj("gateway", "http://127.0.0.1:" + r.server.port
                            + "/h5/pay?order_sn=" + r.p("orderId") + "&total_amount=" + amount));
                case "other_pay":
                    return Server.obj("payform", Server.obj("title", "请帮我付款：" + str(order, "seller_name"),
                            "description", "订单" + r.p("orderId") + "，共" + amount + "元",
                            "url", "http://127.0.0.1:" + r.server.port + "/h5/peerpay?order_sn=" + r.p("orderId"),
                            "image", str(order.getAsJsonArray("orderGoods").get(0).getAsJsonObject(), "goods_image"),
                            "payTradeNo", "peer-" + r.p("orderId"), "order_id", str(order, "order_id")));
                default:
                    throw new Server.Fail("不支持的支付方式");
            }
        });
        s.on("mall/my_address/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject address : r.store.mine(r.user().get("id").getAsString(), "address")) {
                if (str(address, "type").equals(r.p("type").isEmpty() ? "1" : r.p("type"))) {
                    list.add(address);
                }
            }
            return Server.obj("addressList", list);
        });
        s.on("mall/my_address/add", r -> {
            JsonObject address = Server.obj("addr_id", r.store.nextId());
            r.store.mine(r.user().get("id").getAsString(), "address").add(address);
            edit(r, address);
            r.message = "地址添加成功";
            return null;
        });
        s.on("mall/my_address/edit", r -> {
            edit(r, mine(r, "address", "addr_id"));
            r.message = "编辑成功";
            return null;
        });
        s.on("mall/my_address/set-default", r -> {
            JsonObject address = mine(r, "address", "addr_id");
            setDefault(r, address);
            r.message = "设置成功";
            return null;
        });
        s.on("mall/my_address/delete", r -> {
            r.store.mine(r.user().get("id").getAsString(), "address").remove(mine(r, "address", "addr_id"));
            r.message = "删除成功";
            return null;
        });
    }

    /** A store coupon the user has not used, for lines of that store reaching its minimum amount. */
    private static boolean usable(Req r, String uid, JsonObject coupon, String storeId, JsonArray items) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement item : items) {
            amount = amount.add(new BigDecimal(str(item.getAsJsonObject(), "price"))
                    .multiply(new BigDecimal(item.getAsJsonObject().get("quantity").getAsInt())));
        }
        return str(coupon, "store_id").equals(storeId) && amount.compareTo(new BigDecimal(str(coupon, "min_amount"))) >= 0
                && find(r.store.mine(uid, "couponused"), "coupon_sn", str(coupon, "coupon_sn")) == null;
    }

    /** An order line of a spec (see spec); its quantity a number, as the order screen reads it; not rated yet. */
    private static JsonObject line(JsonObject spec, int quantity) {
        return Server.obj("goods_id", str(spec, "goods_id"), "spec_id", str(spec, "spec_id"),
                "goods_name", str(spec, "goods_name"), "goods_image", str(spec, "goods_image"),
                "specification", str(spec, "specification"), "price", str(spec, "price"), "quantity", quantity,
                "evaluation", "0");
    }

    /**
     * A spec of goods by its id, with its goods id, name, image, specification, price and stock: a
     * spec from the goods' specs, or, for goods without specs, the goods itself under its own id.
     */
    static JsonObject spec(Req r, String specId) {
        for (JsonElement e : r.store.seed("goods")) {
            JsonObject goods = e.getAsJsonObject();
            JsonArray items = goods.has("specs") ? goods.getAsJsonObject("specs").getAsJsonArray("items") : null;
            if (items == null && str(goods, "goods_id").equals(specId)) {
                return Server.obj("spec_id", specId, "goods_id", specId, "goods_name", str(goods, "goods_name"),
                        "goods_image", str(goods, "default_image"), "specification", "", "price", price(goods),
                        "stock", goods.get("stock").getAsInt());
            }
            for (JsonElement item : items == null ? new JsonArray() : items) {
                JsonObject it = item.getAsJsonObject();
                if (str(it, "spec_id").equals(specId)) {
                    JsonArray names = goods.getAsJsonObject("specs").getAsJsonArray("names");
                    String text = str(names.get(0).getAsJsonObject(), "name") + ":" + str(it, "spec_1")
                            + (names.size() > 1 ? " " + str(names.get(1).getAsJsonObject(), "name") + ":" + str(it, "spec_2") : "");
                    return Server.obj("spec_id", specId, "goods_id", str(goods, "goods_id"), "goods_name", str(goods, "goods_name"),
                            "goods_image", str(it, "spec_image").isEmpty() ? str(goods, "default_image") : str(it, "spec_image"),
                            "specification", text, "price", str(it, "price"), "stock", it.get("stock").getAsInt());
                }
            }
        }
        throw new Server.Fail("请选择规格");
    }

    /** A new order of one store's lines: goods amount, count and the amount with the store's delivery fee. */
    static JsonObject order(Req r, String storeId, JsonArray items, String status) {
        BigDecimal amount = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement item : items) {
            JsonObject it = item.getAsJsonObject();
            int quantity = it.get("quantity").getAsInt();
            amount = amount.add(new BigDecimal(str(it, "price")).multiply(new BigDecimal(quantity)));
            count += quantity;
            it.addProperty("quantity", String.valueOf(quantity));
        }
        String id = r.store.nextId();
        String sn = "2026" + (100000 + Integer.parseInt(id));
        return Server.obj("order_id", id, "order_sn", sn, "seller_id", storeId,
                "seller_name", str(storeById(r, storeId), "store_name"), "status", status,
                "goods_amount", amount.setScale(2).toPlainString(),
                "order_amount", amount.add(new BigDecimal(fee(r, storeId))).setScale(2).toPlainString(),
                "goods_quantities", String.valueOf(count), "evaluation_status", "0", "refund_id", "",
                "refund_status", "", "refund_intervene", "0", "orderGoods", items, "trade", new String[]{sn},
                "created", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * The user's mall orders; the first time, with the paid orders that a test put under the seed's
     * "paidOrders" for the user's mobile (payments here always stay unpaid).
     */
    static List<JsonObject> orders(Req r, String uid) {
        List<JsonObject> orders = r.store.mine(uid, "mallorder");
        if (r.store.mine(uid, "mallseeded").isEmpty()) {
            r.store.mine(uid, "mallseeded").add(new JsonObject());
            for (JsonElement e : mall(r).has("paidOrders") ? mall(r).getAsJsonArray("paidOrders") : new JsonArray()) {
                JsonObject paid = e.getAsJsonObject();
                if (str(paid, "mobile").equals(str(r.store.users.get(uid), "mobile"))) {
                    JsonArray items = new JsonArray();
                    for (JsonElement l : paid.getAsJsonArray("lines")) {
                        items.add(line(spec(r, str(l.getAsJsonObject(), "goods_id")), l.getAsJsonObject().get("quantity").getAsInt()));
                    }
                    JsonObject order = order(r, str(paid, "seller_id"), items, str(paid, "status"));
                    order.addProperty("created", str(paid, "created"));
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    static JsonObject coupon(Req r, String sn) {
        for (JsonElement coupon : mall(r).getAsJsonArray("coupons")) {
            if (str(coupon.getAsJsonObject(), "coupon_sn").equals(sn)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject mall(Req r) {
        return r.store.seed.getAsJsonObject("mall");
    }

    static JsonObject storeById(Req r, String storeId) {
        for (JsonElement store : mall(r).getAsJsonArray("stores")) {
            if (str(store.getAsJsonObject(), "store_id").equals(storeId)) {
                return store.getAsJsonObject();
            }
        }
        throw new Server.Fail("店铺不存在");
    }

    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("pending", "11");
        STATUS.put("accepted", "20");
        STATUS.put("shipped", "30");
        STATUS.put("finished", "40");
    }

    /** Fills an address from the request; a default address unsets the others of its type. */
    private static void edit(Req r, JsonObject address) {
        if (r.p("consignee").trim().isEmpty() || r.p("address").trim().isEmpty()) {
            throw new Server.Fail("请填写收货人和详细地址");
        }
        for (String key : new String[]{"type", "region_id", "region_name", "address", "consignee", "phone_mob",
                "tag", "sex", "build_name", "build_address"}) {
            if (!r.p(key).isEmpty() || !address.has(key)) {
                address.addProperty(key, r.p(key));
            }
        }
        for (String key : new String[]{"latitude", "longitude"}) {
            address.addProperty(key, r.p(key).isEmpty() ? 0 : Double.parseDouble(r.p(key)));
        }
        address.addProperty("setdefault", "0");
        if (r.p("setdefault").equals("1")) {
            setDefault(r, address);
        }
    }

    private static void setDefault(Req r, JsonObject address) {
        for (JsonObject other : r.store.mine(r.user().get("id").getAsString(), "address")) {
            if (str(other, "type").equals(str(address, "type"))) {
                other.addProperty("setdefault", other == address ? "1" : "0");
            }
        }
    }

    /** The caller's record of a kind whose key field equals the parameter of that name. */
    private static JsonObject mine(Req r, String kind, String key) {
        return mine(r, kind, key, key);
    }

    private static JsonObject mine(Req r, String kind, String key, String param) {
        JsonObject found = find(r.store.mine(r.user().get("id").getAsString(), kind), key, r.p(param));
        if (found == null) {
            throw new Server.Fail("记录不存在");
        }
        return found;
    }

    static JsonObject find(Iterable<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (o.has(key) && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The signed-in user's id, or null for a caller signed out. */
    static String signedIn(Req r) {
        try {
            return r.user().get("id").getAsString();
        } catch (Server.Fail signedOut) {
            return null;
        }
    }

    static JsonObject goods(Req r, String id) {
        for (JsonElement goods : r.store.seed("goods")) {
            if (str(goods.getAsJsonObject(), "goods_id").equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        throw new Server.Fail("商品不存在");
    }

    /** The seed store that sells the goods. */
    static JsonObject store(Req r, JsonObject goods) {
        for (JsonElement store : mall(r).getAsJsonArray("stores")) {
            for (JsonElement id : store.getAsJsonObject().getAsJsonArray("goods")) {
                if (id.getAsString().equals(str(goods, "goods_id"))) {
                    return store.getAsJsonObject();
                }
            }
        }
        throw new Server.Fail("商品已下架");
    }

    /** The price paid: the flash-sale price where there is one. */
    static String price(JsonObject goods) {
        return str(goods, goods.has("pro_price") ? "pro_price" : "price");
    }

    private static String fee(Req r, String storeId) {
        return str(storeById(r, storeId), "logist_fees");
    }
}
