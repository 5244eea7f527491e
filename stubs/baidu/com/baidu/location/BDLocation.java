/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix.
 */
package com.baidu.location;

public class BDLocation {
    /** The kinds of fix (getLocType): a position from GPS, the network, the offline data or the cache. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66, TypeCacheLocation = 65;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** The heading in degrees; the stand-in device does not move, so it points north. */
    public float getDirection() {
        return 0f;
    }

    /** The kind of fix; the stand-in device always has one from GPS. */
    public int getLocType() {
        return TypeGpsLocation;
    }

    /** The city, when the option asked for addresses; otherwise null. */
    public String getCity() {
        return city;
    }
}
