package gjhl.com.horn.bean.me;

/**
 * The counts of User/employData: CVs received for a job ad and CVs collected (the server's key
 * is collcet).
 */
public class ReceiveEntity {
    private String receive;
    private String collcet;

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getCollcet() {
        return collcet;
    }

    public void setCollcet(String collcet) {
        this.collcet = collcet;
    }

}
