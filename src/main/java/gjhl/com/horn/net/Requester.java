/*
 * Builds the parameter maps for the app's server calls and sends them as NoHttp string requests.
 * Each public builder returns a new IdentityHashMap of field name to value. Int and long arguments
 * are turned into text with String.valueOf, and paged calls add the fixed page size. A caller
 * passes such a map, with an optional map of field name to file path, to requesterServer (POST to
 * a URL prefixed with HornConstant.DOMAIN) or to methodGetRequester (GET to the URL as given).
 * Both first stamp the request with a signal, a timestamp and an expiry, then queue it on
 * CallServer's shared queue under the caller's what code.
 */
package gjhl.com.horn.net;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;

import java.io.File;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state except the last request it built, so one instance can build maps for any
 * endpoint. Keys in the returned IdentityHashMaps are compared by reference, not by equals. Every
 * key here is a string literal, and Java interns literals, so putting the same literal twice in
 * one map would replace the first value.
 */
public class Requester {

    /**
     * Replaced by every call to requesterServer or methodGetRequester, so it refers only to the
     * request built most recently. It is null until the first send or setRequest.
     */
    private Request<String> mRequest;

    /**
     * One-entry map for calls that only identify the user; a null user_id is stored as a null
     * value, not rejected.
     */
    public IdentityHashMap<String, Object> addUserId(String user_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        return identityHashMap;
    }

    /**
     * Paged variant: page is the caller's page number as text, and num is always
     * HornConstant.PAGE_SIZE, so every paged call in this class asks for the same page length.
     */
    public IdentityHashMap<String, Object> addUserIdAndPage(String user_id, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Single "id" entry for calls that address one record by its key.
     */
    public IdentityHashMap<String, Object> addId(String id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("id", id);
        return identityHashMap;
    }

    /**
     * Record id plus the acting user, sent as two separate fields.
     */
    public IdentityHashMap<String, Object> addIdAndUserId(String id, String user_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("id", id);
        identityHashMap.put("user_id", user_id);
        return identityHashMap;
    }

    /**
     * The id argument is sent under the key "info_id", not "id", and type is sent as text; for
     * example, type 1 becomes "1".
     */
    public IdentityHashMap<String, Object> parise(String id, String user_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("info_id", id);
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * The value is a path string under the key "image". If this map is passed as fileMaps,
     * requesterServer reads the value as a file path.
     */
    public IdentityHashMap<String, Object> getFileSingle(String photo) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("image", photo);
        return identityHashMap;
    }

    /**
     * Numbers keys from zero in list order; for example, ["a.jpg","b.jpg"] gives image0=a.jpg and
     * image1=b.jpg. An empty list gives an empty map, and a null list throws NullPointerException
     * at size().
     */
    public IdentityHashMap<String, Object> getFileList(List<String> photoLists) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        // Each "image" + i key is built at run time, so it is a distinct String object; the index
        // suffix already keeps the keys distinct.
        for (int i = 0; i < photoLists.size(); i++) {
            identityHashMap.put("image" + i, photoLists.get(i));
        }
        return identityHashMap;
    }


