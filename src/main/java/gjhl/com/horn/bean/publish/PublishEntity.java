package gjhl.com.horn.bean.publish;

/**
 * One cell of the publish tab's grid: its icon and its title. Built by the app, never sent.
 */
public class PublishEntity {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
