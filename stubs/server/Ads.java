/*
 * Plain stand-in for the app's backend: the classifieds. Second-hand houses and rentals (with their
 * option menus from seed data), job-seeker, company hiring and life-service posts and life-service
 * stores published by the users; the users' own lists of them, where they edit, hide, show and delete
 * them; their detail pages, and the keyword search over everything listed and shown (plus the seed
 * listings) in the user's city.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Ads {
    /** Each listing kind: its record kind, search model and the category word the home entries search. */
    private static final String[][] KINDS = {
            {"house", "SecondHouse", "房屋租售"},
            {"rental", "Rental", "房屋租售"},
            {"job", "Job", "求职招聘"},
            {"recruit", "Recruit", "求职招聘"},
            {"service", "Service", "生活服务"},
            {"store", "CmsStore", "生活服务"},
            {"car", "Car", "二手车"},
    };
    private static final String[] HOUSE = {"region_id", "city_id", "address", "latitude", "longitude", "estate_name",
            "title", "school_district", "room", "ting", "chu", "wei", "yang", "chaoxiang", "floor", "total_floor",
            "chanquannianxian", "chanquanleixing", "zhuangxiu", "house_type", "tudixingzhi", "chewei", "mianji",
            "mianji_che", "mianji_fu", "total_price", "info", "contact", "contact_phone"};
    private static final String[] RENTAL = {"region_id", "city_id", "address", "latitude", "longitude", "estate_name",
            "room", "ting", "chu", "wei", "yang", "floor", "chaoxiang", "total_floor", "house_type", "zhuangxiu",
            "contact", "mianji", "contact_phone", "price", "contact_sex", "title", "info"};

    static void register(Server s) {
        s.on("fang/linkmenu/second-house", r -> menus(r, "houseMenus"));
        s.on("fang/linkmenu/rental", r -> menus(r, "rentalMenus"));
        s.on("my/second-house/add", r -> add(r, "house", false, HOUSE, "total_price"));
        s.on("my/rental/add", r -> add(r, "rental", false, RENTAL, "price"));
        s.on("my/second-house/save", r -> add(r, "house", true, HOUSE, "total_price"));
        s.on("my/rental/save", r -> add(r, "rental", true, RENTAL, "price"));
        s.on("my/second-house/del-img", r -> dropImage(own(r, "house"), r.p("image")));
        s.on("my/rental/del-img", r -> dropImage(own(r, "rental"), r.p("image")));
        s.on("my/second-house", r -> page(r, posts(r, "house")));
        s.on("my/rental", r -> page(r, posts(r, "rental")));
        s.on("fang/second-house/view", r -> view(r, "house"));
        s.on("fang/rental/view", r -> view(r, "rental"));
        s.on("job/job/view", r -> view(r, "job", "service"));
        s.on("my/job/add", r -> addPost(r, r.p("id").isEmpty() ? null : own(r, "job", "service")));
        s.on("my/job/save", r -> addPost(r, own(r, "job", "service")));
        s.on("my/job", r -> page(r, posts(r, POSTS[type(r.p("type").isEmpty() ? "1" : r.p("type"))])));
        s.on("my/service", r -> page(r, posts(r, "service", "store")));
        s.on("my/store/add", r -> store(r, null));
        s.on("my/store/save", r -> store(r, own(r, "store")));
        s.on("cms/store/view", r -> view(r, "store"));
        s.on("cms/assets/webuploader", r -> {
            r.user();
            if (r.p("file").isEmpty()) {
                throw new Server.Fail("请选择图片");
            }
            return Server.obj("url", r.p("file"));
        });
        String[][] owners = {{"second-house", "house"}, {"rental", "rental"}, {"job", "job", "service"}, {"store", "store"}};
        for (String[] owner : owners) {
            String[] kinds = Arrays.copyOfRange(owner, 1, owner.length);
            s.on("my/" + owner[0] + "/status", r -> status(r, own(r, kinds)));
            s.on("my/" + owner[0] + "/del", r -> {
                JsonObject item = own(r, kinds);
                for (String kind : kinds) {
                    r.store.mine(uid(r), kind).remove(item);
                }
                r.message = "删除成功";
                return null;
            });
        }
        s.on("catalogsearch/index/index", Ads::search);
    }

    private static JsonObject ads(Req r) {
        return r.store.seed.getAsJsonObject("ads");
    }

    private static String uid(Req r) {
        return r.user().get("id").getAsString();
    }

    /** The signed-in user's record of one of the kinds with the request's id, or a refusal. */
    private static JsonObject own(Req r, String... kinds) {
        for (String kind : kinds) {
            for (JsonObject item : r.store.mine(uid(r), kind)) {
                if (item.get("id").getAsString().equals(r.p("id"))) {
                    return item;
                }
            }
        }
        throw new Server.Fail("信息不存在");
    }

    /** The option groups a form reads by position: [{name, sub:[{id, name, menuid}]}]. */
    private static JsonArray menus(Req r, String form) {
        JsonArray groups = new JsonArray();
        for (JsonElement name : ads(r).getAsJsonArray(form)) {
            groups.add(Server.obj("name", name, "sub", ads(r).getAsJsonObject("menus").get(name.getAsString())));
        }
        return groups;
    }

    /**
     * A new listing of the signed-in user, or (edit) the user's listing named by id, from the form's
     * fields; the uploaded images[] are added to those it keeps.
     */
    private static JsonElement add(Req r, String kind, boolean edit, String[] fields, String price) {
        JsonObject item = edit ? own(r, kind) : null;
        for (String required : new String[]{"title", "estate_name", "contact_phone", price}) {
            if (r.p(required).trim().isEmpty()) {
                throw new Server.Fail("信息不完整");
            }
        }
        try {
            Double.parseDouble(r.p(price));
        } catch (NumberFormatException e) {
            throw new Server.Fail("价格有误");
        }
        JsonArray images = item == null ? new JsonArray() : item.getAsJsonArray("images");
        for (String upload : r.params.getOrDefault("images[]", new ArrayList<>())) {
            images.add(r.server.img(upload));
        }
        if (images.size() == 0) {
            throw new Server.Fail("请上传图片");
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", r.store.nextId());
            item.addProperty("status", "1");
            item.addProperty("published", String.valueOf(System.currentTimeMillis() / 1000));
            r.store.mine(uid(r), kind).add(item);
            r.message = "发布成功";
        } else {
            r.message = "修改成功";
        }
        for (String field : fields) {
            item.addProperty(field, r.p(field));
            JsonElement menu = ads(r).getAsJsonObject("menus").get(field);
            if (menu != null) {
                for (JsonElement option : menu.getAsJsonArray()) {
                    if (option.getAsJsonObject().get("id").getAsString().equals(r.p(field))) {
                        item.add(field + "Text", option.getAsJsonObject().get("name"));
                    }
                }
            }
        }
        coordinates(item);
        item.add("images", images);
        item.add("cover", images.get(0));
        return Server.obj("id", item.get("id"));
    }

    /** Takes one of its images (by address) off a listing; the last one stays. */
    private static JsonElement dropImage(JsonObject item, String image) {
        JsonArray images = item.getAsJsonArray("images");
        if (images.size() < 2) {
            throw new Server.Fail("至少保留一张图片");
        }
        if (!images.remove(new JsonPrimitive(image))) {
            throw new Server.Fail("图片不存在");
        }
        item.add("cover", images.get(0));
        return null;
    }

    /** Post kinds by my/job/add's type: 1 a job seeker, 2 a life service, 3 a company's hiring post (a job post). */
    private static final String[] POSTS = {"", "job", "service", "job"};

    private static int type(String type) {
        if (!type.matches("[123]")) {
            throw new Server.Fail("发布类型有误");
        }
        return Integer.parseInt(type);
    }

    /**
     * A new job-seeker, life-service or company post of the signed-in user (item null), or the
     * user's post item edited, with its image and images[] (which replace the post's own when sent).
     * Posts are approved at once (verify 1): no one reviews them here.
     */
    private static JsonElement addPost(Req r, JsonObject item) {
        int type = type(r.p("type"));
        if (r.p("truename").trim().isEmpty() || r.p("tel").trim().isEmpty()) {
            throw new Server.Fail("信息不完整");
        }
        if (item == null && r.p("image").isEmpty()) {
            throw new Server.Fail("请上传头像");
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", r.store.nextId());
            item.add("images", new JsonArray());
            item.addProperty("status", "1");
            item.addProperty("verify", "1");
            item.addProperty("published", String.valueOf(System.currentTimeMillis() / 1000));
            r.store.mine(uid(r), POSTS[type]).add(item);
            r.message = "发布成功";
        } else {
            r.message = "修改成功";
        }
        String image = item.has("image") ? item.get("image").getAsString() : "";
        for (Map.Entry<String, List<String>> param : r.params.entrySet()) {
            item.addProperty(param.getKey(), param.getValue().get(0));
        }
        coordinates(item);
        item.addProperty("region", text(item, "region_id"));
        item.addProperty("image", r.p("image").isEmpty() ? image : r.server.img(r.p("image")));
        if (r.params.containsKey("images[]")) {
            JsonArray images = new JsonArray();
            for (String upload : r.params.get("images[]")) {
                images.add(r.server.img(upload));
            }
            item.add("images", images);
        }
        item.remove("images[]");
        return Server.obj("id", item.get("id"));
    }

    /**
     * A new life-service store of the signed-in user (item null), or the user's store item edited:
     * the form's fields and the addresses of its images[] (uploaded through cms/assets/webuploader).
     * my/service tells a store (type 3) from a worker (type 2); the form's own type and status stay
     * out: a store is listed (status 1) until my/store/status takes it down.
     */
    private static JsonElement store(Req r, JsonObject item) {
        for (String required : new String[]{"store_name", "service", "contact", "contact_phone"}) {
            if (r.p(required).trim().isEmpty()) {
                throw new Server.Fail("信息不完整");
            }
        }
        List<String> urls = r.params.get("images[]");
        if (urls == null || urls.size() < 3) {
            throw new Server.Fail("图片不完整");
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", r.store.nextId());
            item.addProperty("status", "1");
            item.addProperty("verify", "1");
            item.addProperty("published", String.valueOf(System.currentTimeMillis() / 1000));
            r.store.mine(uid(r), "store").add(item);
            r.message = "发布成功";
        } else {
            r.message = "修改成功";
        }
        for (String field : new String[]{"store_name", "service", "contact", "contact_phone", "address", "region_id",
                "city_id", "latitude", "longitude"}) {
            item.addProperty(field, r.p(field));
        }
        item.addProperty("region", r.p("region_id"));
        item.addProperty("type", "3");
        item.addProperty("name", r.p("store_name"));
        coordinates(item);
        item.add("images", Server.GSON.toJsonTree(urls));
        item.addProperty("image", urls.get(0));
        return Server.obj("id", item.get("id"));
    }

    /** Shows (1) or hides (0) a record of the user's. */
    private static JsonElement status(Req r, JsonObject item) {
        if (!r.p("status").matches("[01]")) {
            throw new Server.Fail("状态有误");
        }
        item.addProperty("status", r.p("status"));
        r.message = r.p("status").equals("1") ? "已上架" : "已下架";
        return null;
    }

    /** The signed-in user's records of the given kinds, in the order they were added. */
    private static List<JsonObject> posts(Req r, String... kinds) {
        List<JsonObject> mine = new ArrayList<>();
        for (String kind : kinds) {
            mine.addAll(r.store.mine(uid(r), kind));
        }
        mine.sort(Comparator.comparingInt(item -> Integer.parseInt(item.get("id").getAsString())));
        return mine;
    }

    /** Latitude and longitude as numbers, 0 where the form sent none. */
    private static void coordinates(JsonObject item) {
        for (String key : new String[]{"latitude", "longitude"}) {
            String value = text(item, key);
            item.addProperty(key, value.matches("-?[0-9.]+") ? Double.parseDouble(value) : 0);
        }
    }

    /** One page of a user's list, newest first: {totalpage, list}. */
    private static JsonObject page(Req r, List<JsonObject> items) {
        int size = r.num("pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1 - (r.num("page", 1) - 1) * size; i >= 0 && list.size() < size; i--) {
            list.add(items.get(i));
        }
        return Server.obj("totalpage", (items.size() + size - 1) / size, "list", list);
    }

    /** A listing of one of the kinds by id (a user's or a seed listing), with what sharing it needs. */
    private static JsonObject view(Req r, String... kinds) {
        for (String kind : kinds) {
            JsonObject item = listing(r, kind, r.p("id"));
            if (item != null) {
                JsonObject detail = item.deepCopy();
                detail.add("share", Server.obj("title", text(item, "title") + text(item, "truename") + text(item, "store_name"),
                        "desc", text(item, "info") + text(item, "intro") + text(item, "service"),
                        "link", r.server.img("/share/" + kind + "/" + r.p("id")),
                        "imgUrl", text(item, "cover") + text(item, "image")));
                return detail;
            }
        }
        throw new Server.Fail("信息不存在");
    }

    /**
     * The search over everything the search screen shows: o2o shops and their goods, then the listings
     * and cars in the city (city_id) whose category word is the keyword, or whose title, name or
     * description holds it, newest first, then the seed listings:
     * {result:[{target_id, description, model, data, published, _id}]}.
     */
    private static JsonObject search(Req r) {
        List<JsonObject> rows = rows(r, r.p("q").trim());
        int size = r.num("pageSize", 10);
        JsonArray result = new JsonArray();
        for (int i = (r.num("page", 1) - 1) * size; i < rows.size() && result.size() < size; i++) {
            result.add(rows.get(i));
        }
        return Server.obj("result", result);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A user's listing of the kind with the id, or else the seed listing of its model with that id. */
    static JsonObject listing(Req r, String kind, String id) {
        for (Map.Entry<String, List<JsonObject>> records : r.store.records.entrySet()) {
            if (records.getKey().endsWith(" " + kind)) {
                for (JsonObject item : records.getValue()) {
                    if (item.get("id").getAsString().equals(id)) {
                        return item;
                    }
                }
            }
        }
        for (String[] k : KINDS) {
            for (JsonElement seeded : k[0].equals(kind) ? ads(r).getAsJsonArray("listings") : new JsonArray()) {
                JsonObject data = seeded.getAsJsonObject().getAsJsonObject("data");
                if (seeded.getAsJsonObject().get("model").getAsString().equals(k[1]) && text(data, "id").equals(id)) {
                    return data;
                }
            }
        }
        return null;
    }

    /** Labour-hire jobs (records of kind "hire"): the open ones (status 1) are found as recruits. */
    private static final String[] HIRE = {"hire", "Recruit", "求职招聘"};

    /**
     * The search's rows for the keyword q, all pages; only what is shown (no status, or status 1). A company's
     * hiring post has no public row: its owner keeps it under my publications.
     */
    private static List<JsonObject> rows(Req r, String q) {
        List<JsonObject> found = new ArrayList<>();
        List<String[]> kinds = new ArrayList<>(java.util.Arrays.asList(KINDS));
        kinds.add(HIRE);
        for (String[] kind : kinds) {
            for (Map.Entry<String, List<JsonObject>> records : r.store.records.entrySet()) {
                if (records.getKey().endsWith(" " + kind[0])) {
                    for (JsonObject item : records.getValue()) {
                        JsonObject data = item.deepCopy();
                        if (kind[0].equals("car") || kind == HIRE) {
                            for (String hidden : new String[]{"owner", "uid", "contact", "contact_sex", "contact_phone"}) {
                                data.remove(hidden);
                            }
                        }
                        boolean company = kind[0].equals("job") && text(item, "type").equals("3");
                        if (!company && (text(item, "status").isEmpty() || text(item, "status").equals("1"))) {
                            found.add(Server.obj("model", kind[1], "data", data));
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparingInt(listing -> -Integer.parseInt(text(listing.getAsJsonObject("data"), "id"))));
        for (JsonElement seeded : ads(r).getAsJsonArray("listings")) {
            found.add(seeded.getAsJsonObject());
        }
        List<JsonObject> rows = new ArrayList<>();
        O2o.search(r).forEach(row -> rows.add(row.getAsJsonObject()));
        for (JsonObject listing : found) {
            String model = listing.get("model").getAsString();
            JsonObject data = listing.getAsJsonObject("data");
            String word = "";
            for (String[] kind : KINDS) {
                word = kind[1].equals(model) ? kind[2] : word;
            }
            String title = text(data, "title") + text(data, "store_name") + text(data, "post_name") + text(data, "job")
                    + text(data, "sale_name");
            String description = text(data, "info") + text(data, "intro") + text(data, "address") + text(data, "detail")
                    + text(data, "brand_name");
            boolean city = r.p("city_id").isEmpty() || text(data, "city_id").isEmpty() || text(data, "city_id").equals(r.p("city_id"));
            if (city && (q.isEmpty() || q.equals(word) || title.contains(q) || description.contains(q)
                    || text(data, "truename").contains(q))) {
                rows.add(Server.obj("target_id", text(data, "id"), "description", title, "model", model,
                        "data", data.toString(), "published", text(data, "published"), "_id", model + "-" + text(data, "id")));
            }
        }
        return rows;
    }

    /** Search suggestions: the names of what the search finds for the typed text q, [{word}]. */
    static JsonArray suggest(Req r) {
        String q = r.p("q").trim();
        JsonArray words = new JsonArray();
        for (JsonObject row : q.isEmpty() ? new ArrayList<JsonObject>() : rows(r, q)) {
            String word = row.get("description").getAsString();
            if (word.contains(q) && !words.contains(Server.obj("word", word))) {
                words.add(Server.obj("word", word));
            }
        }
        return words;
    }
}
