// Stand-in for the app's API server (see README.md, "The API server stand-in"): company and personal
// verification (User/clickSupply, companyInfo, addCompany, companyIdentity, personInfo, addPerson,
// personIdentity). Requests are decided by an admin, which this server has no route for.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class AuthApi {

    private static final String[] COMPANY_FIELDS = {"company", "address", "company_truename", "company_card", "licence"};
    private static final String[] PERSON_FIELDS = {"person_truename", "sex", "person_card"};

    private AuthApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("User/clickSupply", AuthApi::clickSupply);
        routes.put("User/companyInfo", (p, store) -> underReview(p, store, 2));
        routes.put("User/personInfo", (p, store) -> underReview(p, store, 1));
        routes.put("User/addCompany", AuthApi::addCompany);
        routes.put("User/addPerson", AuthApi::addPerson);
        routes.put("User/companyIdentity", (p, store) -> identity(p, store, 2));
        routes.put("User/personIdentity", (p, store) -> identity(p, store, 1));
    }

    private static int type(Map<String, String> p) {
        try {
            return Integer.parseInt(param(p, "type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Store.AuthRequest approved(Store store, String uid, int type) {
        Store.AuthRequest request = store.authRequest(uid, type);
        return request != null && Store.AuthRequest.APPROVED.equals(request.state) ? request : null;
    }

    /** Whether the user is verified as type: data (a list) only when verified. */
    static JSONObject clickSupply(Map<String, String> p, Store store) {
        Store.AuthRequest request = approved(store, param(p, "user_id"), type(p));
        if (request == null) return ok("未认证");
        JSONObject answer = ok("已认证");
        JSONArray data = new JSONArray();
        data.add(request.json());
        answer.put("data", data);
        return answer;
    }

    /** The user's request of this kind while it is under review. */
    static JSONObject underReview(Map<String, String> p, Store store, int type) {
        Store.AuthRequest request = store.authRequest(param(p, "user_id"), type);
        if (request == null || !Store.AuthRequest.UNDER_REVIEW.equals(request.state)) return fail("暂无审核中的申请");
        JSONObject answer = ok("审核中");
        answer.put("data", request.json());
        return answer;
    }

    /** The verified user's details of this kind. */
    static JSONObject identity(Map<String, String> p, Store store, int type) {
        Store.AuthRequest request = approved(store, param(p, "user_id"), type);
        if (request == null) return fail("未认证");
        JSONObject answer = ok("获取成功");
        answer.put("data", request.json());
        return answer;
    }

    /** Keeps a new request unless one is under review or approved. */
    private static JSONObject apply(Map<String, String> p, Store store, int type, String[] keys, JSONArray pics) {
        String uid = param(p, "user_id");
        if (store.userRecord(uid) == null) return fail("用户不存在");
        Store.AuthRequest earlier = store.authRequest(uid, type);
        if (earlier != null && Store.AuthRequest.UNDER_REVIEW.equals(earlier.state)) return fail("申请审核中，请耐心等待");
        if (earlier != null && Store.AuthRequest.APPROVED.equals(earlier.state)) return fail("您已通过认证");
        JSONObject fields = new JSONObject(true);
        for (String key : keys) {
            String value = param(p, key);
            if (value.isEmpty()) return fail("请完整填写资料");
            fields.put(key, value);
        }
        if (pics != null) {
            if (pics.isEmpty()) return fail("请上传至少一张图片");
            fields.put("pics", pics);
        }
        store.putAuthRequest(uid, new Store.AuthRequest(type, fields));
        return ok("提交成功，请等待审核");
    }

    /** image0, image1, ... hold the URLs of the uploaded photos. */
    static JSONObject addCompany(Map<String, String> p, Store store) {
        JSONArray pics = new JSONArray();
        for (int i = 0; p.containsKey("image" + i); i++) pics.add(p.get("image" + i));
        return apply(p, store, 2, COMPANY_FIELDS, pics);
    }

    static JSONObject addPerson(Map<String, String> p, Store store) {
        return apply(p, store, 1, PERSON_FIELDS, null);
    }
}
