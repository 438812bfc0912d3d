// Stand-in for the app's API server (see README.md, "The API server stand-in"): the User controller.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class UserApi {

    private UserApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("User/update_rongyun_token", UserApi::updateRongyunToken);
    }

    /** Makes the user's IM token anew. */
    static JSONObject updateRongyunToken(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        user.makeImToken();
        JSONObject answer = ok("获取成功");
        answer.put("token", user.token);
        return answer;
    }
}
