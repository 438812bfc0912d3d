/*
 * This is the level just below AddressEntity. Each province carries its CityEntity list and takes
 * its other fields from AddressBaseEntity.
 */
package gjhl.com.horn.bean.location;

import java.util.List;

/**
 * A province with its cities.
 */
public class ProvinceEntity extends AddressBaseEntity {
    private List<CityEntity> cityEntities;

    public List<CityEntity> getCityEntities() {
        return cityEntities;
    }

    public void setCityEntities(List<CityEntity> cityEntities) {
        this.cityEntities = cityEntities;
    }
}
