// Stand-in for the app's API server (see README.md, "The API server stand-in"): the user's system
// messages (Message controller), which the store makes from what happens in it (Store.Message).
//
// Answers and the beans they are shaped for:
//   Message/myMessage     NoReadEntity: status, info, system_count, question_count, art_count (unread
//                         messages: system notices of types 2 and 5, type 0 about one's questions,
//                         type 1 about one's news) and system_time, question_time, art_time (the
//                         newest of each, "" when none)
//   Message/readPush      BaseEntity: marks all the user's messages read
//   Message/systemMessage BaseEntity<SystemMessageEntity>: data (Store.Message.json: id, type, art_id,
//                         title, content, createtime), paged, newest first; hot_line, the service phone
//   Message/checkArt      BaseEntity: status 1 when art_id of art_type (1 news, 2 CV, 3 question) exists
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class MessageApi {

    /** checkArt's art_type (1 news, 2 CV, 3 question) -> the kind of post. */
    private static final int[] ART_KINDS = {Store.NEWS, Store.JOB, Store.QUESTION};

    private MessageApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Message/myMessage", MessageApi::myMessage);
        routes.put("Message/readPush", MessageApi::readPush);
        routes.put("Message/systemMessage", MessageApi::systemMessage);
        routes.put("Message/checkArt", MessageApi::checkArt);
    }

    /** The group a message is counted in: "question" (type 0), "art" (type 1) or "system". */
    private static String group(Store.Message message) {
        return message.type == 0 ? "question" : message.type == 1 ? "art" : "system";
    }

    static JSONObject myMessage(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        JSONObject answer = ok("获取成功");
        for (String group : new String[]{"system", "question", "art"}) {
            answer.put(group + "_count", "0");
            answer.put(group + "_time", "");
        }
        for (Store.Message message : store.messagesOf(user.uid)) {
            String group = group(message);
            if (answer.getString(group + "_time").isEmpty()) answer.put(group + "_time", message.createtime);
            if (!message.read) answer.put(group + "_count", String.valueOf(answer.getIntValue(group + "_count") + 1));
        }
        return answer;
    }

    static JSONObject readPush(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        for (Store.Message message : store.messagesOf(user.uid)) message.read = true;
        return ok("已读");
    }

    static JSONObject systemMessage(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Message message : store.messagesOf(user.uid)) items.add(message.json());
        JSONObject answer = MineApi.page(p, items);
        answer.put("hot_line", store.data().getString("hot_line"));
        return answer;
    }

    static JSONObject checkArt(Map<String, String> p, Store store) {
        String artType = param(p, "art_type");
        if (!artType.matches("[123]")) return fail("内容不存在");
        Store.Post post = store.post(param(p, "art_id"), ART_KINDS[Integer.parseInt(artType) - 1]);
        if (post == null) return fail("该内容已被删除");
        return ok("获取成功");
    }
}
