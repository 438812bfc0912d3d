// Stand-in for the app's API server (see README.md, "The API server stand-in"): settings and account
// routes (agreement, push settings, personal info, password, bound phone, hot line, feedback, report).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class SettingsApi {

    /** User/editSet's type -> the key it switches. */
    private static final String[] PUSH_KEYS = {"system_message", "friend_message", "other_message"};

    private SettingsApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/protocol", SettingsApi::protocol);
        routes.put("User/showSet", SettingsApi::showSet);
        routes.put("User/editSet", SettingsApi::editSet);
        routes.put("User/checkSet", SettingsApi::checkSet);
        routes.put("User/saveInfo", SettingsApi::saveInfo);
        routes.put("User/editPassword", SettingsApi::editPassword);
        routes.put("TradingPublic/editBind", SettingsApi::editBind);
        routes.put("User/returnLine", SettingsApi::returnLine);
        routes.put("User/feedback", SettingsApi::feedback);
        routes.put("Index/report", SettingsApi::report);
    }

    /** The agreement (HTML) from the start data. */
    static JSONObject protocol(Map<String, String> p, Store store) {
        JSONObject content = new JSONObject(true);
        content.put("content", store.data().getString("protocol"));
        JSONObject answer = ok("获取成功");
        answer.put("data", content);
        return answer;
    }

    static JSONObject showSet(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        JSONObject answer = ok("获取成功");
        answer.put("data", store.pushSettingsOf(user.uid));
        return answer;
    }

    /** type 1 system, 2 friend, 3 other messages; status 1 on, 2 off. */
    static JSONObject editSet(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        String type = param(p, "type");
        String status = param(p, "status");
        if (!type.matches("[123]") || !status.matches("[12]")) return fail("设置失败");
        store.pushSettingsOf(user.uid).put(PUSH_KEYS[Integer.parseInt(type) - 1], status);
        return ok("设置成功");
    }

    /** talk_status (chat pushes, the friend message setting) is sent only while it is on. */
    static JSONObject checkSet(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        JSONObject answer = ok("获取成功");
        if ("1".equals(store.pushSettingsOf(user.uid).getString("friend_message"))) {
            answer.put("talk_status", "1");
        }
        return answer;
    }

    /** type 1 saves the nickname, type 2 the sign; the answer's data is the user. */
    static JSONObject saveInfo(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        String type = param(p, "type");
        if ("1".equals(type)) {
            String nickname = param(p, "nickname");
            if (nickname.isEmpty()) return fail("昵称不能为空");
            user.nickname = nickname;
        } else if ("2".equals(type)) {
            user.sign = param(p, "sign");
        } else {
            return fail("修改失败");
        }
        JSONObject answer = ok("修改成功");
        answer.put("data", user.json());
        return answer;
    }

    static JSONObject editPassword(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        if (user.password == null || !user.password.equals(param(p, "oldpass"))) return fail("原密码错误");
        String password = param(p, "newpass");
        if (password.isEmpty()) return fail("请输入新密码");
        user.password = password;
        return ok("密码修改成功,请重新登录");
    }

    /** The code goes to the old phone (getMobileCode); the new phone must be free. */
    static JSONObject editBind(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        String phone = param(p, "phone");
        if (!phone.equals(user.mobile)) return fail("原手机号不正确");
        if (!store.codeMatches(phone, param(p, "mobile_code"))) return fail("验证码错误");
        String newPhone = param(p, "new_phone");
        if (newPhone.isEmpty()) return fail("请输入新手机号");
        Store.User holder = store.userRecordByPhone(newPhone);
        if (holder != null && holder != user) return fail("该手机号已被绑定");
        store.useCode(phone);
        user.mobile = newPhone;
        return ok("修改成功");
    }

    /** The service phone from the start data. */
    static JSONObject returnLine(Map<String, String> p, Store store) {
        JSONObject answer = ok("获取成功");
        answer.put("hot_line", store.data().getString("hot_line"));
        return answer;
    }

    static JSONObject feedback(Map<String, String> p, Store store) {
        if (param(p, "contact").isEmpty() || param(p, "content").isEmpty()) return fail("请填写完整");
        JSONObject feedback = new JSONObject(true);
        feedback.put("user_id", param(p, "user_id"));
        feedback.put("contact", param(p, "contact"));
        feedback.put("content", param(p, "content"));
        store.feedbacks.add(feedback);
        return ok("反馈成功,感谢您的支持");
    }

    static JSONObject report(Map<String, String> p, Store store) {
        if (param(p, "art_id").isEmpty()) return fail("举报的文章不存在");
        if (param(p, "contact").isEmpty() || param(p, "content").isEmpty()) return fail("请填写完整");
        JSONObject report = new JSONObject(true);
        report.put("user_id", param(p, "user_id"));
        report.put("art_id", param(p, "art_id"));
        report.put("contact", param(p, "contact"));
        report.put("content", param(p, "content"));
        store.reports.add(report);
        return ok("举报成功");
    }
}
