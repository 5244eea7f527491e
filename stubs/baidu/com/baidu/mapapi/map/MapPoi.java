/*
 * Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a labelled place of the base
 * map. The stand-in's plain ground has none, so OnMapClickListener.onMapPoiClick is never called.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
