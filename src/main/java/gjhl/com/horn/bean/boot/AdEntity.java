package gjhl.com.horn.bean.boot;

import gjhl.com.horn.bean.BaseEntity;

/**
 * Answer of Index/startAd: lists is the start ad (its picture, the page it opens and that page's
 * title), missing when the server has none.
 */
public class AdEntity extends BaseEntity {
    private Lists lists;

    public Lists getLists() {
        return lists;
    }

    public void setLists(Lists lists) {
        this.lists = lists;
    }

    public static class Lists {
        private String pic;
        private String url;
        private String title;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
