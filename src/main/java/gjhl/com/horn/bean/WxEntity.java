/*
 * Carries the values of a WeChat app payment request together with the order number they belong
 * to, as a mutable holder with plain getters and setters and no checks or conversions of its own.
 */
package gjhl.com.horn.bean;

/**
 * Answer of User/weixinpay: the signed values of a WeChat payment of order order_num.
 */
public class WxEntity extends BaseEntity {
    private String appId;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    /**
     * The timestamp stays text so it can be passed on exactly as received; parsing and re-printing
     * it could change its form.
     */
    private String timeStamp;
    private String sign;
    private String order_num;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
