/*
 * Plain bean of four strings: a uid and three message settings or values, one each for system,
 * friend and other messages.
 */
package gjhl.com.horn.bean.me;

public class PushEntity {
    private String uid;
    /**
     * The accessors keep the underscores, so the bean property names match snake_case keys such as
     * system_message exactly.
     */
    private String system_message;
    private String friend_message;
    private String other_message;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSystem_message() {
        return system_message;
    }

    public void setSystem_message(String system_message) {
        this.system_message = system_message;
    }

    public String getFriend_message() {
        return friend_message;
    }

    public void setFriend_message(String friend_message) {
        this.friend_message = friend_message;
    }

    public String getOther_message() {
        return other_message;
    }

    public void setOther_message(String other_message) {
        this.other_message = other_message;
    }
}
