/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker image, a
 * bitmap or a drawable resource that the MapView decodes when it draws. Overlays and the
 * location layer keep their own copy, so the caller may recycle its descriptor once it is used.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** Releases this descriptor's image; copies already taken keep theirs. */
    public void recycle() {
        bitmap = null;
    }

    BitmapDescriptor copy() {
        return new BitmapDescriptor(bitmap, resId);
    }

    /** The image, or null when there is none (a resource that is no bitmap). */
    Bitmap get(Resources res) {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        return bitmap;
    }
}
