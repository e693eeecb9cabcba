// Stand-in for the Baidu location SDK (com.baidu.location): BDLocation.
package com.baidu.location;

/**
 * One position report: the address, when asked for and known.
 */
public class BDLocation {

    private final Address address;

    BDLocation(Address address) {
        this.address = address;
    }

    /**
     * The address of the position, or null when it was not asked for or is not known.
     */
    public Address getAddress() {
        return address;
    }
}
