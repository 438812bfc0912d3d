/*
 * Holds one CV record as mutable fields with getters and setters and is Parcelable so it can
 * travel between screens in an Intent or Bundle. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, and CREATOR is the hook Android uses to rebuild the
 * object. The two flags are ints and the rest text, so dates, salary and years are neither checked
 * nor parsed here.
 */
package gjhl.com.horn.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A CV (Index/jobDetail, Index/jobLists and the received/collected CV lists), with the asking user's
 * flags; localPath is the picture of a preview, never sent.
 */
public class AcceptOfferEntity implements Parcelable {
    private String id;
    private String user_id;
    private String name;
    private String sex;
    private String birth;
    private String salary;
    private String address;
    private String position;
    private String years;
    private String phone;
    private String education;
    private String evaluate;
    private String type;
    private String createtime;
    private String pic;
    /**
     * localPath is a device path, not a server value; it is parcelled along with the rest so a
     * preview screen receives the picture too.
     */
    private String localPath;
    private String nickname;
    /**
     * is_collect and is_attention are plain ints; left unset they read 0.
     */
    private int is_collect;
    private int is_attention;

    /**
     * The empty constructor leaves every String field null and both flags 0, for code that builds
     * the object field by field.
     */
    public AcceptOfferEntity() {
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

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
     * Reads one value per field in the same sequence writeToParcel wrote them; a Parcel has no
     * field names, so inserting, removing or reordering a field on one side only shifts every
     * later value, e.g. if writeToParcel gained a string after name, sex would receive that string
     * and birth would receive the sex.
     */
    protected AcceptOfferEntity(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        name = in.readString();
        sex = in.readString();
        birth = in.readString();
        salary = in.readString();
        address = in.readString();
        position = in.readString();
        years = in.readString();
        phone = in.readString();
        education = in.readString();
        evaluate = in.readString();
        type = in.readString();
        createtime = in.readString();
        pic = in.readString();
        localPath = in.readString();
        nickname = in.readString();
        // The ints come last on both sides; readInt must meet writeInt at the same position, or it
        // consumes bytes of a string instead.
        is_collect = in.readInt();
        is_attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString keep null, so a field the server left out stays null after
        // the trip rather than becoming an empty string.
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birth);
        dest.writeString(salary);
        dest.writeString(address);
        dest.writeString(position);
        dest.writeString(years);
        dest.writeString(phone);
        dest.writeString(education);
        dest.writeString(evaluate);
        dest.writeString(type);
        dest.writeString(createtime);
        dest.writeString(pic);
        dest.writeString(localPath);
        dest.writeString(nickname);
        dest.writeInt(is_collect);
        dest.writeInt(is_attention);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<AcceptOfferEntity> CREATOR = new Creator<AcceptOfferEntity>() {
        @Override
        public AcceptOfferEntity createFromParcel(Parcel in) {
            return new AcceptOfferEntity(in);
        }

        @Override
        public AcceptOfferEntity[] newArray(int size) {
            // newArray only allocates an array of nulls of the requested size; the Parcel fills
            // it.
            return new AcceptOfferEntity[size];
        }
    };
}
