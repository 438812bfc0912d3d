// Stand-in for the app's API server (see README.md, "The API server stand-in"): applying to job ads
// with a CV, and the poster's received and collected CVs.
//
// Answers and the beans they are shaped for (a CV's keys: Store.postJson):
//   Index/jobLists    BaseEntity<AcceptOfferEntity>: data (the asking user's CVs, newest first; empty
//                     when none)
//   Index/apply       BaseEntity (status, info)
//   User/employData   BaseSingleEntity<ReceiveEntity>: data {receive, collcet} (the app's key)
//   User/receiveJob   BaseEntity<AcceptOfferEntity>: data, paged: the CVs sent to the job ad, each under
//                     the application's id (Index/jobDetail takes it for the CV, User/delApply deletes
//                     it), createtime the application's
//   User/collectJob   BaseEntity<AcceptOfferEntity>: data, paged: the CVs the job ad's poster collected
//   User/delApply     BaseEntity
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class RecruitApi {

    private RecruitApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("Index/jobLists", RecruitApi::jobLists);
        routes.put("Index/apply", RecruitApi::apply);
        routes.put("User/employData", RecruitApi::employData);
        routes.put("User/receiveJob", RecruitApi::receiveJob);
        routes.put("User/collectJob", RecruitApi::collectJob);
        routes.put("User/delApply", RecruitApi::delApply);
    }

    static JSONObject jobLists(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        JSONArray data = new JSONArray();
        for (Store.Post post : store.postsOf(user.uid)) {
            if (post.kind == Store.JOB) data.add(store.postJson(post, user.uid));
        }
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    /** Sends the user's CV job_id to the job ad employ_id, once per CV and ad. */
    static JSONObject apply(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("请先登录");
        Store.Post cv = store.post(param(p, "job_id"), Store.JOB);
        if (cv == null || !cv.uid.equals(user.uid)) return fail("请选择您的简历");
        Store.Post employ = store.post(param(p, "employ_id"), Store.EMPLOY);
        if (employ == null) return fail("职位不存在");
        if (employ.uid.equals(user.uid)) return fail("不能申请自己发布的职位");
        for (Store.Application application : store.applicationsTo(employ.id)) {
            if (application.jobId.equals(cv.id)) return fail("您已经用该简历申请过这个职位了");
        }
        store.apply(user.uid, cv.id, employ.id);
        store.applied(employ, cv, user);
        return ok("申请成功");
    }

    /** The job ad of employ_id, when the user posted it; else null. */
    private static Store.Post ownEmploy(Map<String, String> p, Store store, String uid) {
        Store.Post employ = store.post(param(p, "employ_id"), Store.EMPLOY);
        return employ == null || !employ.uid.equals(uid) ? null : employ;
    }

    private static List<JSONObject> received(Store store, Store.Post employ) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Application application : store.applicationsTo(employ.id)) {
            Store.Post cv = store.post(application.jobId);
            if (application.hiddenByEmployer || cv == null) continue;
            JSONObject item = store.postJson(cv, employ.uid);
            item.put("id", application.id);
            item.put("createtime", application.createtime);
            items.add(item);
        }
        return items;
    }

    private static List<JSONObject> collected(Store store, Store.Post employ) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Store.Collect collect : store.collectsOf(employ.uid)) {
            Store.Post cv = collect.type == Store.JOB ? store.post(collect.artId) : null;
            if (cv != null) items.add(store.postJson(cv, employ.uid));
        }
        return items;
    }

    static JSONObject employData(Map<String, String> p, Store store) {
        Store.Post employ = ownEmploy(p, store, param(p, "user_id"));
        if (employ == null) return fail("职位不存在");
        JSONObject data = new JSONObject(true);
        data.put("receive", String.valueOf(received(store, employ).size()));
        data.put("collcet", String.valueOf(collected(store, employ).size()));
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    static JSONObject receiveJob(Map<String, String> p, Store store) {
        Store.Post employ = store.post(param(p, "employ_id"), Store.EMPLOY);
        if (employ == null) return fail("职位不存在");
        return ContentApi.pageAnswer(p, received(store, employ));
    }

    static JSONObject collectJob(Map<String, String> p, Store store) {
        Store.Post employ = store.post(param(p, "employ_id"), Store.EMPLOY);
        if (employ == null) return fail("职位不存在");
        return ContentApi.pageAnswer(p, collected(store, employ));
    }

    /** type 1: the applicant withdraws the application; type 2: the job ad's poster removes it from their list. */
    static JSONObject delApply(Map<String, String> p, Store store) {
        Store.Application application = store.application(param(p, "apply_id"));
        if (application == null) return fail("申请不存在");
        String type = param(p, "type");
        if ("1".equals(type)) {
            store.removeApplication(application.id);
        } else if ("2".equals(type)) {
            application.hiddenByEmployer = true;
        } else {
            return fail("删除失败");
        }
        return ok("删除成功");
    }
}
