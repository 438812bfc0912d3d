/*
 * Holds a question or an answer record as mutable fields with getters and setters and is
 * Parcelable so it can be passed between screens. The Parcel constructor mirrors writeToParcel in
 * the same order, strings and one string list first and the two int flags last, and CREATOR
 * rebuilds the object from that stream. Counts and the praise flag are kept as text while the
 * collect and follow flags are ints, so callers must compare them differently.
 */
package gjhl.com.horn.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A question (Index/questionDetail) or one of its answers (Index/answerLists, Index/answerDetail),
 * with the asking user's flags; localImageList holds the pictures of a preview, never sent.
 */
public class AnswerEntity implements Parcelable {
    private String id;
    private String user_id;
    private String title;
    private String describe;
    private String content;
    private String question_title;
    /**
     * images is a single string as the server sends it; the local preview pictures are a separate
     * list rather than being merged into it.
     */
    private String images;
    private List<String> localImageList;
    private String createtime;
    private String num;
    private String nickname;
    private String face;
    private String comment_num;
    private String praise_num;
    /**
     * is_praise is a String, unlike the int flags below, so it must be compared as text with
     * equals, while is_collect and is_attention compare as numbers.
     */
    private String is_praise;
    private int is_collect;
    private int is_attention;

    /**
     * The no-argument constructor leaves every reference null and both int flags 0.
     */
    public AnswerEntity() {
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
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

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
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
     * Each read matches the write at the same position in writeToParcel; a field added to one side
     * without the other shifts every later value, so the two must change together.
     */
    protected AnswerEntity(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        title = in.readString();
        describe = in.readString();
        content = in.readString();
        question_title = in.readString();
        images = in.readString();
        // createStringArrayList returns null when a null list was written and otherwise a new
        // ArrayList, so the receiver gets its own list, not the sender's.
        localImageList = in.createStringArrayList();
        createtime = in.readString();
        nickname = in.readString();
        face = in.readString();
        comment_num = in.readString();
        praise_num = in.readString();
        is_praise = in.readString();
        is_collect = in.readInt();
        is_attention = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeString(content);
        dest.writeString(question_title);
        dest.writeString(images);
        // writeStringList accepts null and writes a marker the reader turns back into null, so an
        // answer without preview pictures parcels without any check.
        dest.writeStringList(localImageList);
        dest.writeString(createtime);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeString(comment_num);
        dest.writeString(praise_num);
        dest.writeString(is_praise);
        dest.writeInt(is_collect);
        dest.writeInt(is_attention);
    }

    @Override
    public int describeContents() {
        // 0: nothing here is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AnswerEntity> CREATOR = new Creator<AnswerEntity>() {
        @Override
        public AnswerEntity createFromParcel(Parcel in) {
            return new AnswerEntity(in);
        }

        @Override
        public AnswerEntity[] newArray(int size) {
            return new AnswerEntity[size];
        }
    };

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
