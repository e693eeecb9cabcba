// Stand-in for the Baidu location SDK (com.baidu.location): Address.
package com.baidu.location;

/**
 * The address of a position, split into province, city and district; a part not known is null.
 */
public class Address {

    public final String province;
    public final String city;
    public final String district;

    public Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
