package gjhl.com.horn.bean.me;

/**
 * A recharge option: title the coins, subTitle the price in yuan, select whether it is picked.
 */
public class RechargeEntity {
    private String title;
    private String subTitle;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
