/*
 * Replacement for the app's backend: labour hire. Real-name verification (my/user/real-name: a
 * personal or company record, reviewed in a back office, whose approval sets the user's
 * flagVerified in my/index), the jobs a user posts (oto/mobile/jobs/*: post, pay the posting fee,
 * edit, raise, cancel, the workers who took it, their arrival, complete) and the hire orders of the
 * users who take them (oto/mobile/receipt/*: take and pay the order fee, confirm arrival, cancel,
 * leave a phone for compensation, appeal). Payments stay unpaid (billing stand-ins); only test code
 * marks an order paid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Jobs {
    /** The posting fee of a full-time job, per head. */
    static final double FULL_TIME_FEE = 10;
    /** The order fee a worker pays to take a job. */
    static final double RECEIPT_FEE = 5;

    static void register(Server s) {
        s.on("my/user/real-name", r -> r.params.containsKey("type") ? verify(r) : realName(r));
        s.on("oto/mobile/jobs/add", Jobs::add);
        s.on("oto/mobile/jobs/pay", r -> pay(r, job(r, "order_no", r.p("order_no")), "order_amount"));
        s.on("oto/mobile/jobs/index", r -> page(r, "jobs_list", list(r, "hire", uid(r), r.p("status"))));
        s.on("oto/mobile/jobs/detail", Jobs::detail);
        s.on("oto/mobile/jobs/edit", Jobs::edit);
        s.on("oto/mobile/jobs/raise", Jobs::raise);
        s.on("oto/mobile/jobs/cancel", r -> {
            JsonObject job = job(r, "id", r.p("id"));
            state(job, "0", "1");
            for (JsonObject receipt : receipts(r, job)) {
                if (str(receipt, "status").equals("1")) {
                    receipt.addProperty("status", "3");
                    receipt.addProperty("flag", "1");
                }
            }
            job.addProperty("status", "3");
            r.message = "取消成功";
            return null;
        });
        s.on("oto/mobile/jobs/complete", r -> {
            JsonObject job = job(r, "id", r.p("id"));
            state(job, "1");
            for (JsonObject receipt : receipts(r, job)) {
                if (str(receipt, "status").equals("1")) {
                    receipt.addProperty("status", "2");
                }
            }
            job.addProperty("status", "2");
            r.message = "订单已完成";
            return null;
        });
        s.on("oto/mobile/jobs/staffDetail", r -> {
            JsonObject job = job(r, "id", r.p("id"));
            JsonArray staff = new JsonArray();
            for (JsonObject receipt : receipts(r, job)) {
                if (str(receipt, "status").matches("[12]")) {
                    JsonObject worker = r.store.users.get(str(receipt, "uid"));
                    JsonObject named = record(r, str(receipt, "uid"));
                    staff.add(Server.obj("id", str(receipt, "id"),
                            "real_name", named == null ? str(worker, "username") : str(named, "real_name"),
                            "tel", named == null ? str(worker, "mobile") : str(named, "tel"),
                            "job_arrive", str(receipt, "job_arrive")));
                }
            }
            return Server.obj("text", "发布时间:" + time(str(job, "createtime")), "receipt_list", staff);
        });
        s.on("oto/mobile/jobs/arrive", r -> {
            JsonObject receipt = find(r, "receipt", "id", r.p("id"));
            JsonObject job = job(r, "id", receipt == null ? "" : str(receipt, "jobs_id"));
            if (!str(receipt, "status").equals("1") || !str(job, "status").equals("1")) {
                throw new Server.Fail("订单状态有误");
            }
            if (!str(receipt, "job_arrive").equals("0")) {
                throw new Server.Fail("状态已选定");
            }
            if (!r.p("job_arrive").matches("[12]")) {
                throw new Server.Fail("参数错误");
            }
            receipt.addProperty("job_arrive", r.p("job_arrive"));
            return null;
        });

        s.on("oto/mobile/receipt/add", Jobs::take);
        s.on("oto/mobile/receipt/pay", r -> {
            JsonObject found = null;
            for (JsonObject receipt : r.store.mine(uid(r), "receipt")) {
                found = str(receipt, "order_no").equals(r.p("order_no")) ? receipt : found;
            }
            if (found == null) {
                throw new Server.Fail("订单不存在");
            }
            return pay(r, found, "receipt_amount");
        });
        s.on("oto/mobile/receipt/index", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject receipt : list(r, "receipt", uid(r), r.p("status"))) {
                JsonObject job = find(r, "hire", "id", str(receipt, "jobs_id"));
                JsonObject row = Server.obj("post_name", str(job, "post_name"), "job_type", str(job, "job_type"),
                        "salary", str(job, "salary"), "content", str(job, "content"), "address", str(job, "address"));
                for (String key : new String[]{"id", "mobile", "status", "job_arrive", "rec_arrive", "flag"}) {
                    row.add(key, receipt.get(key));
                }
                rows.add(row);
            }
            return page(r, "receipt_list", rows);
        });
        s.on("oto/mobile/receipt/arrive", r -> {
            JsonObject receipt = receipt(r);
            if (!str(receipt, "status").equals("1")) {
                throw new Server.Fail("订单状态有误");
            }
            if (!str(receipt, "rec_arrive").equals("0")) {
                throw new Server.Fail("状态已确认");
            }
            receipt.addProperty("rec_arrive", "1");
            return null;
        });
        s.on("oto/mobile/receipt/cancel", r -> {
            JsonObject receipt = receipt(r);
            if (!str(receipt, "status").matches("[01]")) {
                throw new Server.Fail("订单状态有误");
            }
            receipt.addProperty("status", "3");
            r.message = "取消成功";
            return null;
        });
        s.on("oto/mobile/receipt/contact", r -> {
            JsonObject receipt = receipt(r);
            if (!str(receipt, "status").equals("3") || !str(receipt, "flag").equals("1")) {
                throw new Server.Fail("该订单无需赔付");
            }
            if (!r.p("mobile").matches("1\\d{10}")) {
                throw new Server.Fail("手机号错误");
            }
            receipt.addProperty("mobile", r.p("mobile"));
            r.message = "提交成功";
            return null;
        });
        s.on("oto/mobile/receipt/appeal", r -> {
            JsonObject receipt = receipt(r);
            if (!str(receipt, "job_arrive").equals("2")) {
                throw new Server.Fail("该订单无需申诉");
            }
            if (r.p("content").trim().isEmpty() || r.p("images").isEmpty()) {
                throw new Server.Fail("请填写申诉内容并上传图片");
            }
            JsonArray images = new JsonArray();
            for (String image : r.p("images").split(",")) {
                images.add(image);
            }
            receipt.add("appeal", Server.obj("content", r.p("content"), "images", images,
                    "time", System.currentTimeMillis() / 1000));
            r.message = "申诉已提交";
            return null;
        });
    }

    /** The real-name record of the signed-in user: {type, verify, reject_reason, real_name, tel, id_code, image1..3}. */
    private static JsonElement realName(Req r) {
        JsonObject record = record(r, uid(r));
        if (record == null) {
            throw new Server.Fail("未提交实名认证");
        }
        JsonObject answer = record.deepCopy();
        for (String image : new String[]{"image1", "image2", "image3"}) {
            answer.addProperty(image, str(record, image).isEmpty() ? "" : r.server.img(str(record, image)));
        }
        return answer;
    }

    /**
     * A personal (type 1: ID front, back and hand-held photo) or company (type 2: business licence)
     * submission; a new one needs its photos, a resubmission keeps the stored ones it does not
     * replace. It waits for review (verify 0).
     */
    private static JsonElement verify(Req r) {
        String uid = uid(r);
        String type = r.p("type");
        if (!type.matches("[12]")) {
            throw new Server.Fail("认证类型有误");
        }
        if (r.p("real_name").trim().isEmpty()) {
            throw new Server.Fail("姓名为空");
        }
        if (!r.p("tel").matches("1\\d{10}")) {
            throw new Server.Fail("联系电话有误");
        }
        if (!r.p("id_code").matches("\\d{17}[\\dXx]")) {
            throw new Server.Fail("身份证号有误");
        }
        JsonObject old = record(r, uid);
        JsonObject record = Server.obj("type", type, "verify", "0", "reject_reason", "",
                "real_name", r.p("real_name").trim(), "tel", r.p("tel"), "id_code", r.p("id_code").toUpperCase());
        String[] images = type.equals("1") ? new String[]{"image1", "image2", "image3"} : new String[]{"image1"};
        for (String image : images) {
            String kept = old != null && str(old, "type").equals(type) ? str(old, image) : "";
            String path = r.p(image).isEmpty() ? kept : r.p(image);
            if (path.isEmpty()) {
                throw new Server.Fail(type.equals("1") ? "请上传身份证照片" : "请上传营业执照");
            }
            record.addProperty(image, path);
        }
        List<JsonObject> mine = r.store.mine(uid, "realname");
        mine.clear();
        mine.add(record);
        r.message = "提交成功,请等待审核";
        return null;
    }

    /** The user's flagVerified for my/index: the type of an approved real-name record, else "0". */
    static String flagVerified(Store store, String uid) {
        List<JsonObject> mine = store.mine(uid, "realname");
        return !mine.isEmpty() && str(mine.get(0), "verify").equals("1") ? str(mine.get(0), "type") : "0";
    }

    private static JsonObject record(Req r, String uid) {
        List<JsonObject> mine = r.store.mine(uid, "realname");
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** A part-time (job_type 0, hourly) or full-time (1, monthly) job of a company-verified user, unpaid. */
    private static JsonElement add(Req r) {
        String uid = uid(r);
        if (!flagVerified(r.store, uid).equals("2")) {
            throw new Server.Fail("请先完成企业认证");
        }
        String type = r.p("job_type");
        if (!type.matches("[01]")) {
            throw new Server.Fail("招聘类型有误");
        }
        for (String key : new String[]{"address", "post_name", "salary", "number", "contact"}) {
            if (r.p(key).trim().isEmpty()) {
                throw new Server.Fail("信息不完整");
            }
        }
        String id = r.store.nextId();
        JsonObject job = Server.obj("id", id, "uid", uid, "job_type", type,
                "team_type", r.p("team_type").isEmpty() ? "0" : r.p("team_type"),
                "latitude", number(r.p("latitude")), "longitude", number(r.p("longitude")),
                "createtime", String.valueOf(System.currentTimeMillis() / 1000), "status", "0",
                "order_no", "J" + id);
        for (String key : new String[]{"address", "area_id", "post_name", "content", "demand", "welfare", "manhour",
                "days", "start_time", "start_work", "end_work", "salary", "number", "contact", "educate", "seniority"}) {
            job.addProperty(key, r.p(key).trim());
        }
        count(job, "number", "招聘人数有误");
        if (type.equals("0")) {
            count(job, "days", "工作天数有误");
            amount(job, "manhour", "工时有误");
            amount(job, "salary", "薪资有误");
        }
        fee(job);
        r.store.mine(uid, "hire").add(job);
        r.message = "发布成功";
        return Server.obj("jobs_info", view(r, job), "payments", r.store.seed.getAsJsonObject("init").get("payments"));
    }

    /** The posting fee: a part-time job's whole pay (hourly pay × hours × days × heads), else a fee per head. */
    private static void fee(JsonObject job) {
        double heads = Double.parseDouble(str(job, "number"));
        double fee = str(job, "job_type").equals("0")
                ? Double.parseDouble(str(job, "salary")) * Double.parseDouble(str(job, "manhour"))
                * Double.parseDouble(str(job, "days")) * heads
                : FULL_TIME_FEE * heads;
        job.addProperty("order_amount", Math.round(fee * 100) / 100.0);
    }

    /** Anyone may view a job: {jobs_info, share_info}. */
    private static JsonElement detail(Req r) {
        JsonObject job = find(r, "hire", "id", r.p("id"));
        if (job == null) {
            throw new Server.Fail("信息不存在");
        }
        return Server.obj("jobs_info", view(r, job), "share_info", Server.obj("title", str(job, "post_name"),
                "desc", str(job, "content"), "link", r.server.img("/share/jobs/" + str(job, "id")), "imgUrl", ""));
    }

    /** Headcount and days, while nobody has taken the job. */
    private static JsonElement edit(Req r) {
        JsonObject job = job(r, "id", r.p("id"));
        state(job, "0", "1");
        if (taken(r, job) > 0) {
            throw new Server.Fail("已有人接单,不可修改");
        }
        JsonObject changed = job.deepCopy();
        changed.addProperty("number", r.p("number").trim());
        changed.addProperty("days", r.p("days").trim());
        count(changed, "number", "招聘人数有误");
        count(changed, "days", "工作天数有误");
        job.add("number", changed.get("number"));
        job.add("days", changed.get("days"));
        if (str(job, "status").equals("0")) {
            fee(job);
        }
        r.message = "修改成功";
        return null;
    }

    /** A higher hourly pay for a part-time job still open; an unpaid one's fee follows it. */
    private static JsonElement raise(Req r) {
        JsonObject job = job(r, "id", r.p("id"));
        state(job, "0", "1");
        if (!str(job, "job_type").equals("0")) {
            throw new Server.Fail("仅兼职可提价");
        }
        double salary = number(r.p("salary"));
        if (salary <= Double.parseDouble(str(job, "salary"))) {
            throw new Server.Fail("提价需高于原薪资");
        }
        job.addProperty("salary", r.p("salary").trim());
        if (str(job, "status").equals("0")) {
            fee(job);
        }
        r.message = "提价成功";
        return null;
    }

    /** Takes a job open to workers; an unpaid order of the same job is handed back to pay. */
    private static JsonElement take(Req r) {
        String uid = uid(r);
        JsonObject job = find(r, "hire", "id", r.p("jobs_id"));
        if (job == null) {
            throw new Server.Fail("信息不存在");
        }
        if (str(job, "uid").equals(uid)) {
            throw new Server.Fail("不能接自己发布的职位");
        }
        if (!str(job, "status").equals("1")) {
            throw new Server.Fail("该职位暂不可接单");
        }
        JsonObject receipt = null;
        for (JsonObject mine : r.store.mine(uid, "receipt")) {
            if (str(mine, "jobs_id").equals(str(job, "id")) && str(mine, "status").matches("[012]")) {
                if (!str(mine, "status").equals("0")) {
                    throw new Server.Fail("您已接过此单");
                }
                receipt = mine;
            }
        }
        if (taken(r, job) >= Integer.parseInt(str(job, "number"))) {
            throw new Server.Fail("招聘人数已满");
        }
        if (receipt == null) {
            String id = r.store.nextId();
            receipt = Server.obj("id", id, "uid", uid, "jobs_id", str(job, "id"), "order_no", "R" + id,
                    "receipt_amount", RECEIPT_FEE, "status", "0", "job_arrive", "0", "rec_arrive", "0",
                    "flag", "0", "mobile", "");
            r.store.mine(uid, "receipt").add(receipt);
        }
        r.message = "接单成功,请支付";
        return Server.obj("receipt_info", receipt, "payments", r.store.seed.getAsJsonObject("init").get("payments"));
    }

    /** The pay parameters of an unpaid order for Alipay (text) or WeChat (object). */
    private static JsonElement pay(Req r, JsonObject order, String amount) {
        if (!str(order, "status").equals("0")) {
            throw new Server.Fail("订单无需支付");
        }
        String no = str(order, "order_no");
        switch (r.p("pay_type")) {
            case "alipay_app":
                // Alipay's SDK expects a signed order string from the server, carrying the app's
                // id and a sign, with the trade number and amount inside its business content.
                // This stub returns only two bare fields, so the Alipay SDK would refuse it.
                return Server.obj("result", "out_trade_no=" + no + "&total_amount="
                        + String.format("%.2f", order.get(amount).getAsDouble()));
            case "wxpay_app":
                // WeChat Pay needs a prepay id that WeChat's own order service issued, the
                // merchant's real app id and partner id, and a sign over the fields. This stub
                // makes up the prepay id from the order number, uses fixed ids, and leaves the
                // sign empty, so no real payment can start from it.
                return Server.obj("result", Server.obj("prepayid", "wx" + no, "appid", "app", "partnerid", "hire",
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "noncestr", no, "sign", ""));
            default:
                throw new Server.Fail("不支持的支付方式");
        }
    }

    /** A job as the screens read it, with the number of workers who hold it. */
    private static JsonObject view(Req r, JsonObject job) {
        JsonObject view = job.deepCopy();
        view.remove("uid");
        view.addProperty("receipt_num", taken(r, job));
        return view;
    }

    /** Workers whose paid orders hold the job. */
    private static int taken(Req r, JsonObject job) {
        int n = 0;
        for (JsonObject receipt : receipts(r, job)) {
            n += str(receipt, "status").matches("[12]") ? 1 : 0;
        }
        return n;
    }

    private static List<JsonObject> receipts(Req r, JsonObject job) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> records : r.store.records.entrySet()) {
            if (records.getKey().endsWith(" receipt")) {
                for (JsonObject receipt : records.getValue()) {
                    if (str(receipt, "jobs_id").equals(str(job, "id"))) {
                        found.add(receipt);
                    }
                }
            }
        }
        return found;
    }

    /** A record of a kind, of any user, by one of its fields; or null. */
    private static JsonObject find(Req r, String kind, String key, String value) {
        for (Map.Entry<String, List<JsonObject>> records : r.store.records.entrySet()) {
            if (records.getKey().endsWith(" " + kind)) {
                for (JsonObject item : records.getValue()) {
                    if (str(item, key).equals(value)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /** A job by one of its fields, which the signed-in user must have posted. */
    private static JsonObject job(Req r, String key, String value) {
        String uid = uid(r);
        JsonObject job = find(r, "hire", key, value);
        if (job == null || !str(job, "uid").equals(uid)) {
            throw new Server.Fail("订单不存在");
        }
        return job;
    }

    /** One of the signed-in user's own hire orders, by id. */
    private static JsonObject receipt(Req r) {
        String uid = uid(r);
        JsonObject receipt = find(r, "receipt", "id", r.p("id"));
        if (receipt == null || !str(receipt, "uid").equals(uid)) {
            throw new Server.Fail("订单不存在");
        }
        return receipt;
    }

    /** A user's records of a kind in a status, newest first (jobs as the screens read them). */
    private static List<JsonObject> list(Req r, String kind, String uid, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : r.store.mine(uid, kind)) {
            if (str(item, "status").equals(status)) {
                rows.add(0, kind.equals("hire") ? view(r, item) : item);
            }
        }
        return rows;
    }

    /** One page (page 1 when none is asked, 10 a page): {total_pages, name: [...]}. */
    private static JsonObject page(Req r, String name, List<JsonObject> rows) {
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (r.num("page", 1) - 1) * size; i >= 0 && i < rows.size() && list.size() < size; i++) {
            list.add(rows.get(i));
        }
        return Server.obj("total_pages", (rows.size() + size - 1) / size, name, list);
    }

    private static void state(JsonObject job, String... allowed) {
        for (String status : allowed) {
            if (str(job, "status").equals(status)) {
                return;
            }
        }
        throw new Server.Fail("订单状态有误");
    }

    private static void count(JsonObject o, String key, String refusal) {
        if (!str(o, key).matches("[1-9]\\d{0,4}")) {
            throw new Server.Fail(refusal);
        }
    }

    private static void amount(JsonObject o, String key, String refusal) {
        if (!(number(str(o, key)) > 0)) {
            throw new Server.Fail(refusal);
        }
    }

    private static double number(String text) {
        return text.trim().matches("\\d+(\\.\\d+)?") ? Double.parseDouble(text.trim()) : 0;
    }

    private static String time(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    private static String uid(Req r) {
        return r.user().get("id").getAsString();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
