/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), the map of a MapView: it keeps
 * the overlays, the status (centre and zoom, first at StandInPosition) and the location layer,
 * and tells its listeners about status changes (after setMapStatus, on the main looper; while
 * the view is dragged, at once), marker touches and other touches.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;
    private static final int ACCURACY_FILL = 0x303385FF;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(12, new LatLng(StandInPosition.latitude(), StandInPosition.longitude()));
    private boolean myLocationEnabled;
    private MyLocationData myLocation;
    private MyLocationConfiguration myLocationConfig;
    private boolean destroyed;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus next = update.apply(status, width(), height());
        if (next.zoom == status.zoom && next.target.equals(status.target)) {
            return;
        }
        status = next;
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(next);
                    statusListener.onMapStatusChange(next);
                    statusListener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        follow();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        follow();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        myLocationConfig = config;
        follow();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** In FOLLOWING mode the centre moves to each position the location layer gets. */
    private void follow() {
        view.invalidate();
        if (myLocationEnabled && myLocation != null && myLocationConfig != null
                && myLocationConfig.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(myLocation.latitude, myLocation.longitude)).build()));
        }
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    void draw(Canvas canvas, Resources res) {
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                overlay.options.draw(canvas, projection, res);
            }
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                overlay.options.draw(canvas, projection, res);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            LatLng at = new LatLng(myLocation.latitude, myLocation.longitude);
            PointF p = projection.toScreen(at);
            Path accuracy = new Path();
            accuracy.addCircle(p.x, p.y, myLocation.accuracy * projection.pixelsPerMetre(at.latitude), Path.Direction.CW);
            OverlayOptions.paint(canvas, accuracy, ACCURACY_FILL, null);
            MarkerOptions icon = new MarkerOptions().position(at)
                    .icon(myLocationConfig == null ? null : myLocationConfig.icon);
            RectF area = icon.area(projection, res);
            canvas.save();
            canvas.translate(0, area.height() / 2);
            icon.draw(canvas, projection, res);
            canvas.restore();
        }
    }

    void loaded() {
        if (!destroyed && loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    /** A tap at view pixels: the topmost marker drawn there, or else the map point. */
    void click(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker
                    && ((MarkerOptions) overlay.options).area(projection, view.getResources()).contains(x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y, status));
        }
    }

    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    /** Moves the map with the finger by the given pixels. */
    void dragBy(float dx, float dy) {
        status = new MapStatus(status.zoom, projection.fromScreen(width() / 2f - dx, height() / 2f - dy, status));
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        destroyed = true;
        statusListener = null;
        handler.removeCallbacksAndMessages(null);
        overlays.clear();
    }
}
