/*
 * The province list is held as one value. Each province holds its cities, and each city holds its
 * districts, so the three classes form one tree.
 */
package gjhl.com.horn.bean.location;

import java.util.List;

/**
 * The answer of TradingAddress/init_address: the whole province tree.
 */
public class AddressEntity {
    private List<ProvinceEntity> provinceEntities;

    public List<ProvinceEntity> getProvinceEntities() {
        return provinceEntities;
    }

    public void setProvinceEntities(List<ProvinceEntity> provinceEntities) {
        this.provinceEntities = provinceEntities;
    }
}
