// Stand-in for the app's API server (see README.md, "The API server stand-in"): collects, follows and
// other users' pages.
//
// Answers and the beans they are shaped for:
//   Index/addCollect, User/cancelCollect, Index/attention, User/cancelAttention   BaseEntity (status, info)
//   User/friendInfo   BaseSingleEntity<UserInfoEntity>: data (Store.User.json() less token, mobile and
//                     money; is_attention of the asking user, level "1" not verified / "2" verified,
//                     fans the follower count)
//   User/friendArts   BaseEntity<SearchEntity>: data (the user's posts, newest first, Store.postJson with
//                     search_type)
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class SocialApi {

    private SocialApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/addCollect", SocialApi::addCollect);
        routes.put("User/cancelCollect", SocialApi::cancelCollect);
        routes.put("Index/attention", SocialApi::attention);
        routes.put("User/cancelAttention", SocialApi::cancelAttention);
        routes.put("User/friendInfo", SocialApi::friendInfo);
        routes.put("User/friendArts", SocialApi::friendArts);
    }

    /** The post art_id of collect type "type" (1 news, 2 question, 3 job ad, 4 CV, 5 buy or supply), or null. */
    private static Store.Post collected(Map<String, String> p, Store store) {
        String type = param(p, "type");
        if (!type.matches("[1-5]")) return null;
        return store.post(param(p, "art_id"), Integer.parseInt(type));
    }

    static JSONObject addCollect(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post post = collected(p, store);
        if (post == null) return fail("收藏的内容不存在");
        if (!store.collect(user.uid, Store.collectType(post.kind), post.id)) return fail("您已经收藏过了");
        return ok("收藏成功");
    }

    static JSONObject cancelCollect(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post post = collected(p, store);
        if (post == null || !store.uncollect(user.uid, Store.collectType(post.kind), post.id)) {
            return fail("您还没有收藏");
        }
        return ok("取消收藏成功");
    }

    static JSONObject attention(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.User friend = store.userRecord(param(p, "friend_id"));
        if (friend == null) return fail("用户不存在");
        if (friend == user) return fail("不能关注自己");
        if (!store.follow(user.uid, friend.uid)) return fail("您已经关注过了");
        return ok("关注成功");
    }

    static JSONObject cancelAttention(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        if (!store.unfollow(user.uid, param(p, "friend_id"))) return fail("您还没有关注该用户");
        return ok("取消关注成功");
    }

    static JSONObject friendInfo(Map<String, String> p, Store store) {
        Store.User friend = store.userRecord(param(p, "friend_id"));
        if (friend == null) return fail("用户不存在");
        JSONObject data = friend.json();
        data.remove("token"); // another user's IM token, phone and coins are not shown
        data.remove("mobile");
        data.remove("money");
        data.put("is_attention", store.isFollowing(param(p, "user_id"), friend.uid) ? "1" : "0");
        data.put("level", store.levelOf(friend.uid));
        data.put("fans", String.valueOf(store.followersOf(friend.uid).size()));
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    static JSONObject friendArts(Map<String, String> p, Store store) {
        Store.User friend = store.userRecord(param(p, "friend_id"));
        if (friend == null) return fail("用户不存在");
        JSONArray data = new JSONArray();
        for (Store.Post post : store.postsOf(friend.uid)) data.add(store.postJson(post, ""));
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }
}
