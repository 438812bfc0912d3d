package gjhl.com.horn.bean.me;

/**
 * A way to pay in the recharge bottom sheet: its name and icon (a drawable id).
 */
public class PayEntity {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
