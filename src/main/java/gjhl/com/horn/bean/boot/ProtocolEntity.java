package gjhl.com.horn.bean.boot;

/**
 * The user agreement from Index/protocol; content is HTML.
 */
public class ProtocolEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
