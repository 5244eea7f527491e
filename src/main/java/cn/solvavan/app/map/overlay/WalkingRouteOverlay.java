/*
 * Keeps the way points of a walking route and draws them as a single polyline on the given
 * BaiduMap. setData only replaces the points, so addToMap must follow to show them. addToMap
 * removes any earlier line, so at most one is drawn. zoomToSpan fits the map to all stored points.
 */
package cn.solvavan.app.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map as one line through the way points of its steps.
 */
public class WalkingRouteOverlay {

    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<>();
    private Overlay line;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine routeLine) {
        points.clear();
        for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
            // Steps are joined in order, so the line runs from the first step's points to the
            // last.
            points.addAll(step.getWayPoints());
        }
    }

    public void addToMap() {
        removeFromMap();
        // A polyline needs two points; with fewer, nothing is drawn and the old line stays
        // removed.
        if (points.size() > 1) {
            line = baiduMap.addOverlay(new PolylineOptions().points(points).color(0xAA00A0E9).width(10));
        }
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
