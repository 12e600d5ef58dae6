/*
 * Replacement for the app's backend: used-car recognition (a licence photo, then its VIN decoded
 * against the vehicles the seed knows), the paid claim-record query and seller contact of a car
 * (orders that the billing stand-ins leave unpaid), and business-card recognition. No picture is
 * really read: an uploaded photo is taken for the text its card carries, the key=value lines a run
 * put in the picture file before the camera, as the OCR stand-in (com.baidu.ocr) does.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cars {
    /** VIN position 10, the model year: A is 1980 (and 2010), ..., Y is 2000, 1 to 9 are 2001 to 2009. */
    private static final String YEARS = "ABCDEFGHJKLMNPRSTVWXY123456789";

    static void register(Server s) {
        s.on("car/vehicle/ocr", r -> {
            r.user();
            Map<String, List<String>> text = text(r, r.p("img"));
            if (!text.containsKey("license_no") || !text.containsKey("vin")) {
                throw new Server.Fail("未识别到行驶证");
            }
            JsonObject licence = new JsonObject();
            for (String key : new String[]{"license_no", "vin", "register_date", "issue_date"}) {
                licence.addProperty(key, text.containsKey(key) ? text.get(key).get(0) : "");
            }
            return licence;
        });
        s.on("car/vehicle/vin", r -> {
            String vin = r.p("vin").trim().toUpperCase();
            if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
                throw new Server.Fail("VIN码错误");
            }
            for (JsonElement e : cars(r).getAsJsonArray("vehicles")) {
                JsonObject vehicle = e.getAsJsonObject().deepCopy();
                if (vin.startsWith(vehicle.remove("vin_prefix").getAsString())) {
                    int year = 1980 + YEARS.indexOf(vin.charAt(9));
                    while (year + 30 <= Year.now().getValue()) {
                        year += 30;
                    }
                    vehicle.addProperty("vin", vin);
                    vehicle.addProperty("made_year", year < 1980 ? "" : String.valueOf(year));
                    return vehicle;
                }
            }
            throw new Server.Fail("未找到该车型");
        });
        s.on("car/vehicle/claim-buy", r -> {
            JsonObject car = Misc.car(r);
            String uid = r.user().get("id").getAsString();
            if (str(car, "vin").isEmpty()) {
                throw new Server.Fail("900002", "该车辆没有车架号,无法查询理赔记录", null);
            }
            // The app asks the same (a post with the car's id) to look the records up and to buy
            // them: unpaid, the first ask is quoted the price and the next one buys.
            JsonObject fees = cars(r).getAsJsonObject("fees");
            JsonObject quote = Server.obj("car_id", str(car, "id"));
            if (!paid(r, uid, "claim", car) && r.store.mine(uid, "claimquote").remove(quote)) {
                return buy(r, uid, "claim", car, str(fees, "claim"), "理赔记录查询");
            }
            if (!paid(r, uid, "claim", car)) {
                r.store.mine(uid, "claimquote").add(quote);
                throw new Server.Fail("900003", "请先支付查询费用", Server.obj("amount", str(fees, "claim"), "remark", str(fees, "remark")));
            }
            return claims(r, str(car, "vin"));
        });
        s.on("car/vehicle/claim-result", r -> {
            String uid = r.user().get("id").getAsString();
            JsonObject order = Mall.find(r.store.mine(uid, "carorder"), "order_id", r.p("order_id"));
            if (order == null || !str(order, "kind").equals("claim")) {
                throw new Server.Fail("9002", "订单不存在", null);
            }
            if (!str(order, "status").equals("20")) {
                throw new Server.Fail("9001", "订单未支付", null);
            }
            return claims(r, str(order, "vin"));
        });
        s.on("my/car/show-contact", r -> {
            JsonObject car = Misc.car(r);
            String uid = r.user().get("id").getAsString();
            if (!uid.equals(str(car, "owner")) && !paid(r, uid, "contact", car)) {
                throw new Server.Fail("900003", "请先支付查看费用", Server.obj("amount", str(cars(r).getAsJsonObject("fees"), "contact")));
            }
            r.code = "0";
            return Server.obj("info", str(car, "contact_phone"), "recommend_broker", cars(r).getAsJsonArray("brokers").get(0));
        });
        s.on("my/car/buy-contact", r -> {
            JsonObject car = Misc.car(r);
            return buy(r, r.user().get("id").getAsString(), "contact", car, str(cars(r).getAsJsonObject("fees"), "contact"), "车主联系方式");
        });
        s.on("oto/mobile/businesscard/discern", r -> {
            r.user();
            Map<String, List<String>> text = text(r, r.p("image"));
            if (!text.containsKey("name") && !text.containsKey("mobile")) {
                return Server.obj("words_result", "");
            }
            JsonObject words = new JsonObject();
            for (String key : new String[]{"name", "mobile", "company"}) {
                words.add(key.toUpperCase(), Server.GSON.toJsonTree(text.getOrDefault(key, new ArrayList<>())));
            }
            return Server.obj("words_result", words);
        });
    }

    /** The key=value lines of an uploaded picture (its path, or its address on the image host). */
    static Map<String, List<String>> text(Req r, String picture) {
        Map<String, List<String>> text = new LinkedHashMap<>();
        byte[] data = r.store.images.get(picture.substring(Math.max(0, picture.indexOf("/upload/"))));
        for (String line : data == null ? new String[0] : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
            if (line.matches("[a-z_]+=.*\\S.*")) {
                text.computeIfAbsent(line.substring(0, line.indexOf('=')), k -> new ArrayList<>())
                        .add(line.substring(line.indexOf('=') + 1).trim());
            }
        }
        return text;
    }

    /** The claims recorded for a VIN, each with its service money summed from its lines. */
    private static JsonArray claims(Req r, String vin) {
        JsonArray found = new JsonArray();
        for (JsonElement e : cars(r).getAsJsonArray("claims")) {
            JsonObject claim = e.getAsJsonObject().deepCopy();
            if (str(claim, "vin").equals(vin)) {
                double money = 0;
                for (JsonElement line : claim.getAsJsonArray("resultInfo")) {
                    money += line.getAsJsonObject().get("dangerSingleMoney").getAsDouble();
                }
                claim.addProperty("serviceMoney", money);
                found.add(claim);
            }
        }
        r.message = found.size() == 0 ? "暂无理赔记录" : "查询成功";
        return found;
    }

    private static boolean paid(Req r, String uid, String kind, JsonObject car) {
        return order(r, uid, kind, car, "20") != null;
    }

    private static JsonObject order(Req r, String uid, String kind, JsonObject car, String status) {
        for (JsonObject order : r.store.mine(uid, "carorder")) {
            if (str(order, "kind").equals(kind) && str(order, "car_id").equals(str(car, "id")) && str(order, "status").equals(status)) {
                return order;
            }
        }
        return null;
    }

    /** The user's unpaid order for a car's claims or contact (made once), with the ways to pay it. */
    private static JsonObject buy(Req r, String uid, String kind, JsonObject car, String amount, String title) {
        if (paid(r, uid, kind, car)) {
            throw new Server.Fail("已支付,无需重复购买");
        }
        JsonObject order = order(r, uid, kind, car, "11");
        if (order == null) {
            String id = r.store.nextId();
            order = Server.obj("order_id", id, "order_sn", "C" + id, "order_amount", amount, "status", "11", "kind", kind,
                    "car_id", str(car, "id"), "vin", str(car, "vin"), "seller_id", str(car, "owner"), "seller_name", title);
            r.store.mine(uid, "carorder").add(order);
        }
        JsonArray payments = new JsonArray();
        payments.add(Server.obj("payment_code", "alipay_app", "payment_name", "支付宝"));
        payments.add(Server.obj("payment_code", "wxpay_app", "payment_name", "微信支付"));
        return Server.obj("orderInfo", Server.obj("order_id", str(order, "order_id"), "order_sn", str(order, "order_sn"),
                "order_amount", str(order, "order_amount")), "payments", payments);
    }

    private static JsonObject cars(Req r) {
        return r.store.seed.getAsJsonObject("cars");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
