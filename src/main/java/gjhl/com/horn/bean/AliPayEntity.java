package gjhl.com.horn.bean;

/**
 * Answer of User/alipay: the signed order string that PayTask hands to Alipay.
 */
public class AliPayEntity extends BaseEntity {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
