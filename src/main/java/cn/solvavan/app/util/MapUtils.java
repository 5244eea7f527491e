package cn.solvavan.app.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

/**
 * The map coordinates under the screen's corners (the visible area of a full-screen map).
 */
public class MapUtils {

    public static LatLng getTopLeftLatLng(Projection projection, Activity activity) {
        return projection.fromScreenLocation(new Point(0, 0));
    }

    public static LatLng getBottomRightLatLng(Projection projection, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return projection.fromScreenLocation(new Point(dm.widthPixels, dm.heightPixels));
    }
}
