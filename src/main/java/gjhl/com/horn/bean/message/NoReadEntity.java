/*
 * Unread summary for three message categories (system, question and art) alongside a status code
 * and info text.
 */
package gjhl.com.horn.bean.message;

public class NoReadEntity {
    /**
     * Status and info accompany the server reply; the counts are only meaningful when the status
     * reports success.
     */
    private int status;
    private String info;
    /**
     * Counts are kept as strings, so callers must parse them and handle null or non-numeric values
     * themselves.
     */
    private String system_count;
    private String question_count;
    private String art_count;
    /**
     * Each time string belongs to the category with the same prefix, one per count above.
     */
    String system_time;
    String question_time;
    String art_time;

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public String getQuestion_time() {
        return question_time;
    }

    public void setQuestion_time(String question_time) {
        this.question_time = question_time;
    }

    public String getArt_time() {
        return art_time;
    }

    public void setArt_time(String art_time) {
        this.art_time = art_time;
    }

    public String getSystem_count() {
        return system_count;
    }

    public void setSystem_count(String system_count) {
        this.system_count = system_count;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getArt_count() {
        return art_count;
    }

    public void setArt_count(String art_count) {
        this.art_count = art_count;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
