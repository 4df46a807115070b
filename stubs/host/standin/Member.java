/*
 * Backend stand-in, member part (/domain): SMS codes, register, log in, passwords, phone number,
 * profile. Users live in memory while the stand-in runs; passwords are kept as the app sends them.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Member {
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.route("/domain", "SendMessage", call -> {
            String phone = call.get("msgreceiver", "");
            if ("forgotpwd".equals(call.get("service")) && !users(b).containsKey(phone)) {
                return Backend.fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            sms(b).put(phone, code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("context", code);
            return Backend.ok(data);
        });
        b.route("/domain", "userRegister", call -> {
            String account = call.get("account", "");
            if (users(b).containsKey(account)) {
                return Backend.fail("该手机号已注册");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", String.valueOf(1000 + users(b).size() + 1));
            user.put("account", account);
            user.put("account_mobile", account);
            user.put("reg_phone", account);
            user.put("user_nickname", account);
            user.put("user_score", "0");
            user.put("sign_status", "0");
            user.put("f_num", "0");
            user.put("cp_num", 0);
            user.put("lucky_amount", 0);
            user.put("walletCount", "0");
            user.put("password", call.get("password"));
            users(b).put(account, user);
            return Backend.ok(profile(b, user));
        });
        b.route("/domain", "userLogin", call -> {
            Map<String, Object> user = users(b).get(call.get("account", ""));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            if (call.params.containsKey("password") && !call.get("password").equals(user.get("password"))) {
                return Backend.fail("密码错误");
            }
            return Backend.ok(profile(b, user));
        });
        b.route("/domain", "changePwd", call -> {
            Map<String, Object> user = users(b).get(call.get("account", ""));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            if (call.params.containsKey("oldpassword") && !call.get("oldpassword").equals(user.get("password"))) {
                return Backend.fail("原密码错误");
            }
            user.put("password", call.get("newpassword"));
            return Backend.ok(null);
        });
        b.route("/domain", "changeAccount", call -> {
            String mobile = call.get("mobile", "");
            Map<String, Object> user = byUid(b, call.get("uid"));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            if (users(b).containsKey(mobile) && users(b).get(mobile) != user) {
                return Backend.fail("该手机号已注册");
            }
            users(b).remove(String.valueOf(user.get("account")));
            user.put("account", mobile);
            user.put("account_mobile", mobile);
            user.put("reg_phone", mobile);
            users(b).put(mobile, user);
            return Backend.ok(null);
        });
        b.route("/domain", "perfectInfo", call -> {
            Map<String, Object> user = users(b).get(call.get("account", ""));
            if (user == null) {
                return Backend.fail("该账号不存在");
            }
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                if ("user_sex".equals(e.getKey())) {
                    user.put("user_sex", "2".equals(e.getValue()) ? "女" : "男");
                } else if (e.getKey().startsWith("user_") || e.getKey().startsWith("buyer_")) {
                    user.put(e.getKey(), e.getValue());
                }
            }
            for (String name : call.files.keySet()) {
                user.put(name, "http://img.standin.example/image/avatar/" + user.get("uid") + "/" + name + ".png");
            }
            return Backend.ok(profile(b, user));
        });
        b.route("/domain", "userLoginOut", call -> Backend.ok(null));
    }

    /** Users by account. */
    public static Map<String, Map<String, Object>> users(Backend b) {
        return b.kept("users", LinkedHashMap::new);
    }

    /** The last SMS code sent to each phone. */
    public static Map<String, String> sms(Backend b) {
        return b.kept("sms", LinkedHashMap::new);
    }

    static Map<String, Object> byUid(Backend b, String uid) {
        for (Map<String, Object> user : users(b).values()) {
            if (user.get("uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app reads it: everything but the password, with the member centre's counts. */
    static Map<String, Object> profile(Backend b, Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        Centre.fill(b, copy);
        return copy;
    }
}
