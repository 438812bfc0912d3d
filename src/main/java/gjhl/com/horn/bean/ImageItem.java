/*
 * List item for a multi-type adapter whose view type, NORMAL or ADD, is fixed at construction,
 * with two independently set URL strings.
 */
package gjhl.com.horn.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageItem implements MultiItemEntity {
    String url;
    String onLineUrl;

    @Override
    public int getItemType() {
        return itemType;
    }

    public ImageItem(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;

    /**
     * These values come back from getItemType; the constructor fixes the type and there is no
     * setter.
     */
    public static final int NORMAL = 1;
    public static final int ADD = 2;

    public String getOnLineUrl() {
        return onLineUrl;
    }

    public void setOnLineUrl(String onLineUrl) {
        this.onLineUrl = onLineUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
