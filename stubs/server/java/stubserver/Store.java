// Stand-in for the app's API server (see DESIGN.md, "The API server stand-in"): everything it keeps,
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
        public String level = "0";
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

    /** Creates a user with the next id ("1", "2", ...). */
    public synchronized User newUser() {
        User user = new User(String.valueOf(nextUid++));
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

    // ---- verification (issue 3): company and personal requests, decided by an admin ----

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

    // ---- settings and account (issue 3): push settings, feedback and reports ----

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

    // ---- wallet (issue 4): recharge orders and balance records ----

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
}