    /**
     * Only the phone number is sent for this request.
     */
    public IdentityHashMap<String, Object> yzm(String phone) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone", phone);
        return identityHashMap;
    }

    /**
     * Full registration form. Compared with the four-argument overload below, it also carries
     * password and nickname.
     */
    public IdentityHashMap<String, Object> register(String phone, String password, String nickname, String mobile_code, String category, String device_token) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone", phone);
        identityHashMap.put("mobile_code", mobile_code);
        identityHashMap.put("category", category);
        identityHashMap.put("password", password);
        identityHashMap.put("nickname", nickname);
        identityHashMap.put("device_token", device_token);
        return identityHashMap;
    }

    /**
     * Shorter registration overload: the same phone, code, category and device token, without
     * password or nickname.
     */
    public IdentityHashMap<String, Object> register(String phone,String mobile_code, String category, String device_token) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone", phone);
        identityHashMap.put("mobile_code", mobile_code);
        identityHashMap.put("category", category);
        identityHashMap.put("device_token", device_token);
        return identityHashMap;
    }

    /**
     * Pairs the phone number with the new password value.
     */
    public IdentityHashMap<String, Object> setPassword(String phone, String password) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone", phone);
        identityHashMap.put("password", password);
        return identityHashMap;
    }
    /**
     * Login sends the same category and device_token fields as registration, together with phone
     * and password.
     */
    public IdentityHashMap<String, Object> login(String phone, String password, String category, String device_token) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone", phone);
        identityHashMap.put("password", password);
        identityHashMap.put("category", category);
        identityHashMap.put("device_token", device_token);
        return identityHashMap;
    }
    /**
     * Single "position" entry; the value is passed through as given.
     */
    public IdentityHashMap<String, Object> editPosition(String position) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("position", position);
        return identityHashMap;
    }

    /**
     * List query by category, type and location, paged with the fixed PAGE_SIZE in num.
     */
    public IdentityHashMap<String, Object> index(String category_id, String type, String location, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("category_id", category_id);
        identityHashMap.put("type", type);
        identityHashMap.put("location", location);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Same fields as the four-argument index, plus "id" set to lastId, so the server also receives
     * the id of the last item the caller holds.
     */
    public IdentityHashMap<String, Object> index(String category_id, String type, String location, int page,String lastId) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("category_id", category_id);
        identityHashMap.put("type", type);
        identityHashMap.put("location", location);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        identityHashMap.put("id",lastId);
        return identityHashMap;
    }

    /**
     * Posting form for an employ entry: seventeen string fields, each put under its own snake_case
     * key with no conversion. Argument order matters, because every parameter is a String and a
     * swap would still compile.
     */
    public IdentityHashMap<String, Object> addEmploy(String user_id, String title, String salary, String province_id,
                                                     String city_id, String area_id, String address, String position,
                                                     String years, String describe, String linkman, String linkphone,
                                                     String education, String company, String number, String type,
                                                     String category_id) {
        // The put order follows the parameter order; an IdentityHashMap does not promise to
        // iterate in that order when the request copies it.
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        identityHashMap.put("salary", salary);
        identityHashMap.put("province_id", province_id);
        identityHashMap.put("city_id", city_id);
        identityHashMap.put("area_id", area_id);
        identityHashMap.put("address", address);
        identityHashMap.put("position", position);
        identityHashMap.put("years", years);
        identityHashMap.put("describe", describe);
        identityHashMap.put("linkman", linkman);
        identityHashMap.put("linkphone", linkphone);
        identityHashMap.put("education", education);
        identityHashMap.put("company", company);
        identityHashMap.put("number", number);
        identityHashMap.put("type", type);
        identityHashMap.put("category_id", category_id);
        return identityHashMap;
    }

    /**
     * Posting form for a job entry: fifteen string fields put as given. Sex, birth and salary are
     * passed as text, so any formatting is the caller's job.
     */
    public IdentityHashMap<String, Object> addJob(String user_id, String name, String sex, String birth, String salary,
                                                  String province_id, String city_id, String area_id, String position,
                                                  String years, String phone, String education, String evaluate,
                                                  String type, String category_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("name", name);
        identityHashMap.put("sex", sex);
        identityHashMap.put("birth", birth);
        identityHashMap.put("salary", salary);
        identityHashMap.put("province_id", province_id);
        identityHashMap.put("city_id", city_id);
        identityHashMap.put("area_id", area_id);
        identityHashMap.put("position", position);
        identityHashMap.put("years", years);
        identityHashMap.put("phone", phone);
        identityHashMap.put("education", education);
        identityHashMap.put("evaluate", evaluate);
        identityHashMap.put("type", type);
        identityHashMap.put("category_id", category_id);
        return identityHashMap;
    }

    /**
     * Posting form for a trade entry with region ids, category, description and contact details;
     * all ten values are passed through unchanged.
     */
    public IdentityHashMap<String, Object> addTrade(String user_id, String title, String province_id,
                                                    String city_id, String area_id, String category_id,
                                                    String describe, String linkman, String linkphone,
                                                    String type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        identityHashMap.put("province_id", province_id);
        identityHashMap.put("city_id", city_id);
        identityHashMap.put("area_id", area_id);
        identityHashMap.put("category_id", category_id);
        identityHashMap.put("describe", describe);
        identityHashMap.put("linkman", linkman);
        identityHashMap.put("linkphone", linkphone);
        identityHashMap.put("type", type);
        return identityHashMap;
    }

    /**
     * Four-argument addAnswer: a new item with a title, category and description. The
     * three-argument overload below sends question_id and content instead, and Java picks between
     * them by argument count.
     */
    public IdentityHashMap<String, Object> addAnswer(String user_id, String title, String category_id,
                                                     String describe) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        identityHashMap.put("category_id", category_id);
        identityHashMap.put("describe", describe);
        return identityHashMap;
    }

    /**
     * The describe argument is sent under the key "content", not "describe", and info_type is
     * turned into text.
     */
    public IdentityHashMap<String, Object> addConsult(String user_id, String title, String category_id, String describe,
                                                      int info_type,String source) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        identityHashMap.put("category_id", category_id);
        identityHashMap.put("content", describe);
        identityHashMap.put("info_type", String.valueOf(info_type));
        identityHashMap.put("source",source);
        return identityHashMap;
    }

    /**
     * Search by type and title; paging fields are not included.
     */
    public IdentityHashMap<String, Object> search(String type, String title) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("type", type);
        identityHashMap.put("title", title);
        return identityHashMap;
    }

    /**
     * Marks art_id as collected for the user; the int type is turned into text.
     */
    public IdentityHashMap<String, Object> addCollect(String user_id, String art_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("art_id", art_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Paged list for one question_id, which also carries user_id.
     */
    public IdentityHashMap<String, Object> answerList(String question_id, String user_id, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("question_id", question_id);
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Three-argument addAnswer: a reply to question_id. Note the parameter order (user_id,
     * question_id, content), which differs from the order of the puts.
     */
    public IdentityHashMap<String, Object> addAnswer(String user_id, String question_id, String content) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("question_id", question_id);
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("content", content);
        return identityHashMap;
    }

    /**
     * Paged list keyed by art_id. Here type is already a String, unlike addCollect, where it is an
     * int.
     */
    public IdentityHashMap<String, Object> getCommentList(String art_id, String type, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("art_id", art_id);
        identityHashMap.put("type", type);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Sends the user's nickname and face (profile image value) together with user_id.
     */
    public IdentityHashMap<String, Object> updateToken(String user_id, String nickname, String face) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("nickname", nickname);
        identityHashMap.put("face", face);
        return identityHashMap;
    }

    /**
     * New comment on art_id. pid is passed as given, and type is turned into text.
     */
    public IdentityHashMap<String, Object> addCommit(String user_id, String art_id, String title, String pid, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("art_id", art_id);
        identityHashMap.put("title", title);
        identityHashMap.put("pid", pid);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * User id plus an int type turned into text; permission, authInfo and clickApply all build the
     * same two keys.
     */
    public IdentityHashMap<String, Object> permission(String user_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Links user_id, job_id and employ_id in one map.
     */
    public IdentityHashMap<String, Object> applyJob(String user_id, String job_id, String employ_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("job_id", job_id);
        identityHashMap.put("employ_id", employ_id);
        return identityHashMap;
    }

    /**
     * follow and friendInfo build identical user_id and friend_id maps and differ only in the
     * endpoint they are sent to.
     */
    public IdentityHashMap<String, Object> follow(String user_id, String friend_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("friend_id", friend_id);
        return identityHashMap;
    }

    public IdentityHashMap<String, Object> friendInfo(String user_id, String friend_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("friend_id", friend_id);
        return identityHashMap;
    }

    /**
     * Only friend_id is sent; there is no user_id and no paging.
     */
    public IdentityHashMap<String, Object> friendArts(String friend_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("friend_id", friend_id);
        return identityHashMap;
    }

    /**
     * Edits profile fields; type is turned into text and tells the server which edit this is.
     */
    public IdentityHashMap<String, Object> modifyUserInfo(String user_id, String nickname, String sign, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("nickname", nickname);
        identityHashMap.put("sign", sign);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Personal verification fields; type is turned into text.
     */
    public IdentityHashMap<String, Object> addPersonalAuth(String user_id, String person_truename, String sex,
                                                           String person_card, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("person_truename", person_truename);
        identityHashMap.put("sex", sex);
        identityHashMap.put("person_card", person_card);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Company verification fields; licence is passed as a plain string value here, not as a file
     * entry.
     */
    public IdentityHashMap<String, Object> addCompanyAuth(String user_id, String company, String address,
                                                          String company_truename, String company_card, String licence,
                                                          int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("company", company);
        identityHashMap.put("address", address);
        identityHashMap.put("company_truename", company_truename);
        identityHashMap.put("company_card", company_card);
        identityHashMap.put("licence", licence);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Same key layout as permission: user_id and type as text.
     */
    public IdentityHashMap<String, Object> authInfo(String user_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Title search limited to one user's items.
     */
    public IdentityHashMap<String, Object> myPublishSearch(String user_id, String title) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        return identityHashMap;
    }

    /**
     * Pairs user_id with employ_id.
     */
    public IdentityHashMap<String, Object> employData(String user_id, String employ_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("employ_id", employ_id);
        return identityHashMap;
    }

    /**
     * Paged list keyed by employ_id rather than by user_id, with num fixed to PAGE_SIZE.
     */
    public IdentityHashMap<String, Object> addUserEmployIdAndPage(String employ_id, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("employ_id", employ_id);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Deletes by id; the int type is turned into text.
     */
    public IdentityHashMap<String, Object> deleteArticle(String id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("id", id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Deletes by apply_id; the int type is turned into text.
     */
    public IdentityHashMap<String, Object> deleteApply(String apply_id,int type){
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("apply_id", apply_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }
    /**
     * Same keys as addCollect (user_id, art_id, type as text); only the endpoint differs.
     */
    public IdentityHashMap<String, Object> cancelCollect(String user_id, String art_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("art_id", art_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Feedback text with contact details for the user.
     */
    public IdentityHashMap<String, Object> feedBack(String user_id, String contact, String content) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("contact", contact);
        identityHashMap.put("content", content);
        return identityHashMap;
    }

    /**
     * Like feedBack, plus the art_id the report refers to.
     */
    public IdentityHashMap<String, Object> resport(String user_id, String art_id, String contact, String content) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("art_id", art_id);
        identityHashMap.put("contact", contact);
        identityHashMap.put("content", content);
        return identityHashMap;
    }

    /**
     * Old and new password values are sent side by side under oldpass and newpass.
     */
    public IdentityHashMap<String, Object> editPassword(String user_id, String oldpass, String newpass) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("oldpass", oldpass);
        identityHashMap.put("newpass", newpass);
        return identityHashMap;
    }

    /**
     * Collection search by title, paged with the fixed PAGE_SIZE.
     */
    public IdentityHashMap<String, Object> searchCollect(String user_id, String title, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("title", title);
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }

    /**
     * Paged list where type is turned into text; for example, type 2 and page 3 send type="2",
     * page="3" and num=PAGE_SIZE.
     */
    public IdentityHashMap<String, Object> followList(String user_id, int type, int page) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("type", String.valueOf(type));
        identityHashMap.put("page", String.valueOf(page));
        identityHashMap.put("num", String.valueOf(HornConstant.PAGE_SIZE));
        return identityHashMap;
    }
    /**
     * Searches by nickname within one user's scope.
     */
    public IdentityHashMap<String, Object> searchAttention(String user_id, String nickname) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("nickname",nickname);
        return identityHashMap;
    }

    /**
     * Same keys as follow: user_id and friend_id.
     */
    public IdentityHashMap<String, Object> cancelAttention(String user_id, String friend_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("friend_id",friend_id);
        return identityHashMap;
    }

    /**
     * Both type and status are ints turned into text; for example, status 0 is sent as "0".
     */
    public IdentityHashMap<String, Object> pushChange(String user_id, int type, int status) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("type", String.valueOf(type));
        identityHashMap.put("status", String.valueOf(status));
        return identityHashMap;
    }

    /**
     * Third-party login profile. weibo_unionid has its own key separate from unionid, and type,
     * turned into text, is put last.
     */
    public IdentityHashMap<String, Object> thirdLogin(String nickname, String sex, String face, String openid, String unionid, String device_token,int type,String weibo_unionid) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("nickname", nickname);
        identityHashMap.put("sex", sex);
        identityHashMap.put("face",face);
        identityHashMap.put("openid",openid);
        identityHashMap.put("unionid",unionid);
        identityHashMap.put("device_token",device_token);
        identityHashMap.put("weibo_unionid",weibo_unionid);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * The first two arguments are ints and the third is a String id. Both ints are turned into
     * text under art_type and type.
     */
    public IdentityHashMap<String, Object> checkArt(int art_type, int type, String art_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("art_type",String.valueOf(art_type));
        identityHashMap.put("type",String.valueOf(type));
        identityHashMap.put("art_id",art_id);
        return identityHashMap;
    }

    /**
     * Phone, verification code and user id for binding a number.
     */
    public IdentityHashMap<String, Object> bindPhone(String user_id, String phone, String mobile_code) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("phone",phone);
        identityHashMap.put("mobile_code",mobile_code);
        return identityHashMap;
    }

    /**
     * Payment parameters. money and number are sent as the caller's strings, with no number
     * formatting here.
     */
    public IdentityHashMap<String, Object> weixinpayParams(String money, String spbill_create_ip, String number, String user_id) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("money", money);
        identityHashMap.put("spbill_create_ip", spbill_create_ip);
        identityHashMap.put("number", number);
        identityHashMap.put("user_id", user_id);
        return identityHashMap;
    }

    /**
     * Same user_id, money and number as weixinpayParams, without spbill_create_ip.
     */
    public IdentityHashMap<String, Object> alipayParams(String user_id,String money,String number) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("money",money);
        identityHashMap.put("number", number);
        return identityHashMap;
    }

    /**
     * Adds order_num to the user_id, money and number fields.
     */
    public IdentityHashMap<String, Object> queryOrder(String user_id, String order_num, String money, String number) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id", user_id);
        identityHashMap.put("order_num", order_num);
        identityHashMap.put("money", money);
        identityHashMap.put("number", number);
        return identityHashMap;
    }

    /**
     * Carries both the current phone with its code and the new_phone value.
     */
    public IdentityHashMap<String, Object> changeBindPhone(String phone, String mobile_code, String user_id, String new_phone) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("phone",phone);
        identityHashMap.put("mobile_code",mobile_code);
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("new_phone",new_phone);
        return identityHashMap;
    }

    /**
     * User id plus type as text, the same layout as permission.
     */
    public IdentityHashMap<String, Object> clickApply(String user_id, int type) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("user_id",user_id);
        identityHashMap.put("type", String.valueOf(type));
        return identityHashMap;
    }

    /**
     * Only the access_token is sent.
     */
    public IdentityHashMap<String, Object> getUid(String access_token) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("access_token",access_token);
        return identityHashMap;
    }

    /**
     * The long uid is turned into decimal text; for example, 123456789012 becomes "123456789012".
     */
    public IdentityHashMap<String, Object> getInfo(String access_token,long uid) {
        IdentityHashMap<String, Object> identityHashMap = new IdentityHashMap<String, Object>();
        identityHashMap.put("access_token",access_token);
        identityHashMap.put("uid",String.valueOf(uid));
        return identityHashMap;
    }

    // Adds the signature, the current timestamp and an expiry two minutes later
    private void addParameter(Request mRequest){
        // One Calendar instance gives both times. It is read once for the start, then moved
        // forward by 1000 * 120 ms = 120000 ms, so a start of 1,000,000 ms gives an end of
        // 1,120,000 ms.
        Calendar rightNow=Calendar.getInstance();
        long nowTimeTemp = rightNow.getTimeInMillis();
        rightNow.add(Calendar.MILLISECOND,1000 * 120);
        long overTimeTemp = rightNow.getTimeInMillis();
        // The signal comes from the same nowTimeTemp that is sent as timestamp, so the two always
        // describe the same moment. These three fields are added before the caller's map.
        mRequest.add("signal", HornUtil.getSignal(nowTimeTemp));
        mRequest.add("timestamp",nowTimeTemp);
        mRequest.add("overTimeIvalStr",overTimeTemp);
    }

    /**
     * 网络请求
     */
    public void requesterServer(String url, HttpListener<String> callback, int what, IdentityHashMap<String, Object> maps) {
        // Shortcut for calls without uploads: fileMaps is null, so the file loop is skipped.
        requesterServer(url, callback, what, maps, null);
    }

    public void requesterServer(String url, HttpListener<String> callback, int what, IdentityHashMap<String, Object> maps, IdentityHashMap<String, Object> fileMaps) {
        // The URL is appended to HornConstant.DOMAIN, so the caller passes a path. Each call
        // builds a new request and overwrites mRequest.
        mRequest = NoHttp.createStringRequest(HornConstant.DOMAIN + url, RequestMethod.POST);
        // Runs before the caller's fields, so every POST carries signal, timestamp and
        // overTimeIvalStr even when maps is null.
        addParameter(mRequest);
        // A null map is skipped; the request then has only the three stamped fields.
        if (maps != null) {
            mRequest.add(maps);
        }
        if (fileMaps != null) {
            // Each value is turned into text with String.valueOf and read as a file path. For
            // example, image0 -> "/sdcard/a.jpg" becomes a FileBinary part named image0.
            for (Map.Entry<String, Object> entry : fileMaps.entrySet()) {
                File file = new File(String.valueOf(entry.getValue()));
                BasicBinary binary = new FileBinary(file);
                mRequest.add(entry.getKey(), binary);
            }
        }
        // Queues the request on the shared CallServer instance. The what code is passed back with
        // the result so the callback can tell requests apart.
        CallServer.getRequestInstance().add(what, mRequest, callback);
    }

    /**
     * get请求方式
     */
    public void methodGetRequester(String url, HttpListener<String> callback, int what, IdentityHashMap<String, Object> maps, IdentityHashMap<String, Object> fileMaps) {
        // Unlike requesterServer, the URL is used as given, with no DOMAIN prefix, so the caller
        // must pass a full address.
        mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        // The same signal, timestamp and expiry stamp as for POST, added before the caller's
        // fields.
        addParameter(mRequest);
        if (maps != null) {
            mRequest.add(maps);
        }
        // The file loop is the same as in requesterServer: each value becomes a path, then a
        // FileBinary under the same key.
        if (fileMaps != null) {
            for (Map.Entry<String, Object> entry : fileMaps.entrySet()) {
                File file = new File(String.valueOf(entry.getValue()));
                BasicBinary binary = new FileBinary(file);
                mRequest.add(entry.getKey(), binary);
            }
        }
        // Queued the same way as POST, under the caller's what code.
        CallServer.getRequestInstance().add(what, mRequest, callback);
    }

    /**
     * 获取当前请求
     */
    public Request<String> getRequest() {
        // Returns the request built by the most recent send on this instance, or the one given to
        // setRequest, or null before either.
        return mRequest;
    }

    /**
     * 设置请求
     */
    public void setRequest(Request<String> mRequest) {
        // Replaces the stored request. The next requesterServer or methodGetRequester call
        // overwrites it again.
        this.mRequest = mRequest;
    }
}
