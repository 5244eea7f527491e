/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of the map
 * status, either to a given status or to the status that shows a given box.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after this update, from the current one and the view's size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        float zoom = current.zoom;
        LatLng target = current.target;
        if (status != null) {
            zoom = Float.isNaN(status.zoom) ? zoom : status.zoom;
            target = status.target == null ? target : status.target;
        } else {
            LatLng ne = bounds.northeast, sw = bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            double spanX = Projection.x(ne.longitude) - Projection.x(sw.longitude);
            double spanY = Projection.y(sw.latitude) - Projection.y(ne.latitude);
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE,
                    spanY > 0 ? height / spanY : Double.MAX_VALUE);
            if (scale < Double.MAX_VALUE && scale > 0) {
                zoom = (float) (Math.log(scale / 256) / Math.log(2));
            }
        }
        return new MapStatus(Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom)), target);
    }
}
