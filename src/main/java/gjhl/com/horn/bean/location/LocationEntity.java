package gjhl.com.horn.bean.location;

import java.util.List;

/**
 * The answer of Index/editPosition: the city names matching the keyword.
 */
public class LocationEntity {
    private List<String> stringList;

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}
