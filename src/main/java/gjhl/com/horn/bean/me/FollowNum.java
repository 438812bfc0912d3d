/*
 * Holds three string values read by fastjson from the keys "double", "my" and "other".
 */
package gjhl.com.horn.bean.me;

import com.alibaba.fastjson.annotation.JSONField;

public class FollowNum {
    /**
     * "double" is a Java keyword, so the key is bound to a field with a legal name.
     */
    @JSONField(name = "double")
    private String doubleNum;
    private String my;
    private String other;

    public String getDoubleNum() {
        return doubleNum;
    }

    public void setDoubleNum(String doubleNum) {
        this.doubleNum = doubleNum;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
