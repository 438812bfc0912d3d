package gjhl.com.horn.bean.me;

/**
 * The data of User/myWallet: the user's balance in coins.
 */
public class WalletEntity {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
