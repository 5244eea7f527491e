/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): its icon is drawn with
 * the bottom centre on the position; an icon that decodes to no bitmap is drawn as a solid dot.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private static final int DOT_COLOR = 0xFF3385FF;

    LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        MarkerOptions copy = new MarkerOptions().position(position);
        copy.icon = icon == null ? null : icon.copy();
        return new Marker(map, copy);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        Bitmap bitmap = icon == null ? null : icon.get(res);
        RectF area = area(projection, res);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, area, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(DOT_COLOR);
            canvas.drawOval(area, paint);
        }
    }

    /** The drawn area in the view's pixels. */
    RectF area(Projection projection, Resources res) {
        PointF p = projection.toScreen(position);
        Bitmap bitmap = icon == null ? null : icon.get(res);
        float size = 24 * res.getDisplayMetrics().density;
        float w = bitmap != null ? bitmap.getWidth() : size;
        float h = bitmap != null ? bitmap.getHeight() : size;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }
}
