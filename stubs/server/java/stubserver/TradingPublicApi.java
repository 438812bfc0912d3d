// Stand-in for the app's API server (see README.md, "The API server stand-in"): the TradingPublic
// controller (SMS codes, registration, passwords, logins, phone binding).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class TradingPublicApi {

    private TradingPublicApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("TradingPublic/getMobileCode", TradingPublicApi::getMobileCode);
        routes.put("TradingPublic/getMobileCode2", TradingPublicApi::getMobileCode2);
        routes.put("TradingPublic/checkVerify", TradingPublicApi::checkVerify);
        routes.put("TradingPublic/register", TradingPublicApi::register);
        routes.put("TradingPublic/setPass", TradingPublicApi::setPass);
        routes.put("TradingPublic/forget", TradingPublicApi::forget);
        routes.put("TradingPublic/login", TradingPublicApi::login);
        routes.put("TradingPublic/snsLogin", TradingPublicApi::snsLogin);
        routes.put("TradingPublic/bindPhone", TradingPublicApi::bindPhone);
    }

    /** Stands in for the SMS gateway: the code goes to stdout and stays in the store. */
    private static JSONObject sendCode(String phone, Store store) {
        String code = store.newCode(phone);
        System.out.println("[sms] code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    static JSONObject getMobileCode(Map<String, String> p, Store store) {
        String phone = param(p, "phone");
        if (phone.isEmpty()) return fail("请输入手机号");
        return sendCode(phone, store);
    }

    /** For a password reset: the phone must belong to a user. */
    static JSONObject getMobileCode2(Map<String, String> p, Store store) {
        String phone = param(p, "phone");
        if (phone.isEmpty()) return fail("请输入手机号");
        if (store.userRecordByPhone(phone) == null) return fail("该手机号未注册");
        return sendCode(phone, store);
    }

    static JSONObject checkVerify(Map<String, String> p, Store store) {
        String phone = param(p, "phone");
        if (!store.codeMatches(phone, param(p, "mobile_code"))) return fail("验证码错误");
        store.useCode(phone);
        store.setVerified(phone, true);
        return ok("验证成功");
    }

    static JSONObject register(Map<String, String> p, Store store) {
        String phone = param(p, "phone");
        if (!store.codeMatches(phone, param(p, "mobile_code"))) return fail("验证码错误");
        String password = param(p, "password");
        Store.User user = store.userRecordByPhone(phone);
        if (!password.isEmpty() && user != null) return fail("该手机号已注册");
        store.useCode(phone);
        JSONObject answer;
        if (!password.isEmpty()) {
            user = createUser(phone, param(p, "nickname"), store);
            user.password = password;
            answer = ok("注册成功");
            answer.put("type", 1);
        } else if (user != null) {
            answer = ok("登录成功");
            answer.put("type", 1);
        } else {
            user = createUser(phone, "", store);
            store.setVerified(phone, true); // setPass follows
            answer = ok("注册成功");
            answer.put("type", 0);
        }
        user.category = param(p, "category");
        user.deviceToken = param(p, "device_token");
        answer.put("user_info", user.json());
        return answer;
    }

    private static Store.User createUser(String phone, String nickname, Store store) {
        Store.User user = store.newUser();
        user.mobile = phone;
        user.nickname = nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname;
        return user;
    }

    /** Sets the first password after a code sign-up. */
    static JSONObject setPass(Map<String, String> p, Store store) {
        return setPassword(p, store, "设置成功");
    }

    /** Sets a new password after checkVerify. */
    static JSONObject forget(Map<String, String> p, Store store) {
        return setPassword(p, store, "密码已重置");
    }

    /** The phone must have been verified by a code; the mark is used up. */
    private static JSONObject setPassword(Map<String, String> p, Store store, String done) {
        String phone = param(p, "phone");
        String password = param(p, "password");
        if (!store.isVerified(phone)) return fail("请先验证手机号");
        if (password.isEmpty()) return fail("请输入密码");
        Store.User user = store.userRecordByPhone(phone);
        if (user == null) return fail("该手机号未注册");
        user.password = password;
        store.setVerified(phone, false);
        return ok(done);
    }

    static JSONObject login(Map<String, String> p, Store store) {
        Store.User user = store.userRecordByPhone(param(p, "phone"));
        String password = param(p, "password");
        if (user == null || user.password == null || !user.password.equals(password)) {
            return fail("账号或密码错误");
        }
        user.category = param(p, "category");
        user.deviceToken = param(p, "device_token");
        JSONObject answer = ok("登录成功");
        answer.put("user_info", user.json());
        return answer;
    }

    /** type 1 QQ (openid), 2 WeChat (unionid), 3 Weibo (weibo_unionid). */
    static JSONObject snsLogin(Map<String, String> p, Store store) {
        String type = param(p, "type");
        String id = "1".equals(type) ? param(p, "openid")
                : "2".equals(type) ? param(p, "unionid")
                : "3".equals(type) ? param(p, "weibo_unionid") : "";
        if (id.isEmpty()) return fail("登录失败");
        String key = type + ":" + id;
        Store.User user = store.userRecordBySns(key);
        if (user == null) {
            user = store.newUser();
            user.nickname = param(p, "nickname");
            user.sex = param(p, "sex");
            user.face = param(p, "face");
            store.linkSns(key, user);
        }
        user.deviceToken = param(p, "device_token");
        JSONObject answer = ok("登录成功");
        answer.put("user_info", user.json());
        return answer;
    }

    static JSONObject bindPhone(Map<String, String> p, Store store) {
        String phone = param(p, "phone");
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        if (!store.codeMatches(phone, param(p, "mobile_code"))) return fail("验证码错误");
        Store.User holder = store.userRecordByPhone(phone);
        if (holder != null && holder != user) return fail("该手机号已被绑定");
        store.useCode(phone);
        user.mobile = phone;
        JSONObject answer = ok("绑定成功");
        answer.put("user_info", user.json());
        return answer;
    }
}
