// Stand-in for the app's API server (see README.md, "The API server stand-in"): everything it keeps,
// in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Users, SMS codes and verified phones. Every method locks the store; routes run under the same lock. */
public class Store {

    /** A user account. password is null until one is set; it never goes into the JSON view. */
    public static class User {
        public final String uid;
        public String nickname = "";
        public String face = "";
        public String token = "";
        public String mobile = "";
        public String sign = "";
        public String sex = "";
        /** "1" not verified, "2" verified; decideAuth keeps it in step with levelOf. */
        public String level = "1";
        public String money = "0.00";
        public String fans = "0";
        public String address = "";
        public String company = "";
        public String password;
        public String category = "";
        public String deviceToken = "";

        User(String uid) {
            this.uid = uid;
        }

        /** Makes the user's IM token (stand-in for the IM service's token). */
        void makeImToken() {
            token = "rong:" + uid;
        }

        /** The user as the app's user_info reads it. */
        public JSONObject json() {
            JSONObject json = new JSONObject(true);
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("face", face);
            json.put("token", token);
            json.put("mobile", mobile);
            json.put("sign", sign);
            json.put("sex", sex);
            json.put("level", level);
            json.put("money", money);
            json.put("fans", fans);
            json.put("address", address);
            json.put("company", company);
            json.put("is_attention", "0");
            return json;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> snsUsers = new HashMap<String, String>(); // "type:id" -> uid
    private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code
    private final Set<String> verified = new HashSet<String>();
    private final Random random = new SecureRandom();
    private int nextUid = 1;

    /** Makes a new 6-digit code for the phone, replacing any earlier one. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last code made for the phone and not yet used, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    public synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    public synchronized void setVerified(String phone, boolean isVerified) {
        if (isVerified) verified.add(phone);
        else verified.remove(phone);
    }

    public synchronized boolean isVerified(String phone) {
        return verified.contains(phone);
    }

    /**
     * Creates a user with the next id ("1", "2", ...) and its IM token, as User/update_rongyun_token
     * makes one. A user whose token is cleared ("") stands for one whose token the IM no longer
     * accepts: sign-in hands the empty token on, the IM stand-in refuses it and the app asks
     * User/update_rongyun_token for a new one.
     */
    public synchronized User newUser() {
        User user = new User(String.valueOf(nextUid++));
        user.makeImToken();
        users.put(user.uid, user);
        return user;
    }

    public synchronized User userRecord(String uid) {
        return users.get(uid);
    }

    public synchronized User userRecordByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User user : users.values()) {
            if (phone.equals(user.mobile)) return user;
        }
        return null;
    }

    /** The user signed in by a social account ("type:id"), or null. */
    public synchronized User userRecordBySns(String key) {
        String uid = snsUsers.get(key);
        return uid == null ? null : users.get(uid);
    }

    public synchronized void linkSns(String key, User user) {
        snsUsers.put(key, user.uid);
    }

    /** The JSON view of the user with this id, or null. */
    public synchronized JSONObject user(String uid) {
        User user = userRecord(uid);
        return user == null ? null : user.json();
    }

    /** The JSON view of the user with this mobile, or null. */
    public synchronized JSONObject findUserByPhone(String phone) {
        User user = userRecordByPhone(phone);
        return user == null ? null : user.json();
    }

    // ---- verification: company and personal requests, decided by an admin ----

    /** A verification request as the app sent it; only an admin (here: a test) changes its state. */
    public static class AuthRequest {
        public static final String UNDER_REVIEW = "0", APPROVED = "1", REJECTED = "2";
        /** 1 personal, 2 company. */
        public final int type;
        public String state = UNDER_REVIEW;
        /** The request's fields under the app's keys; a company's photo URLs under pics. */
        public final JSONObject fields;

        public AuthRequest(int type, JSONObject fields) {
            this.type = type;
            this.fields = fields;
        }

        /** The request as the app's CompanyAuthEntity / PersonalAuthEntity read it. */
        public JSONObject json() {
            JSONObject json = new JSONObject(true);
            json.put("type", type);
            json.putAll(fields);
            return json;
        }
    }

    /** "uid:type" -> the user's latest request of that kind. */
    public final Map<String, AuthRequest> authRequests = new HashMap<String, AuthRequest>();

    /** The user's latest request of this kind (1 personal, 2 company), or null. */
    public synchronized AuthRequest authRequest(String uid, int type) {
        return authRequests.get(uid + ":" + type);
    }

