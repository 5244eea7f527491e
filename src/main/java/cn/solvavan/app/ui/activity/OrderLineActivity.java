/*
 * Shows a Baidu map with the user's live position, a marker at a point reported by
 * OrderDetailFragment and a walking route to that point, under a sliding panel that holds the
 * fragment. onCreate must call initMap and initLocation before startLocation, because
 * startLocation uses the baiduMap and locationClient they create. Each location fix is stored in
 * BaseApplication.lastLatLng. When the fragment reports coordinates, planWalkingRoute searches
 * from that stored fix, and onGetWalkingRouteResult draws the route and closes the progress
 * dialog. Location updates run between onResume and onPause, and the panel state plus a touch
 * listener decide whether the fragment's ScrollView scrolls.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.callback.ScrollCallBack;
import cn.solvavan.app.map.overlay.WalkingRouteOverlay;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;

import java.util.List;

public class OrderLineActivity extends BleControlActivity implements ScrollCallBack, BDLocationListener, OnGetRoutePlanResultListener {

    @BindView(R.id.bmapView)
    MapView mapView;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout panelLayout;
    private OrderDetailFragment orderDetailFragment;
    private ScrollView scrollView;
    /**
     * True until the first onLatLon callback; only that first call shows the route-planning
     * dialog, and later reports re-plan without it.
     */
    private boolean firstLatLon = true;
    private LocationClient locationClient = null;
    private BaiduMap baiduMap;
    /**
     * True until the first location fix arrives in onReceiveLocation, which uses it to pick the
     * zoom and location mode once.
     */
    private boolean firstLocate = true;
    private WalkingRouteLine walkingRouteLine;
    /**
     * The route currently on the map; it is removed before each new walking result is handled, so
     * at most one route is drawn at a time.
     */
    private WalkingRouteOverlay routeOverlay;
    private RoutePlanSearch routePlanSearch;
    private boolean routeDialogShowing = true;
    private String orderId;

    /**
     * "orderId" is read back in onCreate here, "isNeedOpenBLE" by BleControlActivity.
     */
    public static void start(Context context, String orderId, boolean isNeedOpenBLE) {
        Intent intent = new Intent(context, OrderLineActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isNeedOpenBLE", isNeedOpenBLE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_line);
        ButterKnife.bind(this);

        // Passed to OrderDetailFragment.getInstanceFragment on a fresh start; it is null if the
        // Intent carries no such extra.
        orderId = getIntent().getStringExtra("orderId");

        setToolBarVisible(View.GONE);
        initMap();
        initLocation();
        startLocation();
        initSlidingPanel();
        initFragments(savedInstanceState);
    }


    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        // The search answers asynchronously through this activity's onGet...RouteResult callbacks,
        // because the activity is registered as the listener.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * On a fresh start it creates the fragment for orderId; after recreation it takes back the
     * instance stored by onSaveInstanceState, so both methods must use the same
     * "OrderDetailFragment" key.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            orderDetailFragment = OrderDetailFragment.getInstanceFragment(orderId, false, true);
        } else {
            orderDetailFragment = (OrderDetailFragment) getSupportFragmentManager().getFragment(savedInstanceState, "OrderDetailFragment");
        }
        orderDetailFragment.setScrollViewInstance(this);
        // A restored fragment is already attached, and the FragmentManager rejects adding an
        // already added fragment again.
        if (!orderDetailFragment.isAdded())
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content_map, orderDetailFragment, "OrderDetailFragment").commit();
        // A second transaction shows the fragment whether it was just added or restored;
        // commitAllowingStateLoss lets this commit even after state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(orderDetailFragment);
        ft.commitAllowingStateLoss();

        orderDetailFragment.setLatLon(new OrderDetailFragment.LatLonCallback() {
            @Override
            public void onLatLon(String lat, String lon) {
                if (firstLatLon) {
                    firstLatLon = false;
                    routeDialogShowing = true;
                    showDialog(OrderLineActivity.this, true, "路线规划中...");
                }
                // With both strings present, for example "22.5" and "113.9", they become
                // LatLng(22.5, 113.9) for the marker and the route end. Otherwise no search is
                // sent, so the dialog is closed here.
                if (isNotEmpty(lat) && isNotEmpty(lon)) {
                    double latitude = Double.valueOf(lat);
                    double longitude = Double.valueOf(lon);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_car_location);
                    LatLng point = new LatLng(latitude, longitude);
                    //构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap);
                    baiduMap.addOverlay(option);
                    planWalkingRoute(latitude, longitude);
                } else {
                    dismissDialog();
                }
            }
        });
        orderDetailFragment.setOrderInfoCallback(new OrderDetailFragment.OrderInfoCallback() {
            @Override
            public void onOrderInfo(OrderInfoBean orderInfo) {
                // A null report keeps the previous mOrderInfoBean rather than clearing it.
                if (orderInfo != null) {
                    mOrderInfoBean = orderInfo;
                }
            }
        });
    }

    /**
     * Routes from the last stored location fix to the given point. With no fix yet there is no
     * start point, so the dialog is closed and no search is sent; otherwise the result arrives in
     * onGetWalkingRouteResult.
     */
    private void planWalkingRoute(double lat, double lon) {
        if (BaseApplication.lastLatLng == null) {
            dismissDialog();
            return;
        }
        float curLat = (float) BaseApplication.lastLatLng.latitude;
        float curLon = (float) BaseApplication.lastLatLng.longitude;
        PlanNode stNode = PlanNode.withLocation(new LatLng(curLat, curLon));
        PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lon));
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an attached fragment can be put into the Bundle, and initFragments reads it back
        // under the same key.
        if (orderDetailFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "OrderDetailFragment", orderDetailFragment);
        }

    }

    private void initSlidingPanel() {
        panelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Anchoring or collapsing the panel scrolls the fragment's content back to the
                // top. scrollView stays null until setScrollView is called, hence the checks.
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                }
            }
        });
    }

    /**
     * Both forwarders do nothing while orderDetailFragment is null, that is, before initFragments
     * has assigned it.
     */
    public void applyControlStatus(int controlStatus) {
        if (orderDetailFragment != null) {
            orderDetailFragment.setControlStatusStrong(controlStatus);
        }
    }

    public void applyRegisterOrderModel(boolean withDialog) {
        if (orderDetailFragment != null) {
            orderDetailFragment.setRegisterOrderModel(withDialog);
        }
    }

    @OnClick(R.id.iv_close_map)
    void closeView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (routePlanSearch != null)
            routePlanSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // onPause stops location updates, so they start again here.
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        stopLocation();
    }

    @Override
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float touchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = true;// 默认消耗触摸事件
                // Outside EXPANDED every event is consumed, so the content cannot be scrolled by
                // touch while the panel is collapsed, anchored or dragging.
                if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The DOWN position is the reference that later MOVE events compare
                            // against to find the drag direction.
                            touchStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            final float touchY = event.getY();

                            int scrollY = v.getScrollY();// ScrollView的偏移量
                            int scrollHeight = v.getHeight();// ScrollView的显示高度
                            // A ScrollView hosts one direct child, whose measured height is the
                            // full content height.
                            int scrollContentHeight = scrollView.getChildAt(0).getMeasuredHeight();// ScrollView实际内容高度

                            float deltaY = touchY - touchStartY;

                            // Example with height 800 and content 1200: at scrollY 0 a downward
                            // drag is consumed and an upward drag scrolls. At scrollY 400, 400 +
                            // 800 = 1200, so an upward drag is consumed and a downward drag
                            // scrolls.
                            if (deltaY > 0) {
                                consumed = scrollY == 0;// 顶部是否已经被滑到底了
                            } else {
                                consumed = scrollY + scrollHeight == scrollContentHeight;// 底部是否已经被滑到底了
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            touchStartY = 0;
                            break;
                    }
                }
                return consumed;
            }
        });
    }

    /**
     * Configures the client without starting it; once started, fixes are delivered to
     * onReceiveLocation at the scan span.
     */
    private void initLocation() {
        locationClient = new LocationClient(MyApplication.getInstance());//声明LocationClient类
        locationClient.registerLocationListener(this);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标
        option.setScanSpan(5000);//设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);//设置使用gps
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setLocationNotify(false);//设置当GPS有效时不按照1S/1次频率输出GPS结果
        locationClient.setLocOption(option);
    }

    /**
     * Called from both onCreate and onResume; stopLocation undoes these steps in onPause.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    private void stopLocation() {
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // The static lastLatLng is what planWalkingRoute reads as the route's start point.
            BaseApplication.lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.mark_location);
            MyLocationConfiguration config;
            // The first fix zooms the map to level 15 and uses FOLLOWING mode, which moves the map
            // to the position. Every later fix uses NORMAL mode, which updates the marker without
            // moving the map.
            if (firstLocate) {
                firstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.zoom(15);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, bitmap);
            } else
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmap);
            baiduMap.setMyLocationConfigeration(config);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // The old route is removed before the result is checked, so a failed search also leaves no
        // route drawn.
        if (routeOverlay != null)
            routeOverlay.removeFromMap();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toast("未找到结果");
            if (routeDialogShowing) {
                routeDialogShowing = false;
                dismissDialog();
            }
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<WalkingRouteLine> lines = result.getRouteLines();
                // Only the first returned line is drawn, and zoomToSpan fits the map to it. An
                // empty list draws nothing, but the dialog is still closed below.
                if (lines != null && lines.size() > 0) {
                    walkingRouteLine = lines.get(0);
                    routeOverlay = new WalkingRouteOverlay(baiduMap);
                    routeOverlay.setData(walkingRouteLine);
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();
                }
            }
            // The flag makes dismissDialog run once, for the first search result, found or not.
            if (routeDialogShowing) {
                routeDialogShowing = false;
                dismissDialog();
            }
        }
    }

    /**
     * planWalkingRoute sends only walking searches, so the other result types need no handling.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }
}
