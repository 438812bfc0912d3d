package gjhl.com.horn.bean;

import java.util.List;

/**
 * The envelope of every answer: status above 0 is success, info the server's message, data a list.
 */
public class BaseEntity<T> {
    private int status;
    private String info;
    private List<T> data;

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
}
