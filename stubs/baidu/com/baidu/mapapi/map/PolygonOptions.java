/*
 * Stand-in for the Baidu map SDK's PolygonOptions (com.baidu.mapapi.map): a closed shape through
 * its points, of which there must be three or more.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor;
    private Stroke stroke;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("a polygon needs three or more points");
        }
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        Path path = PolylineOptions.path(points, projection);
        path.close();
        paint(canvas, path, fillColor, stroke);
    }
}
