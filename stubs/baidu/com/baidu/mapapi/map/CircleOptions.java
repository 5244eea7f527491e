/*
 * Stand-in for the Baidu map SDK's CircleOptions (com.baidu.mapapi.map): a circle of a radius in
 * metres around a centre.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    /**
     * A null centre is kept here and fails only when drawn; the Baidu SDK throws
     * IllegalArgumentException at this call.
     */
    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        PointF p = projection.toScreen(center);
        Path path = new Path();
        path.addCircle(p.x, p.y, radius * projection.pixelsPerMetre(center.latitude), Path.Direction.CW);
        paint(canvas, path, fillColor, stroke);
    }
}
