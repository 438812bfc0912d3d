// Stand-in for the app's API server (see README.md, "The API server stand-in"): the detail pages of
// posts, their comments and praise, questions and answers (Index controller).
//
// Answers and the beans they are shaped for (a post's keys: Store.postJson):
//   Index/infoDetail     ConsultBaseEntity: lists (ConsultEntity, the news item), ad (ConsultEntity: id,
//                        title, pic, url; left out when there is no ad), recommend (ConsultEntity list)
//   Index/getComment     BaseEntity<CommitEntity>: data (Store.commentJson)
//   Index/addComment     BaseEntity (status, info)
//   Index/praise         BaseEntity
//   Index/questionDetail BaseSingleEntity<AnswerEntity>: data (the question)
//   Index/answerLists    BaseEntity<AnswerEntity>: data (answers)
//   Index/addAnswer      BaseEntity
//   Index/answerDetail   BaseSingleEntity<AnswerEntity>: data (an answer)
//   Index/employDetail   BaseSingleEntity<RecruitEntity>: data
//   Index/jobDetail      BaseSingleEntity<AcceptOfferEntity>: data
//   Index/tradeDetail    BaseSingleEntity<BuySupplyEntity>: data
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class ContentApi {

    /** How many related news items a news page recommends. */
    private static final int RECOMMEND = 5;

    private ContentApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/infoDetail", ContentApi::infoDetail);
        routes.put("Index/getComment", ContentApi::getComment);
        routes.put("Index/addComment", ContentApi::addComment);
        routes.put("Index/praise", ContentApi::praise);
        routes.put("Index/questionDetail", (p, store) -> detail(p, store, Store.QUESTION, "问题不存在"));
        routes.put("Index/answerLists", ContentApi::answerLists);
        routes.put("Index/addAnswer", ContentApi::addAnswer);
        routes.put("Index/answerDetail", (p, store) -> detail(p, store, Store.ANSWER, "回答不存在"));
        routes.put("Index/employDetail", (p, store) -> detail(p, store, Store.EMPLOY, "职位不存在"));
        routes.put("Index/jobDetail", (p, store) -> detail(p, store, Store.JOB, "简历不存在"));
        routes.put("Index/tradeDetail", (p, store) -> detail(p, store, Store.BUY, "信息不存在"));
    }

    /**
     * Page "page" (from 1) of "num" items (20 when missing) as data; null for a page below 1.
     * Shared by the paged lists of the other route classes.
     */
    static JSONArray page(Map<String, String> p, List<JSONObject> items) {
        int page;
        int num;
        try {
            page = param(p, "page").isEmpty() ? 1 : Integer.parseInt(param(p, "page"));
            num = param(p, "num").isEmpty() ? 20 : Integer.parseInt(param(p, "num"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (page < 1 || num < 1) return null;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * num; i < items.size() && i < page * num; i++) data.add(items.get(i));
        return data;
    }

    /** A paged list answer. */
    static JSONObject pageAnswer(Map<String, String> p, List<JSONObject> items) {
        JSONArray data = page(p, items);
        if (data == null) return fail("页码错误");
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    /** A detail page: the post under data, with the flags of the asking user; it counts as a view. */
    static JSONObject detail(Map<String, String> p, Store store, int kind, String missing) {
        Store.Post post = store.post(param(p, "id"), kind);
        if (post == null) return fail(missing);
        post.view++;
        JSONObject answer = ok("获取成功");
        answer.put("data", store.postJson(post, param(p, "user_id")));
        return answer;
    }

    /** The news item, the newest ad and up to five other news items sharing one of its categories. */
    static JSONObject infoDetail(Map<String, String> p, Store store) {
        Store.Post news = store.post(param(p, "id"), Store.NEWS);
        if (news == null) return fail("资讯不存在");
        news.view++;
        JSONArray recommend = new JSONArray();
        for (Store.Post other : store.posts(Store.NEWS)) {
            if (recommend.size() == RECOMMEND) break;
            if (other == news || other.uid.isEmpty()) continue;
            for (String category : news.get("category_id").split(",")) {
                if (!category.isEmpty() && other.inCategory(category)) {
                    recommend.add(store.postJson(other, param(p, "user_id")));
                    break;
                }
            }
        }
        JSONObject answer = ok("获取成功");
        answer.put("lists", store.postJson(news, param(p, "user_id")));
        answer.put("ad", store.latestAd());
        answer.put("recommend", recommend);
        return answer;
    }

    /** The post a comment of this type goes to: type 1 a news item, type 2 an answer. */
    private static Store.Post commented(Store store, String artId, String type) {
        if ("1".equals(type)) return store.post(artId, Store.NEWS);
        if ("2".equals(type)) return store.post(artId, Store.ANSWER);
        return null;
    }

    /** Comments on art_id, newest first, paged. */
    static JSONObject getComment(Map<String, String> p, Store store) {
        Store.Post post = commented(store, param(p, "art_id"), param(p, "type"));
        if (post == null) return fail("评论的内容不存在");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Comment comment : store.comments(post.id, Integer.parseInt(param(p, "type")))) {
            items.add(store.commentJson(comment));
        }
        return pageAnswer(p, items);
    }

    /** A comment on art_id, or a reply to comment pid on it. */
    static JSONObject addComment(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post post = commented(store, param(p, "art_id"), param(p, "type"));
        if (post == null) return fail("评论的内容不存在");
        String title = param(p, "title");
        if (title.isEmpty()) return fail("请输入评论内容");
        int type = Integer.parseInt(param(p, "type"));
        String pid = param(p, "pid").isEmpty() ? "0" : param(p, "pid");
        if (!"0".equals(pid)) {
            Store.Comment parent = store.comment(pid);
            if (parent == null || !parent.artId.equals(post.id) || parent.type != type) return fail("回复的评论不存在");
        }
        store.addComment(post.id, type, user.uid, title, pid);
        store.commented(post, type, user, title);
        return ok("评论成功");
    }

    /** Praise of a news item (type 1) or an answer (type 2), once per user. */
    static JSONObject praise(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post post = commented(store, param(p, "info_id"), param(p, "type"));
        if (post == null) return fail("点赞的内容不存在");
        if (!store.praise(user.uid, post.id)) return fail("您已经点过赞了");
        return ok("点赞成功");
    }

    /** The question's answers, newest first, paged. */
    static JSONObject answerLists(Map<String, String> p, Store store) {
        Store.Post question = store.post(param(p, "question_id"), Store.QUESTION);
        if (question == null) return fail("问题不存在");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Post answer : store.answersTo(question.id)) items.add(store.postJson(answer, param(p, "user_id")));
        return pageAnswer(p, items);
    }

    static JSONObject addAnswer(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post question = store.post(param(p, "question_id"), Store.QUESTION);
        if (question == null) return fail("问题不存在");
        String content = param(p, "content");
        if (content.isEmpty()) return fail("请输入回答内容");
        JSONObject fields = new JSONObject(true);
        fields.put("question_id", question.id);
        fields.put("content", content);
        store.addPost(Store.ANSWER, user.uid, fields);
        store.answered(question, user);
        return ok("回答成功");
    }
}
