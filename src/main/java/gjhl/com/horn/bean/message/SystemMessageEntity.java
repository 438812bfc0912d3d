package gjhl.com.horn.bean.message;

/**
 * One system message. type tells what it is about and what its buttons do (see
 * SystemMessageActivity); art_id is the post or user it names.
 */
public class SystemMessageEntity {
    private String type;
    private String art_id;
    private String title;
    private String content;
    private String createtime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
