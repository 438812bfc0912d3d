/*
 * Holds one buy or supply post as mutable fields with getters and setters and is Parcelable so it
 * can be handed from one screen to another. The Parcel constructor reads the fourteen fields in
 * the same order writeToParcel writes them: eleven strings and a string list, then the collect and
 * follow ints. CREATOR is what Android calls to rebuild the object from a Parcel.
 */
package gjhl.com.horn.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A buy or supply post (Index/tradeDetail), with the asking user's flags; localImageList holds the
 * pictures of a preview, never sent.
 */
public class BuySupplyEntity implements Parcelable {
    private String id;
    private String user_id;
    private String title;
    private String address;
    private String describe;
    /**
     * images is one server string, kept apart from the local preview list.
     */
    private String images;
    private List<String> localImageList;
    private String linkman;
    /**
     * The contact name and phone are kept as text with no format check.
     */
    private String linkphone;
    private String createtime;
    private String nickname;
    private String face;
    private int is_collect;
    private int is_attention;

    /**
     * Leaves every reference null and both flags 0, for code that fills the post through setters.
     */
    public BuySupplyEntity() {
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<String> getLocalImageList() {
        return localImageList;
    }

    public void setLocalImageList(List<String> localImageList) {
        this.localImageList = localImageList;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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
     * Order must match writeToParcel exactly: e.g. if writeToParcel wrote linkphone before
     * linkman, this constructor would put the phone into linkman and the name into linkphone
     * without any error.
     */
    protected BuySupplyEntity(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        title = in.readString();
        address = in.readString();
        describe = in.readString();
        images = in.readString();
        // createStringArrayList gives back null for a list written as null and otherwise a fresh
        // ArrayList, so the receiver never shares the sender's list.
        localImageList = in.createStringArrayList();
        linkman = in.readString();
        linkphone = in.readString();
        createtime = in.readString();
        nickname = in.readString();
        face = in.readString();
        is_collect = in.readInt();
        is_attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(describe);
        dest.writeString(images);
        // writeStringList writes a marker for null, so a post without preview pictures needs no
        // check here.
        dest.writeStringList(localImageList);
        dest.writeString(linkman);
        dest.writeString(linkphone);
        dest.writeString(createtime);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeInt(is_collect);
        dest.writeInt(is_attention);
    }

    @Override
    public int describeContents() {
        // 0 since no field is a file descriptor.
        return 0;
    }

    /**
     * Android reaches this through the name CREATOR, so the field must stay public, static and
     * final.
     */
    public static final Creator<BuySupplyEntity> CREATOR = new Creator<BuySupplyEntity>() {
        @Override
        public BuySupplyEntity createFromParcel(Parcel in) {
            return new BuySupplyEntity(in);
        }

        @Override
        public BuySupplyEntity[] newArray(int size) {
            return new BuySupplyEntity[size];
        }
    };
}
