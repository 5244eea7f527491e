/*
 * Shows a map with a city's parking areas drawn on it, centred either on a car position passed in
 * or on the user's own location. onCreate picks the path. With car coordinates, it places a car
 * marker and asks the server which city they fall in. Without them, it uses the stored city id or,
 * failing that, looks the city up from the first valid location fix. Every city answer leads to
 * loadParkingLots, whose reply drawParkLocations turns into circles or polygons. loadNetData takes
 * both server replies by request tag, while onReceiveLocation handles the location client's
 * repeated fixes.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.GetCityCarInfoParBean;
import cn.solvavan.app.bean.GpsCityBean;
import cn.solvavan.app.model.GetCityCarInfoModel;
import cn.solvavan.app.model.GpsModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class ReturnAreaActivity extends AppBaseActivity implements BDLocationListener, NetDataListener {

    /**
     * The extras go inside a nested Bundle under "bundle", and onCreate reads the same three keys
     * from it. When both coordinates are present, they must parse as numbers.
     */
    public static void start(Activity activity, String carLat, String carLon, boolean startTimer) {
        Intent intent = new Intent(activity, ReturnAreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("carLat_bundle", carLat);
        bundle.putString("carLon_bundle", carLon);
        bundle.putBoolean("startTimer", startTimer);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @BindView(R.id.bmapView)
    MapView mapView;
    private BaiduMap baiduMap; // 百度地图对象
    private boolean firstLocation = true; // 是否首次定位

    /**
     * Built on the first valid fix, with its mode chosen by useUserLocation.
     */
    private MyLocationConfiguration locationConfig;

    private boolean needCityLookup = false; //是否需要查询城市信息

    /**
     * Created in initMap, started only on the user-location path, and stopped in onDestroy.
     */
    private LocationClient locationClient = null;

    private boolean useUserLocation; //是否使用用户当前的位置

    private String carLat;

    private String carLon;

    private boolean startTimer = false;

    /**
     * Request tag for the city lookup. The parking request uses the layout id as its tag, and
     * loadNetData switches on both.
     */
    private final int gpsRequestCode = 1;

    /**
     * Receives the delayed message posted in onCreate; pending messages are removed in onDestroy.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_area);
        // initMap runs after binding because it needs mapView, and before the extras are read
        // because both paths below use baiduMap or locationClient.
        ButterKnife.bind(this);
        initMap();
        setToolBarVisible(View.GONE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            carLat = bundle.getString("carLat_bundle");
            carLon = bundle.getString("carLon_bundle");
            startTimer = bundle.getBoolean("startTimer", false);
        }
        // The car path needs both coordinates non-empty, and Double.parseDouble throws
        // NumberFormatException on text that is not a number.
        if (isNotEmpty(carLat) && isNotEmpty(carLon)) {
            // On this path locating never starts, so the user's position is not shown and
            // onReceiveLocation is not called.
            useUserLocation = false;
            double lat = Double.parseDouble(carLat);
            double lon = Double.parseDouble(carLon);
            showCarMarker(new LatLng(lat, lon));
            // The city is found from the car's coordinates, not the user's.
            requestCityByLocation(carLat, carLon);
        } else {
            useUserLocation = true;
            String cityId = UserPrefs.getCityId();
            // With a stored city, parking areas load at once and locating only moves the map.
            // Without one, the city is looked up from the first valid fix.
            if (isNotEmpty(cityId)) {
                loadParkingLots(cityId);
                needCityLookup = false;
                startLocating();
            } else {
                needCityLookup = true;
                startLocating();
            }
        }
        if (startTimer) {
            // Posts message 1 once, 30000 ms later, only when the launcher asked for it.
            timerHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }

    /**
     * @desc 初始化地图
     */
    private void initMap() {
        // Zoom buttons are hidden and rotate and tilt gestures are off, so the map stays flat and
        // north-up.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        // The client is only configured here; startLocating starts it.
        initLocationClient();
    }

    /**
     * @desc 初始化定位客户端
     */
    private void initLocationClient() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式为高精度
        option.setCoorType("bd09ll");
        // 返回百度经纬度坐标
        option.setScanSpan(5000);
        // 定位请求的间隔，单位ms
        option.setOpenGps(true);
        // Because the scan span is non-zero, fixes keep arriving until stopLocating, each passing
        // through onReceiveLocation.
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        locationClient.setLocOption(option);
    }

    /**
     * 根据经纬度绘制圆形区域
     */
    private void drawCircle(double latitude, double longitude, int radius) {
        // Uses the park fill colour and a width-2 stroke in main_color, the same styling as
        // drawPolygon.
        LatLng latLng = new LatLng(latitude, longitude);
        OverlayOptions ooCircle = new CircleOptions()
                .fillColor(getResources().getColor(R.color.map_park_air))
                .center(latLng)
                .stroke(new com.baidu.mapapi.map.Stroke(2, getResources().getColor(R
                        .color.main_color))).radius(radius);
        baiduMap.addOverlay(ooCircle);
    }

    /***
     *
     * @desc 绘制任意多边形
     */
    private void drawPolygon(List<LatLng> latLngs) {
        // Same fill and stroke as drawCircle, so both park shapes look alike; the points are
        // joined in list order.
        OverlayOptions mPolygon = new PolygonOptions()
                .points(latLngs)
                .stroke(new Stroke(2, getResources().getColor(R.color.main_color)))
                .fillColor(getResources().getColor(R.color.map_park_air));
        baiduMap.addOverlay(mPolygon);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView is driven by the activity's lifecycle: resume, pause and, in
        // onDestroy, destroy are forwarded to it.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 根据经纬度获取城市信息
     */
    private void requestCityByLocation(String latitude, String longitude) {
        // The reply comes back to loadNetData under gpsRequestCode, and a success leads to
        // loadParkingLots with the returned city id. Called with the car's string coordinates or
        // with a fix's values turned into strings.
        RequestMap params = new RequestMap();
        params.put("lat", latitude);
        params.put("lng", longitude);
        // Signed after both coordinates are in the map.
        params.put("token", Md5Utils.signRequest("city/gpsCityByBaidu", params));
        new GpsModel(this, params, gpsRequestCode);
    }

    /**
     * @desc 开始定位
     */
    private void startLocating() {
        // The location layer is switched on before the client starts, so the first fix can be
        // drawn on it.
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    /**
     * @desc 停止定位
     */
    private void stopLocating() {
        // Runs from onDestroy on both paths, including when locating was never started.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(this);
    }

    /**
     * @desc 加载停车场信息
     */
    private void loadParkingLots(String cityId) {
        // A null or empty city id sends nothing, so no parking areas are drawn for it.
        if (!TextUtils.isEmpty(cityId)) {
            RequestMap params = new RequestMap();
            // The network dialog is tied to this request, and loadNetData dismisses it first.
            params.setShowNetDialog(this);
            params.put("cityId", cityId);
            params.put("token", Md5Utils.signRequest("carRental/findParkinglot2", params));
            // The layout id doubles as the tag that loadNetData matches for this reply.
            new GetCityCarInfoModel(this, params, R.layout.activity_return_area);
        }
    }

    private Marker carMarker;

    private void showCarMarker(LatLng latLng) {
        // Any previous car marker is removed first, so at most one shows.
        if (carMarker != null) {
            carMarker.remove();
        }
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_car_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        carMarker = (Marker) baiduMap.addOverlay(option);
        // The descriptor is recycled once the marker has been added.
        bitmap.recycle();
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(14)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(statusUpdate);
    }

    private void drawParkLocations(List<GetCityCarInfoParBean.ParkLocationsEntity>
                                           parkLocations) {
        // Each park is drawn by its parktype, and types other than 1, 2 and 3 are skipped.
        for (int i = 0; i < parkLocations.size(); i++) {
            GetCityCarInfoParBean.ParkLocationsEntity parkLocationsEntity =
                    parkLocations.get(i);
            List<GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity> entities =
                    parkLocationsEntity.getCarRangelist();
            // A missing radius counts as "0". The double is later cut to an int, so "150.8"
            // becomes 150.
            double radius = Double.valueOf(isNotEmpty(parkLocationsEntity.getRadius())
                    ? parkLocationsEntity
                    .getRadius()
                    : "0");
            int parktype = parkLocationsEntity.getParktype();
            // Type 1 is a circle around the first point of its range list. Further points are
            // ignored, and an empty list draws nothing.
            if (parktype == 1) {
                if (entities != null && entities.size() > 0) {
                    GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity entity =
                            entities.get(0);
                    double lat = 0;
                    double lng = 0;
                    try {
                        lat = Double.valueOf(entity.getLatitude());
                        lng = Double.valueOf(entity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                        lng = 0;
                        lat = 0;
                    }
                    drawCircle(lat, lng, (int) radius);
                }
            } else if (parktype == 2 || parktype == 3) {
                // Types 2 and 3 draw one polygon through the points in list order. Points with an
                // empty coordinate are skipped; non-numeric ones throw. Fewer than three points
                // make no polygon, and the area is not drawn.
                if (entities != null && entities.size() > 0) {
                    List<LatLng> pointLatLng = new ArrayList<>();
                    for (int j = 0; j < entities.size(); j++) {
                        GetCityCarInfoParBean
                                .ParkLocationsEntity.CarRangelistEntity rangelistEntity =
                                entities.get(j);
                        String lat = rangelistEntity.getLatitude();
                        String lng = rangelistEntity.getLongitude();
                        if (isNotEmpty(lat) && isNotEmpty(lng)) {
                            pointLatLng.add(new LatLng(Double.parseDouble(lat), Double
                                    .parseDouble
                                            (lng)));
                        }
                    }
                    if (pointLatLng.size() >= 3) {
                        drawPolygon(pointLatLng);
                    }
                }
            }
        }
        Drawable drawable = getResources().getDrawable(R.drawable.map_transparent);
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer messages are removed first so none arrives after the activity ends; then
        // locating stops and the map view is released.
        timerHandler.removeCallbacksAndMessages(null);
        stopLocating();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void loadNetData(Object result, int type) {
        // Both replies close the network dialog before branching, and a tag matching neither case
        // is ignored.
        dismissDialog();
        switch (type) {
            case gpsRequestCode:
                GpsCityBean bean = (GpsCityBean) result;
                // Only code "10000" counts as success. Otherwise the server message is shown and
                // nothing more is requested.
                if (bean.getCode().equals("10000")) {
                    // The looked-up city id is used for this request only and is not written to
                    // UserPrefs.
                    loadParkingLots(bean.getData().getId());
                } else {
                    toast(bean.getMessage());
                }
                break;
            case R.layout.activity_return_area:
                GetCityCarInfoParBean parBean = (GetCityCarInfoParBean) result;
                if (parBean.getCode().equals("10000")) {
                    List<GetCityCarInfoParBean.ParkLocationsEntity> parkLocations =
                            parBean.getParkLocations();
                    // An empty park list draws nothing and shows no message.
                    if (parkLocations != null && parkLocations.size() > 0) {
                        drawParkLocations(parkLocations);
                    }
                } else {
                    toast(parBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Every non-null callback, valid fix or not, updates the shared last position, posts it on
        // EventBus and feeds the location layer. This repeats about every five seconds while the
        // client runs.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            BaseApplication.lastLatLng = latLng;
            EventBus.getDefault().post(BaseApplication.lastLatLng);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            // One-time setup on the first fix: zoom 15, location icon and mode, and the city
            // lookup when no city was stored. FOLLOWING keeps the map centred on the user; NORMAL
            // leaves the camera where it is. A failed fix (no permission, no network) has no
            // valid position and does not count as the first fix.
            boolean fixed = location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation;
            if (firstLocation && fixed) {
                firstLocation = false;
                //定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder()
                        .zoom(15)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                baiduMap.setMapStatus(statusUpdate);
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.mark_location);
                if (useUserLocation) {
                    locationConfig = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.FOLLOWING,
                            true, bitmap);
                } else {
                    locationConfig = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL,
                            true, bitmap);
                }
                baiduMap.setMyLocationConfigeration(locationConfig);
                // The icon descriptor is recycled once the configuration holding it has been set.
                bitmap.recycle();
                // True only when no stored city existed. The lookup uses this first valid fix.
                if (needCityLookup) {
                    requestCityByLocation(String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()));
                }
            }
        }
    }


    @OnClick(R.id.iv_close_map)
    public void onClick() {
        finish();
    }
}
