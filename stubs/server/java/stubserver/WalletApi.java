// Stand-in for the app's API server (see README.md, "The API server stand-in"): the wallet routes of
// the User controller. Payments are a billing service: orders are made and kept, never paid.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Route.fail;
import static stubserver.Route.ok;
import static stubserver.Route.param;

final class WalletApi {

    /** The app's WeChat and Alipay ids as the payment services know them (stand-in values). */
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_PARTNER_ID = "1900000000";
    static final String ALIPAY_APP_ID = "2021000000000000";

    private WalletApi() {
    }

    static void addTo(Map<String, Route> routes) {
        routes.put("User/myWallet", WalletApi::myWallet);
        routes.put("User/weixinpay", WalletApi::weixinpay);
        routes.put("User/alipay", WalletApi::alipay);
        routes.put("User/queryOrder", WalletApi::queryOrder);
        routes.put("User/moneyRecord", WalletApi::moneyRecord);
    }

    static JSONObject myWallet(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        JSONObject data = new JSONObject(true);
        data.put("money", user.money);
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    /** A new order and the signed values the WeChat app pays it with. */
    static JSONObject weixinpay(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        Store.Order order = store.newOrder(user.uid, param(p, "money"), param(p, "number"), "微信");
        JSONObject answer = ok("下单成功");
        answer.put("appId", WX_APP_ID);
        answer.put("partnerid", WX_PARTNER_ID);
        answer.put("prepayid", "wx" + order.orderNum);
        answer.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        answer.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's app signature adds &key= and the merchant's API key to these sorted pairs
        // before taking the MD5. This stub hashes the pairs without any key.
        answer.put("sign", md5("appid=" + WX_APP_ID + "&noncestr=" + answer.getString("nonceStr")
                + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID + "&prepayid=" + answer.getString("prepayid")
                + "&timestamp=" + answer.getString("timeStamp")).toUpperCase());
        answer.put("order_num", order.orderNum);
        return answer;
    }

    /** A new order and the signed order string Alipay pays it with. */
    static JSONObject alipay(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        Store.Order order = store.newOrder(user.uid, param(p, "money"), param(p, "number"), "支付宝");
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.orderNum);
        biz.put("total_amount", order.money);
        biz.put("subject", order.number + "同行币");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + biz.toJSONString()
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
        JSONObject answer = ok("下单成功");
        // The sign_type in the order string says RSA2, which Alipay defines as an SHA256withRSA
        // signature made with the merchant's private key. This stub puts an MD5 hex digest of the
        // unsigned string in the sign instead.
        answer.put("params", encode(unsigned) + "&sign=" + md5(unsigned));
        return answer;
    }

    /** Whether the user's order is paid: never, here. */
    static JSONObject queryOrder(Map<String, String> p, Store store) {
        Store.Order order = store.order(param(p, "order_num"));
        if (order == null || !order.uid.equals(param(p, "user_id"))) return fail("订单不存在");
        return fail("订单未支付");
    }

    /** The user's balance records, newest first, page by page. */
    static JSONObject moneyRecord(Map<String, String> p, Store store) {
        Store.User user = store.userRecord(param(p, "user_id"));
        if (user == null) return fail("用户不存在");
        int page = Math.max(1, number(param(p, "page"), 1));
        int num = Math.max(1, number(param(p, "num"), 20));
        List<Store.MoneyRecord> records = store.moneyRecords(user.uid);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(records.size(), page * num); i++) {
            JSONObject record = new JSONObject(true);
            record.put("createtime", records.get(i).createtime);
            record.put("number", records.get(i).number);
            record.put("describe", records.get(i).describe);
            data.add(record);
        }
        JSONObject answer = ok("获取成功");
        answer.put("data", data);
        return answer;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Each value of a key=value&... string URL-encoded, as an order string carries them. */
    private static String encode(String pairs) {
        StringBuilder out = new StringBuilder();
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.append(out.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
                        .append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
