package gjhl.com.horn.bean.location;

/**
 * One place of the province/city/district tree (TradingAddress/init_address); upid is its parent's id.
 */
public class AddressBaseEntity {
    private String id;
    private String name;
    private String upid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }
}