    public synchronized void putAuthRequest(String uid, AuthRequest request) {
        authRequests.put(uid + ":" + request.type, request);
    }

    // ---- Data the server starts with (industry categories, the province/city/district tree, ...) ----

    /** The data file: the system property stubserver.data, default stubs/server/data.json (working directory). */
    private final JSONObject data = loadData(System.getProperty("stubserver.data", "stubs/server/data.json"));

    /** The data file's JSON, one key for each kind of data. */
    public synchronized JSONObject data() {
        return data;
    }

    private static JSONObject loadData(String path) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("server data file " + path, e);
        }
    }

    // ---- settings and account: push settings, feedback and reports ----

    /** uid -> push settings (system_message, friend_message, other_message: "1" on, "2" off). */
    public final Map<String, JSONObject> pushSettings = new HashMap<String, JSONObject>();
    /** User/feedback requests: user_id, contact, content. */
    public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    /** Index/report requests: user_id, art_id, contact, content. */
    public final List<JSONObject> reports = new ArrayList<JSONObject>();

    /** The user's push settings; all on until changed. */
    public synchronized JSONObject pushSettingsOf(String uid) {
        JSONObject settings = pushSettings.get(uid);
        if (settings == null) {
            settings = new JSONObject(true);
            settings.put("uid", uid);
            settings.put("system_message", "1");
            settings.put("friend_message", "1");
            settings.put("other_message", "1");
            pushSettings.put(uid, settings);
        }
        return settings;
    }

    // ---- wallet: recharge orders and balance records ----

    /** A recharge order: what was asked for; payments are a billing service, so none is ever paid here. */
    public static class Order {
        public final String orderNum;
        public final String uid;
        public final String money;
        public final String number;

        Order(String orderNum, String uid, String money, String number) {
            this.orderNum = orderNum;
            this.uid = uid;
            this.money = money;
            this.number = number;
        }
    }

    /** A line of a user's balance records: when, the coins and what for. */
    public static class MoneyRecord {
        public final String uid;
        public final String createtime;
        public final String number;
        public final String describe;

        MoneyRecord(String uid, String createtime, String number, String describe) {
            this.uid = uid;
            this.createtime = createtime;
            this.number = number;
            this.describe = describe;
        }
    }

    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<MoneyRecord> moneyRecords = new ArrayList<MoneyRecord>();
    private int nextOrder = 1;

    /** A new unpaid order of money yuan for number coins, also kept as a line of the user's records. */
    public synchronized Order newOrder(String uid, String money, String number, String way) {
        String orderNum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextOrder++);
        Order order = new Order(orderNum, uid, money, number);
        orders.put(orderNum, order);
        addMoneyRecord(uid, number, way + "充值" + money + "元（订单" + orderNum + "，未支付）");
        return order;
    }

    public synchronized Order order(String orderNum) {
        return orders.get(orderNum);
    }

    /** Adds a line to the user's balance records (a recharge order, or coins spent or earned). */
    public synchronized void addMoneyRecord(String uid, String number, String describe) {
        String createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        moneyRecords.add(new MoneyRecord(uid, createtime, number, describe));
    }

    /** The user's balance records, newest first. */
    public synchronized List<MoneyRecord> moneyRecords(String uid) {
        List<MoneyRecord> list = new ArrayList<MoneyRecord>();
        for (int i = moneyRecords.size() - 1; i >= 0; i--) {
            if (moneyRecords.get(i).uid.equals(uid)) list.add(moneyRecords.get(i));
        }
        return list;
    }

    // ---- posts: news, questions and their answers, job ads, CVs, buy and supply posts;
    // comments, praise, collects, follows and applications ----

    /** Kinds of post, as the app's collect and search types number them; 7 is an answer to a question. */
    public static final int NEWS = 1, QUESTION = 2, EMPLOY = 3, JOB = 4, BUY = 5, SUPPLY = 6, ANSWER = 7;

    /**
     * A post of any kind. fields holds what its author sent under the app's keys (title, content,
     * describe, images as "a,b", category_id as "1,3", province_id, city_id, area_id, address,
     * salary, position, ...; an answer's question_id and content). An official item has no author
     * (uid "").
     */
    public static class Post {
        public final String id;
        public final int kind;
        public final String uid;
        public final String createtime;
        public final JSONObject fields;
        public int view;

        Post(String id, int kind, String uid, String createtime, JSONObject fields) {
            this.id = id;
            this.kind = kind;
            this.uid = uid;
            this.createtime = createtime;
            this.fields = fields;
        }

        /** The field's value; "" when it is missing. */
        public String get(String key) {
            String value = fields.getString(key);
            return value == null ? "" : value;
        }

        /** Whether one of the post's comma-separated category ids is categoryId ("" matches all). */
        public boolean inCategory(String categoryId) {
            return categoryId.isEmpty() || ("," + get("category_id") + ",").contains("," + categoryId + ",");
        }
    }

    /** A comment on a news item (type 1) or an answer (type 2); pid is the comment it replies to, or "0". */
    public static class Comment {
        public final String id;
        public final String artId;
        public final int type;
        public final String uid;
        public final String title;
        public final String pid;
        public final String createtime;

        Comment(String id, String artId, int type, String uid, String title, String pid, String createtime) {
            this.id = id;
            this.artId = artId;
            this.type = type;
            this.uid = uid;
            this.title = title;
            this.pid = pid;
            this.createtime = createtime;
        }
    }

    /** A collect: type 1 news, 2 question, 3 job ad, 4 CV, 5 buy or supply post. */
    public static class Collect {
        public final String uid;
        public final int type;
        public final String artId;
        public final String createtime;

        Collect(String uid, int type, String artId, String createtime) {
            this.uid = uid;
            this.type = type;
            this.artId = artId;
            this.createtime = createtime;
        }
    }

    /** uid follows friendId. */
    public static class Follow {
        public final String uid;
        public final String friendId;
        public final String createtime;

        Follow(String uid, String friendId, String createtime) {
            this.uid = uid;
            this.friendId = friendId;
            this.createtime = createtime;
        }
    }

    /** A CV (jobId) sent by its owner (uid) to a job ad (employId); the poster may hide it from their list. */
    public static class Application {
        public final String id;
        public final String uid;
        public final String jobId;
        public final String employId;
        public final String createtime;
        public boolean hiddenByEmployer;

        Application(String id, String uid, String jobId, String employId, String createtime) {
            this.id = id;
            this.uid = uid;
            this.jobId = jobId;
            this.employId = employId;
            this.createtime = createtime;
        }
    }

    /** Posts, answers, applications and ads share one id sequence, so an id names one thing. */
    private int nextPostId = 1;
    private int nextCommentId = 1;
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    private final Map<String, Application> applications = new LinkedHashMap<String, Application>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Set<String> praises = new HashSet<String>(); // "uid:postId"
    private final List<Collect> collects = new ArrayList<Collect>();
    private final List<Follow> follows = new ArrayList<Follow>();
    /** Ads (id, title, pic, url), newest last. */
    public final List<JSONObject> ads = new ArrayList<JSONObject>();
    /** Publish/publish's type (1 job ad, 2 CV, 3 question, 4 buy, 5 supply, 6 news) -> its fee in coins. */
    public final Map<Integer, String> publishFees = new HashMap<Integer, String>();
    private Map<String, String> placeNames;

    {
        publishFees.put(1, "10");
        for (int type = 2; type <= 6; type++) publishFees.put(type, "0");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** Keeps a new post of this kind by authorUid ("" for an official item) and returns its id. */
    public synchronized String addPost(int kind, String authorUid, JSONObject fields) {
        String id = String.valueOf(nextPostId++);
        posts.put(id, new Post(id, kind, authorUid, now(), fields));
        return id;
    }

    public synchronized Post post(String id) {
        return posts.get(id);
    }

    /**
     * The post of this kind with this id, or null; for BUY either trade kind. The lists of
     * applications show an application under its own id: for JOB it stands for its CV, for EMPLOY
     * for its job ad.
     */
    public synchronized Post post(String id, int kind) {
        Application application = applications.get(id);
        if (application != null && (kind == JOB || kind == EMPLOY)) {
            id = kind == JOB ? application.jobId : application.employId;
        }
        Post post = posts.get(id);
        if (post == null) return null;
        boolean trade = kind == BUY && post.kind == SUPPLY;
        return post.kind == kind || trade ? post : null;
    }

    /** The posts of these kinds, newest first. */
    public synchronized List<Post> posts(int... kinds) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            for (int kind : kinds) {
                if (post.kind == kind) list.add(0, post);
            }
        }
        return list;
    }

    /** The user's posts (answers not included), newest first. */
    public synchronized List<Post> postsOf(String uid) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (post.uid.equals(uid) && post.kind != ANSWER) list.add(0, post);
        }
        return list;
    }

    /** The answers to a question, newest first. */
    public synchronized List<Post> answersTo(String questionId) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts(ANSWER)) {
            if (post.get("question_id").equals(questionId)) list.add(post);
        }
        return list;
    }

    /** Keeps an ad (shown in a news item's page) and returns its id. */
    public synchronized String addAd(String title, String pic, String url) {
        JSONObject ad = new JSONObject(true);
        ad.put("id", String.valueOf(nextPostId++));
        ad.put("title", title);
        ad.put("pic", pic);
        ad.put("url", url);
        ads.add(ad);
        return ad.getString("id");
    }

    /** The newest ad, or null. */
    public synchronized JSONObject latestAd() {
        return ads.isEmpty() ? null : ads.get(ads.size() - 1);
    }

    // comments

    /** Keeps a comment (pid "0" for none) and returns it. */
    public synchronized Comment addComment(String artId, int type, String uid, String title, String pid) {
        Comment comment = new Comment(String.valueOf(nextCommentId++), artId, type, uid, title, pid, now());
        comments.add(comment);
        return comment;
    }

    public synchronized Comment comment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) return comment;
        }
        return null;
    }

    /** The comments of this type on artId, newest first. */
    public synchronized List<Comment> comments(String artId, int type) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment comment : comments) {
            if (comment.artId.equals(artId) && comment.type == type) list.add(0, comment);
        }
        return list;
    }

    /** The comment as CommitEntity reads it; a reply also carries prev_name and its parent under commitEntity. */
    public synchronized JSONObject commentJson(Comment comment) {
        JSONObject json = new JSONObject(true);
        json.put("id", comment.id);
        json.put("art_id", comment.artId);
        json.put("type", String.valueOf(comment.type));
        putAuthor(json, comment.uid);
        json.put("title", comment.title);
        json.put("pid", comment.pid);
        json.put("createtime", comment.createtime);
        Comment parent = comment(comment.pid);
        if (parent != null) {
            User author = users.get(parent.uid);
            json.put("prev_name", author == null ? "" : author.nickname);
            JSONObject parentJson = new JSONObject(true);
            parentJson.put("id", parent.id);
            putAuthor(parentJson, parent.uid);
            parentJson.put("title", parent.title);
            parentJson.put("createtime", parent.createtime);
            json.put("commitEntity", parentJson);
        }
        return json;
    }

    // praise, collects, follows

    /** false when the user has praised the post already. */
    public synchronized boolean praise(String uid, String postId) {
        return praises.add(uid + ":" + postId);
    }

    public synchronized boolean isPraised(String uid, String postId) {
        return praises.contains(uid + ":" + postId);
    }

    public synchronized int praiseCount(String postId) {
        int count = 0;
        for (String praise : praises) {
            if (praise.endsWith(":" + postId)) count++;
        }
        return count;
    }

    /** false when the user has collected it already. */
    public synchronized boolean collect(String uid, int type, String artId) {
        if (isCollected(uid, type, artId)) return false;
        collects.add(new Collect(uid, type, artId, now()));
        return true;
    }

    /** false when the user has not collected it. */
    public synchronized boolean uncollect(String uid, int type, String artId) {
        for (int i = 0; i < collects.size(); i++) {
            Collect collect = collects.get(i);
            if (collect.uid.equals(uid) && collect.type == type && collect.artId.equals(artId)) {
                collects.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isCollected(String uid, int type, String artId) {
        for (Collect collect : collects) {
            if (collect.uid.equals(uid) && collect.type == type && collect.artId.equals(artId)) return true;
        }
        return false;
    }

    /** The user's collects, newest first. */
    public synchronized List<Collect> collectsOf(String uid) {
        List<Collect> list = new ArrayList<Collect>();
        for (Collect collect : collects) {
            if (collect.uid.equals(uid)) list.add(0, collect);
        }
        return list;
    }

    /** The collect type of a post's kind (1 news, 2 question, 3 job ad, 4 CV, 5 trade), or 0. */
    public static int collectType(int kind) {
        return kind == SUPPLY ? BUY : kind <= BUY ? kind : 0;
    }

    /** false when uid follows friendId already. */
    public synchronized boolean follow(String uid, String friendId) {
        if (isFollowing(uid, friendId)) return false;
        follows.add(new Follow(uid, friendId, now()));
        return true;
    }

    /** false when uid does not follow friendId. */
    public synchronized boolean unfollow(String uid, String friendId) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i).uid.equals(uid) && follows.get(i).friendId.equals(friendId)) {
                follows.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isFollowing(String uid, String friendId) {
        for (Follow follow : follows) {
            if (follow.uid.equals(uid) && follow.friendId.equals(friendId)) return true;
        }
        return false;
    }

    /** Who follows uid (its fans), newest first. */
    public synchronized List<Follow> followersOf(String uid) {
        List<Follow> list = new ArrayList<Follow>();
        for (Follow follow : follows) {
            if (follow.friendId.equals(uid)) list.add(0, follow);
        }
        return list;
    }

    /** Whom uid follows, newest first. */
    public synchronized List<Follow> followingOf(String uid) {
        List<Follow> list = new ArrayList<Follow>();
        for (Follow follow : follows) {
            if (follow.uid.equals(uid)) list.add(0, follow);
        }
        return list;
    }

    // applications

    /** Keeps the owner's CV (jobId) sent to a job ad (employId) and returns it. */
    public synchronized Application apply(String uid, String jobId, String employId) {
        Application application = new Application(String.valueOf(nextPostId++), uid, jobId, employId, now());
        applications.put(application.id, application);
        return application;
    }

    public synchronized Application application(String id) {
        return applications.get(id);
    }

    public synchronized void removeApplication(String id) {
        applications.remove(id);
    }

    /** The applications to a job ad, newest first, with those its poster hid. */
    public synchronized List<Application> applicationsTo(String employId) {
        List<Application> list = new ArrayList<Application>();
        for (Application application : applications.values()) {
            if (application.employId.equals(employId)) list.add(0, application);
        }
        return list;
    }

    /** The applications the user sent, newest first. */
    public synchronized List<Application> applicationsOf(String uid) {
        List<Application> list = new ArrayList<Application>();
        for (Application application : applications.values()) {
            if (application.uid.equals(uid)) list.add(0, application);
        }
        return list;
    }

    // what the app shows of a user and of a post

    /** The user's level as the app reads it: "1" not verified, "2" verified (personal or company). */
    public synchronized String levelOf(String uid) {
        for (int type = 1; type <= 2; type++) {
            AuthRequest request = authRequest(uid, type);
            if (request != null && AuthRequest.APPROVED.equals(request.state)) return "2";
        }
        return "1";
    }

    /** The name of a province, city or district id of the data file; "" when unknown. */
    public synchronized String placeName(String id) {
        if (placeNames == null) {
            placeNames = new HashMap<String, String>();
            for (Object province : data.getJSONArray("address")) {
                putPlace((JSONObject) province);
                for (Object city : ((JSONObject) province).getJSONArray("cities")) {
                    putPlace((JSONObject) city);
                    for (Object district : ((JSONObject) city).getJSONArray("districts")) putPlace((JSONObject) district);
                }
            }
        }
        String name = placeNames.get(id);
        return name == null ? "" : name;
    }

    private void putPlace(JSONObject place) {
        placeNames.put(place.getString("id"), place.getString("name"));
    }

    /** The post's place as shown: province, city (unless named alike) and district, then a job ad's street address. */
    public synchronized String addressOf(Post post) {
        String province = placeName(post.get("province_id"));
        String city = placeName(post.get("city_id"));
        String address = province + (city.equals(province) ? "" : city) + placeName(post.get("area_id"));
        if (post.kind == EMPLOY && !post.get("address").isEmpty()) {
            address = address.isEmpty() ? post.get("address") : address + " " + post.get("address");
        }
        return address;
    }

    /** The post's city name (for a feed's location filter); "" when it has none. */
    public synchronized String cityOf(Post post) {
        return placeName(post.get("city_id"));
    }

    private void putAuthor(JSONObject json, String uid) {
        User author = users.get(uid);
        json.put("user_id", uid);
        json.put("nickname", author == null ? "" : author.nickname);
        json.put("face", author == null ? "" : author.face);
    }

    /** A CV's birth as the app shows it, an age: a date or year of birth ("1990-05-01") gives the years since. */
    private static String age(String birth) {
        if (!birth.matches("\\d{4}([-./年].*)?")) return birth;
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ROOT).format(new Date()));
        return String.valueOf(year - Integer.parseInt(birth.substring(0, 4)));
    }

    /**
     * The post as the app's beans read it (ConsultEntity, AnswerEntity, RecruitEntity,
     * AcceptOfferEntity, BuySupplyEntity, SearchEntity), with the viewer's flags is_collect,
     * is_attention and is_praise ("0"/"1"; all "0" for no viewer). Common keys: id, user_id,
     * nickname, face, createtime, view, category_id, province_id, city_id, area_id, address, type,
     * search_type (1 news, 2 question, 3 job ad, 4 CV, 5 trade; none for an answer).
     */
    public synchronized JSONObject postJson(Post post, String viewerUid) {
        JSONObject json = new JSONObject(true);
        json.put("id", post.id);
        putAuthor(json, post.uid);
        json.put("createtime", post.createtime);
        json.put("view", String.valueOf(post.view));
        for (String key : new String[]{"category_id", "province_id", "city_id", "area_id"}) json.put(key, post.get(key));
        json.put("address", addressOf(post));
        switch (post.kind) {
            case NEWS:
                json.put("type", "1");
                for (String key : new String[]{"title", "content", "images", "video", "source", "info_type", "url"}) {
                    json.put(key, post.get(key));
                }
                json.put("pic", post.get("pic").isEmpty() ? post.get("images").split(",")[0] : post.get("pic"));
                json.put("comment_num", String.valueOf(comments(post.id, 1).size()));
                json.put("praise_num", String.valueOf(praiseCount(post.id)));
                break;
            case QUESTION:
                json.put("type", "2");
                json.put("question_id", post.id);
                for (String key : new String[]{"title", "describe", "images"}) json.put(key, post.get(key));
                json.put("num", String.valueOf(answersTo(post.id).size()));
                break;
            case ANSWER:
                Post question = posts.get(post.get("question_id"));
                json.put("question_id", post.get("question_id"));
                json.put("question_title", question == null ? "" : question.get("title"));
                json.put("title", question == null ? "" : question.get("title"));
                json.put("content", post.get("content"));
                json.put("comment_num", String.valueOf(comments(post.id, 2).size()));
                json.put("praise_num", String.valueOf(praiseCount(post.id)));
                break;
            case EMPLOY:
                json.put("type", post.get("type").isEmpty() ? "1" : post.get("type"));
                for (String key : new String[]{"title", "salary", "position", "years", "education", "number",
                        "describe", "linkman", "linkphone", "company"}) {
                    json.put(key, post.get(key));
                }
                json.put("apply", String.valueOf(applicationsTo(post.id).size()));
                break;
            case JOB:
                json.put("type", post.get("type").isEmpty() ? "1" : post.get("type"));
                for (String key : new String[]{"name", "sex", "salary", "position", "years", "phone", "education",
                        "evaluate"}) {
                    json.put(key, post.get(key));
                }
                json.put("birth", age(post.get("birth")));
                User author = users.get(post.uid);
                json.put("pic", !post.get("pic").isEmpty() || author == null ? post.get("pic") : author.face);
                break;
            default: // BUY, SUPPLY
                json.put("type", String.valueOf(post.kind - 4));
                for (String key : new String[]{"title", "describe", "images", "linkman", "linkphone"}) {
                    json.put(key, post.get(key));
                }
                json.put("pic", post.get("images").split(",")[0]);
                break;
        }
        if (post.kind != ANSWER) json.put("search_type", String.valueOf(collectType(post.kind)));
        boolean viewer = !viewerUid.isEmpty();
        json.put("is_collect", viewer && post.kind != ANSWER && isCollected(viewerUid, collectType(post.kind), post.id) ? "1" : "0");
        json.put("is_attention", viewer && isFollowing(viewerUid, post.uid) ? "1" : "0");
        json.put("is_praise", viewer && isPraised(viewerUid, post.id) ? "1" : "0");
        return json;
    }

    // ---- my lists, search, messages, publishing and the home feeds: system
    // messages made from what happens here, and the seed posts of the data file ----

    /**
     * A system message to uid. type, as SystemMessageActivity acts on it: 0 an answer to one's
     * question or a comment on one's answer (artId the question), 1 a comment on one's news item
     * (artId the item), 2 a verification decision (artId ""), 5 a CV sent to one's job ad (artId
     * the CV).
     */
    public static class Message {
        public final String id;
        public final String uid;
        public final int type;
        public final String artId;
        public final String title;
        public final String content;
        public final String createtime;
        public boolean read;

        Message(String id, String uid, int type, String artId, String title, String content, String createtime) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.artId = artId;
            this.title = title;
            this.content = content;
            this.createtime = createtime;
        }

        /** The message as SystemMessageEntity reads it. */
        public JSONObject json() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("type", String.valueOf(type));
            json.put("art_id", artId);
            json.put("title", title);
            json.put("content", content);
            json.put("createtime", createtime);
            return json;
        }
    }

    private final List<Message> messages = new ArrayList<Message>();
    private int nextMessageId = 1;

    /** Keeps a new unread message to uid and returns it. */
    public synchronized Message addMessage(String uid, int type, String artId, String title, String content) {
        Message message = new Message(String.valueOf(nextMessageId++), uid, type, artId, title, content, now());
        messages.add(message);
        return message;
    }

    /** The user's messages, newest first. */
    public synchronized List<Message> messagesOf(String uid) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.uid.equals(uid)) list.add(0, message);
        }
        return list;
    }

    /** An admin's decision on the user's request of this kind (1 personal, 2 company), told to the user; null when there is none. */
    public synchronized AuthRequest decideAuth(String uid, int type, boolean approved) {
        AuthRequest request = authRequest(uid, type);
        User user = users.get(uid);
        if (request == null || user == null) return null;
        request.state = approved ? AuthRequest.APPROVED : AuthRequest.REJECTED;
        user.level = levelOf(uid);
        String kind = type == 1 ? "个人认证" : "企业认证";
        addMessage(uid, 2, "", "认证通知", approved ? "您的" + kind + "已通过审核"
                : "您的" + kind + "未通过审核，如有疑问请致电客服热线");
        return request;
    }

    /** Tells the author of a news item (type 1) or an answer (type 2) that another user commented on it. */
    public synchronized void commented(Post post, int type, User from, String text) {
        if (post.uid.isEmpty() || post.uid.equals(from.uid)) return;
        if (type == 1) {
            addMessage(post.uid, 1, post.id, "评论通知", from.nickname + "评论了您的资讯《" + post.get("title") + "》：" + text);
        } else {
            Post question = posts.get(post.get("question_id"));
            String title = question == null ? "" : question.get("title");
            addMessage(post.uid, 0, post.get("question_id"), "评论通知", from.nickname + "评论了您在《" + title + "》下的回答：" + text);
        }
    }

    /** Tells the author of a question that another user answered it. */
    public synchronized void answered(Post question, User from) {
        if (question.uid.isEmpty() || question.uid.equals(from.uid)) return;
        addMessage(question.uid, 0, question.id, "回答通知", from.nickname + "回答了您的问题《" + question.get("title") + "》");
    }

    /** Tells the poster of a job ad that a CV was sent to it. */
    public synchronized void applied(Post employ, Post cv, User from) {
        addMessage(employ.uid, 5, cv.id, "简历投递", from.nickname + "向您发布的职位《" + employ.get("title") + "》投递了简历");
    }

    /** Deletes a post; lists that refer to it leave it out from now on. */
    public synchronized void removePost(String id) {
        posts.remove(id);
    }

    /** The data file's seed: users (nickname, sign) and posts of each kind by them ("user" their index; a question's answers). */
    {
        JSONObject seed = data.getJSONObject("seed");
        if (seed != null) {
            List<User> seedUsers = new ArrayList<User>();
            for (Object item : seed.getJSONArray("users")) {
                User user = newUser();
                user.nickname = ((JSONObject) item).getString("nickname");
                user.sign = ((JSONObject) item).getString("sign");
                seedUsers.add(user);
            }
            for (Object item : seed.getJSONArray("posts")) {
                JSONObject post = (JSONObject) item;
                String id = addPost(post.getIntValue("kind"), seedUsers.get(post.getIntValue("user")).uid, post.getJSONObject("fields"));
                if (post.containsKey("answers")) {
                    for (Object answer : post.getJSONArray("answers")) {
                        JSONObject fields = new JSONObject(true);
                        fields.put("question_id", id);
                        fields.put("content", ((JSONObject) answer).getString("content"));
                        addPost(ANSWER, seedUsers.get(((JSONObject) answer).getIntValue("user")).uid, fields);
                    }
                }
            }
        }
    }
}
