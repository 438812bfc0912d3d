/*
 * Holds one comment as string fields with a getter and setter each and no logic; a reply carries
 * the comment it answers in commitEntity, so the data forms a chain that readers walk with the
 * same getters.
 */
package gjhl.com.horn.bean;

/**
 * A comment (Index/getComment); commitEntity is the comment it replies to, prev_name that one's
 * author.
 */
public class CommitEntity {
    /**
     * Ids are strings, not numbers, so two ids are compared with equals, not ==.
     */
    private String id;
    private String user_id;
    private String title;
    private String createtime;
    private String nickname;
    private String face;
    private String prev_name;
    /**
     * Being of this same class, it nests to any depth the data holds, ending where a comment has
     * none.
     */
    private CommitEntity commitEntity;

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

    public String getPrev_name() {
        return prev_name;
    }

    public void setPrev_name(String prev_name) {
        this.prev_name = prev_name;
    }

    public CommitEntity getCommitEntity() {
        return commitEntity;
    }

    public void setCommitEntity(CommitEntity commitEntity) {
        this.commitEntity = commitEntity;
    }

}
