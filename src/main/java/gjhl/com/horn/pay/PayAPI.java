package gjhl.com.horn.pay;

/**
 * The one entry point that sends payment requests to the payment apps.
 */
public class PayAPI {

    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the payment to the WeChat app; the result comes back as a PayResultEvent.
     */
    public void sendPayRequest(WechatPayReq wechatPayReq) {
        wechatPayReq.send();
    }
}
