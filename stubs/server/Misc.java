/*
 * Plain stand-in for the app's backend: the signed-in user's profile edits (nickname, gender and
 * birthday, avatar), used cars, business cards and chat users.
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
            JsonObject car = car(r).deepCopy();
            for (String hidden : new String[]{"owner", "contact", "contact_sex", "contact_phone"}) {
                car.remove(hidden);
            }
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

    private static JsonObject car(Req r) {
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
}
