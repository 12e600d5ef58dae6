/*
 * Replacement for the app's backend: accounts. SMS codes, registration, sign-in by SMS code,
 * password or a third-party id (bound to a phone through an SMS sign-in), password reset and the
 * signed-in user's profile.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class Accounts {

    static void register(Server s) {
        s.on("customer/sms/send", r -> {
            String mobile = mobile(r);
            String event = r.p("event");
            boolean known = r.store.byMobile(mobile) != null;
            if (event.equals("register") && known) {
                throw new Server.Fail("该手机号已注册");
            }
            if (event.equals("resetpwd") && !known) {
                throw new Server.Fail("该手机号未注册");
            }
            String code = String.format("%06d", r.store.random.nextInt(1000000));
            r.store.codes.put(mobile + " " + event, code);
            r.store.lastCodes.put(mobile, code);
            r.message = "验证码已发送";
            return null;
        });
        s.on("customer/register/account", r -> {
            String mobile = mobile(r);
            if (r.store.byMobile(mobile) != null) {
                throw new Server.Fail("该手机号已注册");
            }
            if (r.p("password").isEmpty()) {
                throw new Server.Fail("请输入密码");
            }
            checkCode(r, mobile, "register", r.p("captcha"));
            JsonObject user = create(r, mobile, r.p("firstname"), "");
            r.store.passwords.put(user.get("id").getAsString(), r.p("password"));
            r.message = "注册成功";
            return signIn(r, user);
        });
        s.on("customer/login/account", r -> {
            JsonObject user = r.store.byMobile(r.p("mobile"));
            if (user == null || !r.p("password").equals(r.store.passwords.get(user.get("id").getAsString()))) {
                throw new Server.Fail("账号或密码错误");
            }
            r.message = "登录成功";
            return signIn(r, user);
        });
        s.on("customer/login/sms", r -> {
            String mobile = mobile(r);
            String event = r.p("event");
            JsonObject user = r.store.byMobile(mobile);
            if (event.equals("resetpwd") && user == null) {
                throw new Server.Fail("该手机号未注册");
            }
            checkCode(r, mobile, event, r.p("code"));
            if (event.equals("resetpwd")) {
                String token = UUID.randomUUID().toString();
                r.store.resetTokens.put(token, mobile);
                signIn(r, user);
                return Server.obj("passwordResetToken", token);
            }
            if (user == null) {
                user = create(r, mobile, r.p("nickname"), r.p("avatar"));
            }
            if (!r.p("source").isEmpty()) {
                r.store.binds.put(r.p("source") + ":" + r.p("source_id"), user.get("id").getAsString());
            }
            r.message = "登录成功";
            return signIn(r, user);
        });
        s.on("customer/login/oauth", r -> {
            String uid = r.store.binds.get(r.p("source") + ":" + r.p("source_id"));
            if (uid == null) {
                throw new Server.Fail("1100010", "请绑定手机号", Server.obj("source", r.p("source"),
                        "source_id", r.p("source_id"), "nickname", r.p("nickname"), "avatar", r.p("avatar")));
            }
            r.message = "登录成功";
            return signIn(r, r.store.users.get(uid));
        });
        s.on("customer/forgot/submitresetpassword", r -> {
            String mobile = r.store.resetTokens.get(r.p("resetToken"));
            if (mobile == null || !mobile.equals(r.p("mobile"))) {
                throw new Server.Fail("验证已失效，请重新获取验证码");
            }
            if (r.p("newPassword").isEmpty() || !r.p("newPassword").equals(r.p("confirmPassword"))) {
                throw new Server.Fail("两次密码不一致");
            }
            r.store.resetTokens.remove(r.p("resetToken"));
            r.store.passwords.put(r.store.byMobile(mobile).get("id").getAsString(), r.p("newPassword"));
            r.message = "密码修改成功";
            return null;
        });
        s.on("my/index", r -> {
            JsonObject user = r.user().deepCopy();
            user.addProperty("flagVerified", Jobs.flagVerified(r.store, user.get("id").getAsString()));
            user.add("im", Server.obj("im_nickname", user.get("username"), "im_avatar", user.get("avatar")));
            return user;
        });
    }

    private static String mobile(Req r) {
        if (!r.p("mobile").matches("1\\d{10}")) {
            throw new Server.Fail("手机号错误");
        }
        return r.p("mobile");
    }

    /** Checks the code sent to the mobile for the event; a code is good once. */
    private static void checkCode(Req r, String mobile, String event, String code) {
        if (code.isEmpty() || !code.equals(r.store.codes.get(mobile + " " + event))) {
            throw new Server.Fail("验证码错误");
        }
        r.store.codes.remove(mobile + " " + event);
    }

    private static JsonObject create(Req r, String mobile, String name, String avatar) {
        String id = r.store.nextId();
        JsonObject user = Server.obj("id", id, "mobile", mobile, "username", name.isEmpty() ? mobile : name,
                "avatar", avatar, "gender", "", "birthday", "", "flagVerified", "0", "merchant", false);
        r.store.users.put(id, user);
        return user;
    }

    /** Opens a session: the token and user id go out in the Access-Token and Uuid headers. */
    private static JsonElement signIn(Req r, JsonObject user) {
        String token = UUID.randomUUID().toString();
        r.store.sessions.put(token, user.get("id").getAsString());
        r.header("Access-Token", token);
        r.header("Uuid", user.get("id").getAsString());
        return null;
    }
}
