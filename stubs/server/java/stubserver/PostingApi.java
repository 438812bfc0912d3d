// Stand-in for the app's API server (see README.md, "The API server stand-in"): publishing questions,
// news, job ads and buy/supply posts (Publish controller), and the writers' payment note.
//
// Each takes the fee of Publish/publish's type (PublishApi.charge) and is refused as Publish/publish
// refuses (a job ad needs company verification). Photos arrive as file parts image0, image1, ...
// (their URLs) and are kept as the post's images, "a,b". Answers and the beans they are shaped for:
//   Publish/addQuestion, Publish/information, Publish/addEmploy, Publish/addTrade   BaseEntity
//   Publish/payment   BaseSingleEntity<ProtocolEntity>: data {content} (HTML, the data file's payment)
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class PostingApi {

    private static final String[] QUESTION_FIELDS = {"title", "describe", "category_id"};
    private static final String[] NEWS_FIELDS = {"title", "content", "category_id", "info_type", "source"};
    private static final String[] EMPLOY_FIELDS = {"title", "salary", "province_id", "city_id", "area_id", "address",
            "position", "years", "describe", "linkman", "linkphone", "education", "company", "number", "type",
            "category_id"};
    private static final String[] TRADE_FIELDS = {"title", "province_id", "city_id", "area_id", "category_id",
            "describe", "linkman", "linkphone"};

    private PostingApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Publish/addQuestion", (p, store) -> publish(p, store, Store.QUESTION, 3, QUESTION_FIELDS));
        routes.put("Publish/information", (p, store) -> publish(p, store, Store.NEWS, 6, NEWS_FIELDS));
        routes.put("Publish/addEmploy", (p, store) -> publish(p, store, Store.EMPLOY, 1, EMPLOY_FIELDS));
        routes.put("Publish/addTrade", PostingApi::addTrade);
        routes.put("Publish/payment", PostingApi::payment);
    }

    /**
     * Keeps the user's new post of this kind from the request's fields, after the checks of
     * Publish/publish's type; it needs a title, its text (a news item's content, else describe) and
     * an industry.
     */
    static JSONObject publish(Map<String, String> p, Store store, int kind, int type, String[] keys) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        JSONObject refusal = PublishApi.refusal(store, user, type);
        if (refusal != null) return refusal;
        JSONObject fields = new JSONObject(true);
        for (String key : keys) fields.put(key, param(p, key));
        for (String key : new String[]{"title", kind == Store.NEWS ? "content" : "describe", "category_id"}) {
            if (param(p, key).isEmpty()) return fail("请完整填写发布内容");
        }
        StringBuilder images = new StringBuilder();
        for (int i = 0; p.containsKey("image" + i); i++) images.append(i == 0 ? "" : ",").append(p.get("image" + i));
        fields.put("images", images.toString());
        PublishApi.charge(store, user, type);
        store.addPost(kind, user.uid, fields);
        return ok("发布成功");
    }

    /** type 5 a buy post, 6 a supply post (Publish/publish's 4 and 5). */
    static JSONObject addTrade(Map<String, String> p, Store store) {
        String type = param(p, "type");
        if ("5".equals(type)) return publish(p, store, Store.BUY, 4, TRADE_FIELDS);
        if ("6".equals(type)) return publish(p, store, Store.SUPPLY, 5, TRADE_FIELDS);
        return fail("发布类型错误");
    }

    static JSONObject payment(Map<String, String> p, Store store) {
        JSONObject content = new JSONObject(true);
        content.put("content", store.data().getString("payment"));
        JSONObject answer = ok("获取成功");
        answer.put("data", content);
        return answer;
    }
}
