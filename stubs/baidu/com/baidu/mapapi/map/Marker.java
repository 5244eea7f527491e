/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an icon at a point; a touch on
 * its drawn area goes to the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }
}
