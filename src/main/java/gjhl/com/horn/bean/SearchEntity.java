/*
 * Holds one item as a flat set of string fields with a getter and setter each and no other logic,
 * so the same class can carry a post, a person or a job. Person fields (name, sex, birth), job
 * fields (position, salary, company, address), post fields (title, describe, pic, url) and counts
 * all sit side by side.
 */
package gjhl.com.horn.bean;

/**
 * One item of a search result, a list of posts or the local history; search_type tells its kind.
 */
public class SearchEntity {
    private String id;
    /**
     * Independent of type below: the class never relates the two, and neither is checked against a
     * fixed set of values.
     */
    private String search_type;
    private String user_id;
    private String type;
    private String title;
    private String name;
    private String sex;
    /**
     * Dates such as birth and createtime stay as the text they arrive in; no format is parsed or
     * checked here.
     */
    private String birth;
    private String position;
    /**
     * Salary is free text, not a number, so ranges or units come through as sent.
     */
    private String salary;
    private String company;
    private String address;
    private String describe;
    /**
     * Counts are strings too, so arithmetic needs a parse first, and a blank or non-numeric value
     * would make Integer.valueOf throw.
     */
    private String num;
    private String comment_num;
    private String nickname;
    /**
     * pic and url are plain strings; nothing here checks that either forms a loadable address
     * before a view uses it.
     */
    private String pic;
    private String url;
    private String createtime;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

}
