/*
 * Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map): a line through its
 * points (a route).
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;

    /**
     * Any list is kept here, and path() draws nothing for null; the Baidu SDK throws
     * IllegalArgumentException for null or fewer than two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        paint(canvas, path(points, projection), 0, new Stroke(width, color));
    }

    static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; points != null && i < points.size(); i++) {
            PointF p = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
