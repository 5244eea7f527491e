/*
 * Part of the stand-in for the Baidu location SDK (com.baidu.location): the device's position,
 * which no device gives here. One setting holds it, the Java system properties
 * standin.location.lat, standin.location.lng (degrees, bd09ll) and standin.location.city; the
 * launcher and the tests set them. Without them the position is in central Beijing.
 */
package com.baidu.location;

public final class StandInPosition {
    private StandInPosition() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("standin.location.lat", "39.915"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("standin.location.lng", "116.404"));
    }

    public static String city() {
        return System.getProperty("standin.location.city", "北京市");
    }
}
