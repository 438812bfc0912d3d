package gjhl.com.horn.bean;

/**
 * The answer of Publish/publish: whether the user may publish, and what it costs (money, in coins).
 */
public class PublishPermissionEntity extends BaseEntity {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
