/*
 * Plain stand-in for the app's backend: the signed-in user's profile edits (nickname, gender and
 * birthday, avatar), used cars, business cards and chat users.
 */
package server;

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
    }
}
