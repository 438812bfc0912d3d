/*
 * Adds no members, giving district-level entries their own type over AddressBaseEntity.
 */
package gjhl.com.horn.bean.location;

public class DistrictEntity extends AddressBaseEntity {
}
