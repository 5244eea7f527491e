/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): a shape or marker on a map.
 */
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
