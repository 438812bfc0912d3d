// Stand-in for the app's API server (see README.md, "The API server stand-in"): the permission to
// publish and publishing a CV (Publish controller).
//
// Answers and the beans they are shaped for:
//   Publish/publish   PublishPermissionEntity: status (1 may publish, 0 refused, -1 a job ad from a user
//                     without company verification), info, money (the fee in coins, on success)
//   Publish/addJob    BaseEntity (status, info)
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class PublishApi {

    /** What Publish/addJob keeps of a CV; name, position and phone are needed. */
    private static final String[] JOB_FIELDS = {"name", "sex", "birth", "salary", "province_id", "city_id",
            "area_id", "position", "years", "phone", "education", "evaluate", "type", "category_id"};
    /** Publish/publish's types: 1 job ad, 2 CV, 3 question, 4 buy, 5 supply, 6 news. */
    private static final String[] KINDS = {"招聘", "简历", "问答", "求购", "供应", "资讯"};

    private PublishApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Publish/publish", PublishApi::publish);
        routes.put("Publish/addJob", PublishApi::addJob);
    }

    /** The publish type of the request (1 to 6), or 0. */
    private static int type(Map<String, String> p) {
        String type = param(p, "type");
        return type.matches("[1-6]") ? Integer.parseInt(type) : 0;
    }

    /** Why the user may not publish this type (1 to 6) now, or null; a job ad needs company verification. */
    static JSONObject refusal(Store store, Store.User user, int type) {
        if (type == 1) {
            Store.AuthRequest request = store.authRequest(user.uid, 2);
            if (request == null || !Store.AuthRequest.APPROVED.equals(request.state)) {
                JSONObject answer = fail("发布招聘需要先通过企业认证");
                answer.put("status", -1);
                return answer;
            }
        }
        if (new BigDecimal(user.money).compareTo(new BigDecimal(store.publishFees.get(type))) < 0) {
            return fail("同行币不足，请先充值");
        }
        return null;
    }

    /** Takes the fee of publishing this type from the user's coins, as a line of the balance records. */
    static void charge(Store store, Store.User user, int type) {
        BigDecimal fee = new BigDecimal(store.publishFees.get(type));
        if (fee.signum() == 0) return;
        user.money = new BigDecimal(user.money).subtract(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        store.addMoneyRecord(user.uid, "-" + fee.toPlainString(), "发布" + KINDS[type - 1]);
    }

    static JSONObject publish(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        int type = type(p);
        if (type == 0) return fail("发布类型错误");
        JSONObject refusal = refusal(store, user, type);
        if (refusal != null) return refusal;
        JSONObject answer = ok("可以发布");
        answer.put("money", store.publishFees.get(type));
        return answer;
    }

    /** A new CV of the user; an uploaded photo (file part "image") becomes its pic. */
    static JSONObject addJob(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        JSONObject refusal = refusal(store, user, 2);
        if (refusal != null) return refusal;
        JSONObject fields = new JSONObject(true);
        for (String key : JOB_FIELDS) fields.put(key, param(p, key));
        fields.put("pic", param(p, "image"));
        if (param(p, "name").isEmpty() || param(p, "position").isEmpty() || param(p, "phone").isEmpty()) {
            return fail("请完整填写简历");
        }
        charge(store, user, 2);
        store.addPost(Store.JOB, user.uid, fields);
        return ok("发布成功");
    }
}
