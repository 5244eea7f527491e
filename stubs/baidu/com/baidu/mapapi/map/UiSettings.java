/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map). The stand-in map only pans
 * (drag) and never rotates or tilts, so these switches have nothing to turn off.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
