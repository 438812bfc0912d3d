/*
 * Same status and info as BaseEntity, but data is one T instead of a list, so an answer carrying a
 * single object fits it.
 */
package gjhl.com.horn.bean;

/**
 * The envelope of an answer whose data is one object.
 */
public class BaseSingleEntity<T> {
    private int status;
    private String info;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
