/*
 * One balance record row, with every value kept as the string the server sent and none of them
 * parsed.
 */
package gjhl.com.horn.bean.me;

/**
 * A line of User/moneyRecord: when, how many coins, and what for.
 */
public class RechargeDetailEntity {
    private String createtime;
    /**
     * This is a string rather than a number, so any sign or unit arrives exactly as the server
     * wrote it.
     */
    private String number;
    private String describe;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
