/*
 * Holds one job ad as mutable fields with getters and setters and is Parcelable so it can pass
 * between screens inside an Intent or Bundle. The Parcel constructor reads the twenty fields in
 * the same order writeToParcel writes them, eighteen strings and then the collect and follow ints,
 * and CREATOR is how Android rebuilds the object. Salary, counts and dates are text, so nothing
 * here parses or checks them.
 */
package gjhl.com.horn.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job ad (Index/employDetail), with the asking user's flags; type "1" full-time, else part-time.
 */
public class RecruitEntity implements Parcelable {
    private String id;
    private String user_id;
    private String title;
    private String salary;
    private String createtime;
    /**
     * view, apply and number are counts kept as strings; any arithmetic needs parsing and a
     * fallback for null or non-numeric text.
     */
    private String view;
    private String apply;
    private String position;
    private String number;
    private String education;
    private String years;
    private String address;
    private String describe;
    private String company;
    /**
     * type is free text here; nothing in this class checks it against the two kinds.
     */
    private String type;
    private String linkphone;
    private String nickname;
    private String face;
    /**
     * The flags are ints and read 0 until set.
     */
    private int is_collect;
    private int is_attention;

    /**
     * Leaves every string null and both flags 0, for code that fills an ad through setters.
     */
    public RecruitEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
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

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    /**
     * Reads strictly in writeToParcel's order, since a Parcel stores values without names; a swap
     * on one side, e.g. writing position before apply, would put the position text into apply and
     * the apply count into position with no error raised.
     */
    protected RecruitEntity(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        title = in.readString();
        salary = in.readString();
        createtime = in.readString();
        view = in.readString();
        apply = in.readString();
        position = in.readString();
        number = in.readString();
        education = in.readString();
        years = in.readString();
        address = in.readString();
        describe = in.readString();
        company = in.readString();
        type = in.readString();
        linkphone = in.readString();
        nickname = in.readString();
        face = in.readString();
        // The ints must be read after all eighteen strings, matching where writeInt puts them;
        // reading them earlier would consume string data.
        is_collect = in.readInt();
        is_attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps null, so a field the server left out is still null on the receiving
        // side, not an empty string.
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(title);
        dest.writeString(salary);
        dest.writeString(createtime);
        dest.writeString(view);
        dest.writeString(apply);
        dest.writeString(position);
        dest.writeString(number);
        dest.writeString(education);
        dest.writeString(years);
        dest.writeString(address);
        dest.writeString(describe);
        dest.writeString(company);
        dest.writeString(type);
        dest.writeString(linkphone);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeInt(is_collect);
        dest.writeInt(is_attention);
    }

    @Override
    public int describeContents() {
        // 0 because nothing here is a file descriptor.
        return 0;
    }

    /**
     * Android finds this by the name CREATOR when unparcelling, so it must stay public, static and
     * final.
     */
    public static final Creator<RecruitEntity> CREATOR = new Creator<RecruitEntity>() {
        @Override
        public RecruitEntity createFromParcel(Parcel in) {
            return new RecruitEntity(in);
        }

        @Override
        public RecruitEntity[] newArray(int size) {
            // Only allocates an array of nulls of the given size for the Parcel to fill.
            return new RecruitEntity[size];
        }
    };
}
