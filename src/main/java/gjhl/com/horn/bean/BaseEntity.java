package gjhl.com.horn.bean;

import java.util.List;

/**
 * The envelope of every answer: status above 0 is success, info the server's message, data a list;
 * User/returnLine also sends hot_line, the service phone.
 */
public class BaseEntity<T> {
    private int status;
    private String info;
    private List<T> data;
    private String hot_line;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getHot_line() {
        return hot_line;
    }

    public void setHot_line(String hot_line) {
        this.hot_line = hot_line;
    }
}
