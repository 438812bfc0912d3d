/*
 * Holds one news-list item as mutable text fields with getters and setters and implements the
 * MultiItemEntity contract, so a multi-type adapter asks getItemType which row layout to use. The
 * choice is derived from user_id and type alone and is recomputed on each call, so it follows any
 * later setter calls on those two fields. Every flag and count here is a String, unlike the int
 * flags of the other entities.
 */
package gjhl.com.horn.bean.home;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A news item (Index/infoDetail's lists, its ad and recommend, and the news lists). Its item type
 * picks the row: 0 a linked item without an author, 1 a news item, 2 a question (type "2").
 */
public class ConsultEntity implements MultiItemEntity {
    private String id;
    private String user_id;
    private String type;
    /**
     * question_id is a field separate from id and takes no part in the item type.
     */
    private String question_id;
    private String title;
    private String content;
    private String images;
    private String video;
    private String pic;
    private String url;
    private String createtime;
    private String nickname;
    private String face;
    private String comment_num;
    private String praise_num;
    private String num;
    /**
     * top and is_top are two separate text fields; nothing in this class links them.
     */
    private String top;
    private String is_top;
    private String is_praise;
    /**
     * The flags are text, so they must be compared as strings and may be null.
     */
    private String is_collect;
    private String is_attention;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    /**
     * Checks user_id first: null or empty gives 0 whatever type says; otherwise type "2" gives 2
     * and anything else, null included, gives 1. For example user_id "7" with type "2" gives 2,
     * user_id "7" with type null gives 1, and user_id "" with type "2" gives 0.
     */
    @Override
    public int getItemType() {
        // TextUtils.isEmpty is true for both null and "", so an item with no author never reaches
        // the type test.
        if (TextUtils.isEmpty(user_id)) {
            return 0;
        }
        // Writing "2".equals(type) rather than type.equals("2") keeps a null type from throwing.
        return "2".equals(type) ? 2 : 1;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
