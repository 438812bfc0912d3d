// Stand-in for the app's API server (see README.md, "The API server stand-in"): the user's own
// lists (collects, follows, posts, CVs, applications, job ads) and deleting a post.
//
// Answers and the beans they are shaped for (a post's keys: Store.postJson):
//   User/myCollect, User/searchCollect  BaseEntity<SearchEntity>: data, paged (search: title holds the
//                       keyword), newest collect first, each post with search_type
//   User/attentionCount BaseSingleEntity<FollowNum>: data {double, my, other}
//   User/myAttention    BaseEntity<UserInfoEntity>: data, paged; type 1 mutual follows, 2 whom the user
//                       follows, 3 who follows the user (is_attention: whether the user follows back)
//   User/searchAttention BaseEntity<UserInfoEntity>: data, the users followed by or following the user
//                       whose nickname holds the keyword (empty when none)
//   User/myArts, User/searchArts  BaseEntity<SearchEntity>: data, the user's posts, newest first
//   User/delArt         BaseEntity: deletes post id of search type "type"
//   User/myJob          BaseEntity<AcceptOfferEntity>: data, paged, the user's CVs
//   User/myApply        BaseEntity<RecruitEntity>: data, paged, the job ads the user applied to, each
//                       under the application's id (Index/employDetail takes it for the ad,
//                       User/delApply deletes it), createtime the application's
//   User/myEmploy       BaseEntity<RecruitEntity>: data, paged, the user's job ads
// A page past the first with nothing on it carries no data: the app's lists read that as the end.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class MineApi {

    private MineApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("User/myCollect", MineApi::myCollect);
        routes.put("User/searchCollect", MineApi::myCollect);
        routes.put("User/attentionCount", MineApi::attentionCount);
        routes.put("User/myAttention", MineApi::myAttention);
        routes.put("User/searchAttention", MineApi::searchAttention);
        routes.put("User/myArts", MineApi::myArts);
        routes.put("User/searchArts", MineApi::myArts);
        routes.put("User/delArt", MineApi::delArt);
        routes.put("User/myJob", (p, store) -> myPosts(p, store, Store.JOB));
        routes.put("User/myApply", MineApi::myApply);
        routes.put("User/myEmploy", (p, store) -> myPosts(p, store, Store.EMPLOY));
    }

    /** A paged list answer whose page past the first carries no data when it is empty. */
    static JSONObject page(Map<String, String> p, List<JSONObject> items) {
        JSONObject answer = ContentApi.pageAnswer(p, items);
        JSONArray data = answer.getJSONArray("data");
        boolean first = param(p, "page").isEmpty() || "1".equals(param(p, "page"));
        if (data != null && data.isEmpty() && !first) answer.remove("data");
        return answer;
    }

    /** A whole list answer. */
    static JSONObject list(List<JSONObject> items) {
        JSONObject answer = ok("获取成功");
        answer.put("data", new JSONArray(new ArrayList<Object>(items)));
        return answer;
    }

    /** Whether the keyword is in the post's title, description, text, name or position. */
    static boolean matches(Store.Post post, String keyword) {
        for (String key : new String[]{"title", "describe", "content", "name", "position"}) {
            if (post.get(key).contains(keyword)) return true;
        }
        return false;
    }

    /** The user's collected posts that still exist, newest collect first; "title" narrows them to a keyword. */
    static JSONObject myCollect(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Collect collect : store.collectsOf(user.uid)) {
            Store.Post post = store.post(collect.artId);
            if (post != null && matches(post, param(p, "title"))) items.add(store.postJson(post, user.uid));
        }
        return page(p, items);
    }

    /** Another user as the follow lists show them, with whether the viewer follows them. */
    static JSONObject friendJson(Store store, Store.User friend, String viewerUid) {
        JSONObject json = friend.json();
        json.remove("token");
        json.remove("mobile");
        json.remove("money");
        json.put("is_attention", store.isFollowing(viewerUid, friend.uid) ? "1" : "0");
        json.put("level", store.levelOf(friend.uid));
        json.put("fans", String.valueOf(store.followersOf(friend.uid).size()));
        return json;
    }

    /** The ids of the users in follow list type 1 (mutual), 2 (followed) or 3 (followers), newest first. */
    private static Set<String> follows(Store store, String uid, int type) {
        Set<String> ids = new LinkedHashSet<String>();
        if (type == 3) {
            for (Store.Follow follow : store.followersOf(uid)) ids.add(follow.uid);
        } else {
            for (Store.Follow follow : store.followingOf(uid)) {
                if (type == 2 || store.isFollowing(follow.friendId, uid)) ids.add(follow.friendId);
            }
        }
        return ids;
    }

    static JSONObject attentionCount(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        JSONObject data = new JSONObject(true);
        data.put("double", String.valueOf(follows(store, user.uid, 1).size()));
        data.put("my", String.valueOf(follows(store, user.uid, 2).size()));
        data.put("other", String.valueOf(follows(store, user.uid, 3).size()));
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    static JSONObject myAttention(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        String type = param(p, "type");
        if (!type.matches("[123]")) return fail("类型错误");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String id : follows(store, user.uid, Integer.parseInt(type))) {
            items.add(friendJson(store, store.userRecord(id), user.uid));
        }
        return page(p, items);
    }

    static JSONObject searchAttention(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Set<String> ids = follows(store, user.uid, 2);
        ids.addAll(follows(store, user.uid, 3));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String id : ids) {
            Store.User friend = store.userRecord(id);
            if (friend.nickname.contains(param(p, "nickname"))) items.add(friendJson(store, friend, user.uid));
        }
        return list(items);
    }

    /** The user's posts, newest first; "title" narrows them to a keyword. */
    static JSONObject myArts(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Post post : store.postsOf(user.uid)) {
            if (matches(post, param(p, "title"))) items.add(store.postJson(post, user.uid));
        }
        return list(items);
    }

    static JSONObject delArt(Map<String, String> p, Store store) {
        Store.Post post = store.post(param(p, "id"));
        if (post == null || !String.valueOf(Store.collectType(post.kind)).equals(param(p, "type"))) {
            return fail("内容不存在");
        }
        store.removePost(post.id);
        return ok("删除成功");
    }

    /** The user's posts of one kind, newest first, paged. */
    static JSONObject myPosts(Map<String, String> p, Store store, int kind) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Post post : store.postsOf(user.uid)) {
            if (post.kind == kind) items.add(store.postJson(post, user.uid));
        }
        return page(p, items);
    }

    static JSONObject myApply(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Application application : store.applicationsOf(user.uid)) {
            Store.Post employ = store.post(application.employId);
            if (employ == null) continue;
            JSONObject item = store.postJson(employ, user.uid);
            item.put("id", application.id);
            item.put("createtime", application.createtime);
            items.add(item);
        }
        return page(p, items);
    }
}
