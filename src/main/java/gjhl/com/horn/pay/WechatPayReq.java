/*
 * Carries the values of a server-prepared WeChat order and sends them as the SDK's PayReq. Callers
 * fill it through Builder, then pass it to PayAPI, which calls the package-private send. send
 * registers the app id and hands the request to WeChat; nothing here waits for or reads the
 * result.
 */
package gjhl.com.horn.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A WeChat payment of an order the server has prepared: the SDK's PayReq with the server's signed
 * values, sent to the WeChat app. Its answer arrives at wxapi.WXPayEntryActivity.
 */
public class WechatPayReq {

    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    /**
     * Hands the request to the WeChat app.
     */
    void send() {
        // The activity and appId must already be set through the Builder; registerApp binds the id
        // before sendReq uses it.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // A fixed value the WeChat SDK expects for app payments, not one taken from the server.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        api.sendReq(req);
    }

    public static class Builder {

        /**
         * Each Builder fills one instance, and create returns that same object, so setters called
         * after create still change it.
         */
        private final WechatPayReq wechatPayReq = new WechatPayReq();

        public Builder with(Activity activity) {
            wechatPayReq.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            wechatPayReq.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            wechatPayReq.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            wechatPayReq.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            wechatPayReq.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            wechatPayReq.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            wechatPayReq.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return wechatPayReq;
        }
    }
}
