/*
 * Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map): converts between map
 * coordinates and the MapView's pixels, Web-Mercator style, with a world 256 * 2^zoom pixels wide
 * and the map status's target at the view's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double EARTH_RADIUS = 6378137;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y, map.getMapStatus());
    }

    PointF toScreen(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        return new PointF((float) ((x(latLng.longitude) - x(status.target.longitude)) * world + map.width() / 2.0),
                (float) ((y(latLng.latitude) - y(status.target.latitude)) * world + map.height() / 2.0));
    }

    LatLng fromScreen(float px, float py, MapStatus status) {
        double world = worldSize(status.zoom);
        double wx = x(status.target.longitude) + (px - map.width() / 2.0) / world;
        double wy = y(status.target.latitude) + (py - map.height() / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    /** Pixels per metre at the given latitude. */
    float pixelsPerMetre(double latitude) {
        double world = worldSize(map.getMapStatus().zoom);
        return (float) (world / (2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude))));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The longitude as a fraction of the world's width. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude as a fraction of the world's height (Mercator, 0 at the top). */
    static double y(double latitude) {
        double phi = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }
}
