// Stand-in for the app's API server (see README.md, "The API server stand-in"): one API route.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Answers one "Controller/action" with the request's fields; runs while holding the store's lock. */
@FunctionalInterface
public interface Route {

    JSONObject handle(Map<String, String> params, Store store);

    /** A success answer: status 1 and the message. */
    static JSONObject ok(String info) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1);
        answer.put("info", info);
        return answer;
    }

    /** A failure answer: status 0 and the message. */
    static JSONObject fail(String info) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 0);
        answer.put("info", info);
        return answer;
    }

    /** The field's value, trimmed; "" when it is missing. */
    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }
}
