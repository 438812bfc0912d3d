/*
 * A plain mutable holder of one user's profile, with a public no-argument constructor, a getter
 * and setter for each field and no logic of its own, so values are kept exactly as set, null
 * included.
 */
package gjhl.com.horn.bean;

/**
 * The user as the server sends it under "user_info" and as HornUtil stores it; token is the IM token.
 */
public class UserInfoEntity {
    private String uid;
    private String nickname;
    private String face;
    private String token;
    private String mobile;
    private String sign;
    private String sex;
    private String level;
    /**
     * Numeric-looking values such as level, money and fans are held as text, so any sum or
     * comparison must parse them first and cope with null or non-numeric strings.
     */
    private String money;
    private String fans;
    private String address;
    private String company;
    /**
     * The follow flag is a primitive int, so an object whose setter was never called reads 0, the
     * same as an explicit 0.
     */
    private int is_attention;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replacing the token changes only this object; anything already holding the old string keeps
     * it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
