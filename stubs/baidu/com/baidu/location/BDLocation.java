// Stand-in for the Baidu location SDK (com.baidu.location): BDLocation.
package com.baidu.location;

/**
 * One position report: the coordinates and, when asked for and known, the address.
 */
public class BDLocation {

    private final boolean hasPosition;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(boolean hasPosition, double latitude, double longitude, Address address) {
        this.hasPosition = hasPosition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * Whether a position was known; without one latitude and longitude are 0.
     */
    public boolean hasPosition() {
        return hasPosition;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The address of the position, or null when it was not asked for or is not known.
     */
    public Address getAddress() {
        return address;
    }
}
