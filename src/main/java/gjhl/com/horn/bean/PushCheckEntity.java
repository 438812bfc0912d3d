package gjhl.com.horn.bean;

/**
 * Answer of User/checkSet: talk_status is present while chat pushes are on.
 */
public class PushCheckEntity extends BaseEntity {
    private String talk_status;

    public String getTalk_status() {
        return talk_status;
    }

    public void setTalk_status(String talk_status) {
        this.talk_status = talk_status;
    }
}
