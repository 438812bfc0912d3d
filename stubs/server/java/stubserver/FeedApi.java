// Stand-in for the app's API server (see README.md, "The API server stand-in"): the home feeds, the
// search, the start ad and the signed-in user's own details.
//
// Answers and the beans they are shaped for (a post's keys: Store.postJson):
//   Index/index     BaseEntity of ConsultEntity (type 1: news and questions), AnswerEntity (2),
//                   RecruitEntity (3), AcceptOfferEntity (4), BuySupplyEntity (5 buy, 6 supply): data,
//                   newest first, in one of the industries of category_id ("1,3"; empty: all) and, for
//                   3 to 6, in the city named by location ("全国" or empty: all); paged by page and num,
//                   or, when id (the last item shown) is given, the items older than it
//   Index/search    BaseEntity<SearchEntity>: data, the posts whose text holds title, of search type
//                   "type" (1 all, 2 news, 3 questions, 4 job ads, 5 CVs, 6 buy and supply posts)
//   Index/startAd   AdEntity: lists {pic, url, title} from the data file's start_ad (left out when none)
//   User/infoDetail BaseSingleEntity<UserInfoEntity>: data (Store.User.json() with level from
//                   Store.levelOf and fans the follower count)
// A page past the first with nothing on it carries no data: the app's lists read that as the end.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class FeedApi {

    /** Index/search's type (1 to 6) -> the kinds of post it finds. */
    private static final int[][] SEARCH_KINDS = {
            {Store.NEWS, Store.QUESTION, Store.EMPLOY, Store.JOB, Store.BUY, Store.SUPPLY},
            {Store.NEWS}, {Store.QUESTION}, {Store.EMPLOY}, {Store.JOB}, {Store.BUY, Store.SUPPLY}};

    private FeedApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/index", FeedApi::index);
        routes.put("Index/search", FeedApi::search);
        routes.put("Index/startAd", FeedApi::startAd);
        routes.put("User/infoDetail", FeedApi::infoDetail);
    }

    /** Whether the post is in one of the comma-separated industries ("" matches all). */
    private static boolean inCategories(Store.Post post, String categoryIds) {
        if (categoryIds.isEmpty()) return true;
        for (String id : categoryIds.split(",")) {
            if (!id.trim().isEmpty() && post.inCategory(id.trim())) return true;
        }
        return false;
    }

    static JSONObject index(Map<String, String> p, Store store) {
        String type = param(p, "type");
        if (!type.matches("[1-6]")) return fail("类型错误");
        int kind = Integer.parseInt(type);
        int[] kinds = kind == Store.NEWS ? new int[]{Store.NEWS, Store.QUESTION} : new int[]{kind};
        String location = kind <= Store.QUESTION || "全国".equals(param(p, "location")) ? "" : param(p, "location");
        String lastId = param(p, "id");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Post post : store.posts(kinds)) {
            if (!inCategories(post, param(p, "category_id"))) continue;
            if (!location.isEmpty() && !location.equals(store.cityOf(post))) continue;
            if (lastId.matches("\\d+") && Integer.parseInt(post.id) >= Integer.parseInt(lastId)) continue;
            items.add(store.postJson(post, ""));
        }
        if (!lastId.matches("\\d+")) return MineApi.page(p, items);
        JSONObject answer = ok("获取成功");
        int num = param(p, "num").matches("\\d+") ? Integer.parseInt(param(p, "num")) : 20;
        if (!items.isEmpty()) answer.put("data", new JSONArray(new ArrayList<Object>(items.subList(0, Math.min(num, items.size())))));
        return answer;
    }

    static JSONObject search(Map<String, String> p, Store store) {
        String type = param(p, "type");
        if (!type.matches("[1-6]")) return fail("类型错误");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Post post : store.posts(SEARCH_KINDS[Integer.parseInt(type) - 1])) {
            if (MineApi.matches(post, param(p, "title"))) items.add(store.postJson(post, ""));
        }
        return MineApi.list(items);
    }

    static JSONObject startAd(Map<String, String> p, Store store) {
        JSONObject answer = ok("获取成功");
        JSONObject ad = store.data().getJSONObject("start_ad");
        if (ad != null) answer.put("lists", ad);
        return answer;
    }

    static JSONObject infoDetail(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        JSONObject data = user.json();
        data.put("level", store.levelOf(user.uid));
        data.put("fans", String.valueOf(store.followersOf(user.uid).size()));
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }
}
