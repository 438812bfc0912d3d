/*
 * This is the middle level of the address tree. A ProvinceEntity lists these cities, each city
 * lists its DistrictEntity children, and its other fields come from AddressBaseEntity.
 */
package gjhl.com.horn.bean.location;

import java.util.List;

/**
 * A city with its districts.
 */
public class CityEntity extends AddressBaseEntity {
    private List<DistrictEntity> districtEntities;

    public List<DistrictEntity> getDistrictEntities() {
        return districtEntities;
    }

    public void setDistrictEntities(List<DistrictEntity> districtEntities) {
        this.districtEntities = districtEntities;
    }
}
