package gjhl.com.horn.bean;

/**
 * One item of a search result, a list of posts or the local history; search_type tells its kind.
 */
public class SearchEntity {
    private String id;
    private String search_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }
}
