/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): what BaiduMap.addOverlay
 * puts on the map. Each kind draws itself on the MapView through the map's projection.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class OverlayOptions {
    abstract void draw(Canvas canvas, Projection projection, Resources res);

    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }

    /** Fills the path (when fillColor has alpha) and outlines it (when a stroke is given). */
    static void paint(Canvas canvas, Path path, int fillColor, Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (fillColor >>> 24 != 0) {
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawPath(path, paint);
        }
    }
}
