/*
 * Drives the car-rental home screen: a Baidu map with the user's location, parking and vehicle
 * markers, a sliding panel, and a card for the user's current order. onCreateView binds the views,
 * builds the MapController and the location client, and starts the first requests. onResume starts
 * location updates and refreshes orders and map markers for the stored city; onPause stops
 * location updates. Every request passes this fragment as its callback with an integer code, and
 * loadNetData switches on that code to handle the reply. UserPrefs holds the shared login and city
 * state, and a user id of "-1" means nobody is logged in.
 */
package cn.solvavan.app.fragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.AdveriseBean;
import cn.solvavan.app.bean.AppLogoBean;
import cn.solvavan.app.bean.GetCanCarListBean;
import cn.solvavan.app.bean.GetCityCarInfoParBean;
import cn.solvavan.app.bean.GetMapCarListBean;
import cn.solvavan.app.bean.GpsCityBean;
import cn.solvavan.app.bean.IsCompanyBean;
import cn.solvavan.app.bean.OpenParkBean;
import cn.solvavan.app.bean.OrderBean;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.config.AppConfig;
import cn.solvavan.app.manager.MapController;
import cn.solvavan.app.model.AdveriseModel;
import cn.solvavan.app.model.GetAppLogoModel;
import cn.solvavan.app.model.GetCanCarListModel;
import cn.solvavan.app.model.GetCityCarInfoModel;
import cn.solvavan.app.model.GetMapCarListModel;
import cn.solvavan.app.model.GetPatMethodModel;
import cn.solvavan.app.model.GpsModel;
import cn.solvavan.app.model.IsCompanyModel;
import cn.solvavan.app.model.OrderModel;
import cn.solvavan.app.service.WService;
import cn.solvavan.app.ui.activity.CityCarParkActivity;
import cn.solvavan.app.ui.activity.LogActivity;
import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.MemberManagementActivity;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import cn.solvavan.app.ui.activity.RentCarListActivity;
import cn.solvavan.app.util.BrowserHelper;
import cn.solvavan.app.util.DebugHelper;
import cn.solvavan.app.util.MapUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.widget.CommonOrderDialog;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spi.library.bean.PayInfo;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.util.JsonUtil;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.DataCallback;
import commonlibrary.event.EventBus;
import commonlibrary.net.NetDataListener;
import com.spi.library.manager.AppManager;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BaseHomeRentalFragment extends BaseFragment implements BDLocationListener, DataCallback, NetDataListener {

    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.fl_content_map)
    public FrameLayout flContentMap;
    @BindView(R.id.btn_show_carlist)
    public ImageButton btnShowCarList;
    @BindView(R.id.btn_show_location)
    public ImageButton btnShowLocation;
    @BindView(R.id.btn_rental_car)
    public Button btnRentalCar;
    @BindView(R.id.btn_pre_money)
    public Button btnPreMoney;
    @BindView(R.id.ll_btn_cotainer)
    public LinearLayout llBtnCotainer;
    @BindView(R.id.iv_close_map)
    public ImageView ivCloseMap;
    @BindView(R.id.ll_view_map)
    public RelativeLayout llViewMap;
    @BindView(R.id.iv_selected_position)
    public ImageView ivSelectedPosition;
    @BindView(R.id.ll_bottom_btn_loc)
    public LinearLayout llBottomBtnLoc;
    @BindView(R.id.rl_adress)
    public RelativeLayout rlAdress;
    @BindView(R.id.tv_rental_car)
    public Button tvRentalCar;
    @BindView(R.id.tv_car_info)
    public TextView tvCarInfo;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_order_status)
    public TextView tvOrderStatus;
    @BindView(R.id.rl_has_order)
    public LinearLayout rlHasOrder;
    @BindView(R.id.rl_item)
    public RelativeLayout rlItem;
    @BindView(R.id.dragview)
    LinearLayout dragview;
    @BindView(R.id.tv_adress_location)
    TextView tvAdressLocation;
    @BindView(R.id.rl_title)
    RelativeLayout titleLayout;
    @BindView(R.id.bmapView)
    MapView bMapView;
    @BindView(R.id.tv_car_model)
    TextView modelView;
    @BindView(R.id.iv_title_left)
    ImageView leftTitleBtn;
    @BindView(R.id.iv_location_bottom)
    ImageView locationBottomView;
    @BindView(R.id.iv_title)
    TextView ivTitle;

    /**
     * Kept so onDestroyView can detach the inflated layout from its parent.
     */
    private View rootView;
    /**
     * Taken from bMapView in onCreateView. Most map code below dereferences it without a check, so
     * it must be set before onResume runs.
     */
    private BaiduMap baiduMap;

    /**
     * 第一次定位
     */
    private boolean isFirstLocate = true;
    /**
     * Set only by requestGpsCity. While either is empty, requestMapCarList sends no request and
     * the car-list button shows a "locating" toast.
     */
    private String latitude;
    private String longitude;

    /**
     * The order shown in the rlHasOrder card. Case 5 of loadNetData sets it, and
     * clearSelectedOrder resets it.
     */
    public OrderBean.DataEntity.ListEntity selectedOrder;

    public void setBottomLocationVisibility(int visibility) {
        locationBottomView.setVisibility(visibility);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basehome_rental, null);
        //EventBus注册
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, rootView);
        requestAdvertisement();
        tvRentalCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login. Otherwise the rentable cars near the map
                // center are requested with a progress dialog, and the code 4 reply hands them to
                // mapHelper.
                if (TextUtils.equals("-1", UserPrefs.getUserId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    String cityId = UserPrefs.getCityId();
                    if (BaseHomeRentalFragment.this.isNotEmpty(cityId)) {
                        requestCanRentCarList(cityId, true);
                    } else {
                        toast("当前城市未开通");
                    }
                }
            }
        });
        if (bMapView != null) {
            bMapView.showZoomControls(false);
            baiduMap = bMapView.getMap();
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Places the scale control 10 units from the left and just above the rental
                    // button. For example, a map height of 1000 px, a button of 120 px and a y18
                    // of 36 px give a y of 844.
                    int height = bMapView.getHeight();
                    bMapView.setScaleControlPosition(new Point((int) getResources().getDimension(R.dimen.x10), height - tvRentalCar.getHeight() - (int) getResources().getDimension(R.dimen.y18)));
                }
            });
        }
        leftTitleBtn.setImageResource(R.drawable.icon_top_left_menu);
        // The helper gets the map before the panel and map-status listeners are bound, because
        // those listeners work on it.
        mapHelper = MapController.newInstance(getActivity(), this);
        mapHelper.setBaiduMap(baiduMap);
        mapHelper.togglePanel(false);
        mapHelper.setupPanelListener();
        mapHelper.bindMapStatusListener();
        // locationClient is created only in this branch. onResume and onPause both call into it,
        // so they depend on this branch having run.
        if (isAdded()) {
            refreshOrderPanel();
            setupClickListeners();
            // Resetting the flag makes the first fix after a view rebuild zoom in and follow the
            // user again.
            isFirstLocate = true;
            initLocationClient();
        }
        // Both listeners return false, so a long press is not consumed. Debug builds open the log
        // screen, and other builds show DebugHelper's info.
        if (MyApplication.isDebug) {
            ivTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(getActivity(), LogActivity.class));
                    return false;
                }
            });
        } else {
            ivTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DebugHelper.showDebugInfo();
                    return false;
                }
            });
        }
        //判断登录是否超时
        long expireTime = UserPrefs.getLoginExpireTime();
        // The expiry is compared in seconds against the current time, and 0 means no expiry is
        // stored. For example, an expiry of 1000 with a current time of 1001 clears UserPrefs and
        // shows a one-button dialog whose button opens login.
        if (expireTime != 0) {
            long now = System.currentTimeMillis() / 1000;
            if (now > expireTime) {
                UserPrefs.clear();
                CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
                dialog.setImage(false, true, R.drawable.icon_user_token_tips);
                dialog.setRightTextColor(ContextCompat.getColor(getActivity(), R.color.deep_green));
                dialog.setRightText("确定");
                dialog.setLeftVisibility(View.GONE);
                dialog.setContent(getString(R.string.login_info_past));
                dialog.setRightListener(new CommonOrderDialog.RightClickListener() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
                dialog.show();
            }
        }
        // Pay methods are loaded only for a logged-in user who has an organization id; the code 1
        // reply stores them.
        if (!TextUtils.equals("-1", UserPrefs.getUserId())) {
            String companyId = UserPrefs.getOrganizationId();
            if (isNotEmpty(companyId)) {
                requestPayMethods(companyId);
            }
        }
        // Loads the parking areas for the stored city; the code 3 reply saves them and draws them.
        String cityId = UserPrefs.getCityId();
        if (isNotEmpty(cityId)) {
            requestCityCarInfo(cityId);
        }
        Intent intent = new Intent("com.wiselink.action.upload.data");
        WService.startUploadService(getActivity(), intent);
        return rootView;
    }

    /**
     * Asks for high-accuracy fixes in bd09ll coordinates every 5000 ms, with GPS on and address
     * lookup, so onReceiveLocation can read the city. The listener registered here is unregistered
     * in stopLocation and registered again in startLocation.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位是毫秒
        int span = 5 * 1000;
        option.setScanSpan(span);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        locationClient.setLocOption(option);
    }

    /**
     * Reached after a successful code 4 reply: a logged-out user is sent to login, and otherwise
     * mapHelper shows the loaded car list.
     */
    public void checkLoginAndRefreshCars() {
        if (UserPrefs.getUserId().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            mapHelper.showCarList();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs only for a logged-in user with an organization id. It stores the coordinates that
     * requestMapCarList and the car-list button need, then asks which city contains them; the
     * reply arrives as code 0.
     */
    public void requestGpsCity(String lat, String lng) {
        if (!TextUtils.equals("-1", UserPrefs.getUserId())) {
            if (!TextUtils.isEmpty(UserPrefs.getOrganizationId())) {
                this.latitude = lat;
                this.longitude = lng;
                RequestMap gpsMap = new RequestMap();
                gpsMap.put("lat", lat);
                gpsMap.put("lng", lng);
                gpsMap.put("token", Md5Utils.signRequest("city/gpsCityByBaidu", gpsMap));
                new GpsModel(this, gpsMap, 0);
            }
        }
    }

    /**
     * Acts only when hosted by MainActivity: it leaves the map mode chosen by switchMapMode(true)
     * and reloads the markers for the city.
     */
    public void onCityChanged(String cityId) {
        if (getActivity() instanceof MainActivity) {
            mapHelper.switchMapMode(false);
            requestMapCarList(cityId);
        }
    }

    /**
     * Requests advertisements with image type "2" when an organization id is stored; the code 16
     * reply may open an advert dialog.
     */
    private void requestAdvertisement() {
        if (!TextUtils.isEmpty(UserPrefs.getOrganizationId())) {
            RequestMap requestMap = new RequestMap();
            requestMap.put("imagesType", "2");
            requestMap.put("token", Md5Utils.signRequest("advertisement/advertisementList", requestMap));
            new AdveriseModel(this, requestMap, 16);
        }
    }

    /**
     * The reply is code 17. The request lists the parks visible on screen, split by type, so they
     * can be looked up by id.
     */
    private void requestMapCarList(String cityId) {
        RequestMap requestMap = new RequestMap();
        try {
            // Above zoom 14 the request asks for vehicles as well as parks ("0"); at 14 or below
            // it asks for parks only ("1"). For example, zoom 15 gives "0" and zoom 14 gives "1".
            // If baiduMap is null, this read throws and the catch below sends empty parks and
            // brands.
            if (baiduMap.getMapStatus().zoom > 14) {
                requestMap.put("isOnlyShowPark", "0");
            } else {
                requestMap.put("isOnlyShowPark", "1");
            }
            // Cleared on every call so the list reflects only the current viewport.
            nearbyParks.clear();
            if (this.baiduMap != null) {
                Projection projection = baiduMap.getProjection();
                if (projection != null) {
                    LatLng topLeft = MapUtils.getTopLeftLatLng(projection, getActivity());
                    LatLng bottomRight = MapUtils.getBottomRightLatLng(projection, getActivity());
                    // The bounds run from the screen's top-left corner to its bottom-right corner,
                    // so only markers inside the visible area are checked.
                    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(topLeft).include(bottomRight).build();
                    List<Marker> markerList = baiduMap.getMarkersInBounds(latLngBounds);
                    if (markerList != null) {
                        HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> markerParkMap = mapHelper.getParkMarkers();
                        for (int i = 0; i < markerList.size(); i++) {
                            Marker marker = markerList.get(i);
                            // A marker is added at most once, because the first non-null lookup
                            // breaks out. Markers with no entry in the park map add nothing.
                            for (int k = 0; k < markerParkMap.size(); k++) {
                                GetMapCarListBean.DataBean.ParkingListBean markerInfo = markerParkMap.get(marker);
                                if (markerInfo != null) {
                                    nearbyParks.add(markerInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (nearbyParks.isEmpty()) {
                requestMap.put("parks", "");
                requestMap.put("brands", "");
            } else {
                // Parks of type 0 go into "parks" and all other types go into "brands", each as
                // comma-joined ids with the trailing comma cut off. For example, ids 3 and 7 of
                // type 0 and id 9 of type 1 give parks "3,7" and brands "9".
                StringBuffer sbPark = new StringBuffer();
                StringBuffer sbBrand = new StringBuffer();
                for (GetMapCarListBean.DataBean.ParkingListBean park : nearbyParks) {
                    if (park.getParktype() == 0) {
                        sbPark.append(park.getId()).append(",");
                    } else {
                        sbBrand.append(park.getId()).append(",");
                    }
                }
                if (sbPark.length() == 0) {
                    requestMap.put("parks", "");
                } else {
                    requestMap.put("parks", sbPark.substring(0, sbPark.length() - 1));
                }
                if (sbBrand.length() == 0) {
                    requestMap.put("brands", "");
                } else {
                    requestMap.put("brands", sbBrand.substring(0, sbBrand.length() - 1));
                }
            }
        } catch (Exception e) {
            requestMap.put("parks", "");
            requestMap.put("brands", "");
            e.printStackTrace();
        } finally {
            // This check sits in finally, so the request is sent whether or not the block above
            // threw, provided requestGpsCity has stored coordinates.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                requestMap.put("cityId", cityId);
                requestMap.put("latitude", latitude);
                requestMap.put("longitude", longitude);
                requestMap.put("token", Md5Utils.signRequest("vehicle/canRentCars2", requestMap));
                new GetMapCarListModel(this, requestMap, 17);
            }
        }
    }


    /**
     * Park data for the markers in view, rebuilt on each requestMapCarList call and used only
     * there.
     */
    List<GetMapCarListBean.DataBean.ParkingListBean> nearbyParks = new ArrayList<>();

    /**
     * The map center from mapHelper is preferred, with the last location fix as fallback. If both
     * are null, no coordinates are sent. The dialog is closed by the code 4 reply or by
     * onErrorCallBack.
     */
    public void requestCanRentCarList(String cityId, boolean hasDialog) {
        RequestMap requestMap = new RequestMap();
        if (hasDialog)
            showDialog(getActivity(), true, "正在获取车辆信息...");
        requestMap.put("cityId", cityId);
        LatLng center = this.mapHelper.getCenter();
        if (center != null) {
            requestMap.put("latitude", String.valueOf(center.latitude));
            requestMap.put("longitude", String.valueOf(center.longitude));
        } else {
            if (BaseApplication.lastLatLng != null) {
                requestMap.put("latitude", String.valueOf(BaseApplication.lastLatLng.latitude));
                requestMap.put("longitude", String.valueOf(BaseApplication.lastLatLng.longitude));
            }
        }
        requestMap.put("token", Md5Utils.signRequest("vehicle/canRentCarList2", requestMap));
        new GetCanCarListModel(this, requestMap, 4);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The inflated view is detached from its parent, and the map helper's route search is
        // released with the view.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (mapHelper != null)
            mapHelper.releaseRouteSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HomeRentalPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * The map mode follows the panel state: a hidden panel means switchMapMode(false) and any
     * other state means switchMapMode(true). Location updates then start, current orders are
     * reloaded with code 5, and markers are refreshed for the stored city. Company status (code
     * 18) and logo (code 2) are loaded only when logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bMapView != null) {
            bMapView.onResume();
        }
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mapHelper.switchMapMode(false);
        } else {
            mapHelper.switchMapMode(true);
        }
        startLocation();
        requestOrdersByCode(5);
        String cityId = UserPrefs.getCityId();
        if (isNotEmpty(cityId)) {
            onCityChanged(cityId);
        }
        String userId = UserPrefs.getUserId();
        if (!TextUtils.equals(userId, "-1")) {
            requestIsCompany(userId);
            requestAppLogo(UserPrefs.getOrganizationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping location here pairs with startLocation in onResume, so fixes arrive only while
        // the fragment is resumed.
        stopLocation();
        if (bMapView != null) {
            bMapView.onPause();
        }
    }

    /**
     * Stops the client, hides the my-location layer and unregisters the listener; startLocation
     * undoes all three.
     */
    private void stopLocation() {
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    /**
     * The location marker bitmap is recycled and the field set to null, so showCurrentLocation or
     * the next fix builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //EventBus解除注册
        EventBus.getDefault().unregister(this);
        if (bMapView != null)
            bMapView.onDestroy();
        if (locationMarker != null) {
            locationMarker.recycle();
            locationMarker = null;
        }
    }

    /**
     * 定位相关
     */
    private int selectedCityIndex = 0;
    /**
     * Created in onCreateView; map markers, the car list, the panel and map mode all go through
     * it.
     */
    public MapController mapHelper;
    private BitmapDescriptor locationMarker;
    private MyLocationConfiguration locationConfig;
    private LocationClient locationClient = null;

    protected void setupClickListeners() {
        btnShowLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCurrentLocation();
            }
        });
        // The car list opens only for a logged-in user whose coordinates requestGpsCity has
        // already stored.
        btnShowCarList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getUserId().equals("-1")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        RentCarListActivity.start(getActivity(), latitude, longitude);
                    } else {
                        toast("正在获取位置，请稍后...");
                    }
                }
            }
        });
    }

    /**
     * Clears any route, reloads current orders with a dialog, refreshes the city's markers, then
     * zooms to 15 in FOLLOWING mode so the map recenters on the user's position.
     */
    private void showCurrentLocation() {
        mapHelper.clearRouteOverlay();
        requestOrderList();
        String cityId = UserPrefs.getCityId();
        if (isNotEmpty(cityId)) {
            onCityChanged(cityId);
        }
        if (locationMarker == null) {
            locationMarker = BitmapDescriptorFactory.fromResource(R.drawable.mark_location);
        }
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, locationMarker);
        baiduMap.setMyLocationConfigeration(locationConfig);
    }

    /**
     * With no order selected, tapping the card only hides it. An order without an id or status
     * does nothing.
     */
    @OnClick(R.id.rl_has_order)
    public void onOrderClick() {
        if (selectedOrder != null) {
            String id = selectedOrder.getId();
            if (isNotEmpty(id)) {
                String orderstatus = selectedOrder.getOrderstatus();
                if (isNotEmpty(orderstatus)) {
                    openOrderByStatus(id, orderstatus);
                }
            }
        } else {
            rlHasOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Status "0" opens the order timeline, "20" and "30" open payment, and "10" opens the detail
     * screen with its last flag true. Any other status opens the detail screen with that flag
     * false. These codes match the labels set in bindOrderView.
     */
    private void openOrderByStatus(String orderId, String status) {
        if (isNotEmpty(status) && status.equals("0")) {
            OrderLineActivity.start(getActivity(), orderId, true);
        } else if (TextUtils.equals("20", status) || TextUtils.equals("30", status)) {
            OrderPayActivity.start(getActivity(), orderId);
        } else if (TextUtils.equals("10", status)) {
            OrderDetailActivity.skipToActivity(getActivity(), orderId, false, false, true);
        } else {
            OrderDetailActivity.skipToActivity(getActivity(), orderId, false, false, false);
        }
    }

    /**
     * 根据状态来获取订单
     */
    private void requestOrderList() {
        RequestMap orderListMap = new RequestMap();
        if (!UserPrefs.getUserId().equals("-1")) {
            showDialog(getActivity(), true);
            orderListMap.put("customerId", UserPrefs.getUserId());
            orderListMap.put("token", Md5Utils.signRequest("order/getOrderList", orderListMap));
            orderListMap.put("orderStatus", "1");
            new OrderModel(this, orderListMap, 5);
        }
    }

    /**
     * 根据不同的状态码来做不同的事情
     *
     * @param requestCode
     */
    public void requestOrdersByCode(int requestCode) {
        // The card is hidden before the request, so it stays hidden unless the reply selects an
        // order again.
        clearSelectedOrder();
        RequestMap orderStatusMap = new RequestMap();
        if (!UserPrefs.getUserId().equals("-1")) {
            orderStatusMap.put("customerId", UserPrefs.getUserId());
            orderStatusMap.put("token", Md5Utils.signRequest("order/getOrderList", orderStatusMap));
            orderStatusMap.put("orderStatus", "1");
            // requestCode has to be a code that loadNetData handles.
            // onResume passes 5.
            new OrderModel(this, orderStatusMap, requestCode);
        }
    }

    @Override
    public void loadNetData(Object object, int code) {
        // Every reply first closes MainActivity's dialog, whatever its code.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).dismissDialog();
        }
        switch (code) {
            // A null reply clears the stored city. "10000" is the success code used throughout
            // this switch.
            case 0:
                GpsCityBean gpsCityBean = (GpsCityBean) object;
                if (gpsCityBean == null) {
                    UserPrefs.setCityId("");
                    UserPrefs.setCityName("");
                    break;
                }
                if (gpsCityBean.getCode().equals("10000")) {
                    GpsCityBean.DataEntity dataEntity = gpsCityBean.getData();
                    String id = dataEntity.getId();
                    String cityId = UserPrefs.getCityId();
                    String cityName = dataEntity.getCityName();
                    // Parking areas are reloaded only when the city changes. The city is saved,
                    // and the map markers reloaded, only when both the id and the name are
                    // non-empty.
                    if (!TextUtils.equals(id, cityId)) {
                        requestCityCarInfo(id);
                    }
                    if (!TextUtils.isEmpty(id) && isNotEmpty(cityName)) {
                        UserPrefs.setCityId(id);
                        UserPrefs.setCityName(cityName);
                        requestMapCarList(id);
                    }
                } else if (TextUtils.equals(gpsCityBean.getCode(), "10006")) {
                    UserPrefs.setCityId("");
                    UserPrefs.setCityName("");
                    mapHelper.setCanCarList(null);
                } else {
                    toast(gpsCityBean.getMessage());
                }
                break;
            case 1:
                PayMethod payMethod = (PayMethod) object;
                if (TextUtils.equals("10000", payMethod.getCode())) {
                    List<PayInfo> payInfos = payMethod.getData();
                    // The old PayInfo rows are deleted before the new list is saved, so the stored
                    // set is replaced and does not grow.
                    DataSupport.deleteAll(PayInfo.class);
                    UserPrefs.savePayInfos(payInfos);
                }
                break;
            case 2:
                AppLogoBean appLogoBean = (AppLogoBean) object;
                if (TextUtils.equals("10000", appLogoBean.getCode())) {
                    AppLogoBean.DataBean data = appLogoBean.getData();
                    if (data != null) {
                        try {
                            String appHomeLogo = data.getAppHomeLogo();
                            if (!TextUtils.isEmpty(appHomeLogo)) {
                                // Glide is given the application context, so this load follows the
                                // application's lifecycle rather than the fragment's. The menu
                                // icon is shown while loading and on error.
                                Glide.with(MyApplication.getInstance())
                                        .load(appHomeLogo)
                                        .asBitmap()
                                        .placeholder(R.drawable.icon_top_left_menu)
                                        .error(R.drawable.icon_top_left_menu)
                                        .centerCrop()
                                        .into(leftTitleBtn);
                            }
                            String appHomeName = data.getAppHomeName();
                            // An empty home name falls back to the app name resource.
                            if (TextUtils.isEmpty(appHomeName)) {
                                ivTitle.setText(getString(R.string.app_name));
                            } else {
                                ivTitle.setText(appHomeName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3:
                GetCityCarInfoParBean cityCarInfoBean = (GetCityCarInfoParBean) object;
                if (TextUtils.equals("10000", cityCarInfoBean.getCode())) {
                    List<GetCityCarInfoParBean.ParkLocationsEntity> parkLocations = cityCarInfoBean.getParkLocations();
                    if (parkLocations != null && parkLocations.size() > 0) {
                        // The whole reply is stored as JSON before drawParkAreas is called. An
                        // empty list stores an empty string and clears the overlays instead.
                        BleConfig.saveParkLocations(JsonUtil.toJson(cityCarInfoBean));
                        mapHelper.drawParkAreas();
                    } else {
                        BleConfig.saveParkLocations("");
                        mapHelper.clearOverlays();
                    }
                }
                break;
            case 4:
                // The selected car is cleared on every code 4 reply. On success the list goes to
                // mapHelper and is shown only for a logged-in user.
                mapHelper.setSelectedCar(null);
                GetCanCarListBean canCarListBean = (GetCanCarListBean) object;
                if (canCarListBean == null) {
                    dismissDialog();
                    break;
                }
                if ("10000".equals(canCarListBean.getCode())) {
                    GetCanCarListBean.DataBean dataBean = canCarListBean.getData();
                    if (dataBean == null) {
                        dismissDialog();
                        break;
                    }
                    List<GetCanCarListBean.DataBean.ListBean> list = dataBean.getList();
                    mapHelper.setCanCarList(list);
                    checkLoginAndRefreshCars();
                } else {
                    toast(canCarListBean.getMessage());
                    dismissDialog();
                }
                break;
            case 5:
                dismissDialog();
                OrderBean orderBean = (OrderBean) object;
                if (orderBean.getCode().equals("10000")) {
                    OrderBean.DataEntity entity = orderBean.getData();
                    if (entity != null) {
                        List<OrderBean.DataEntity.ListEntity> list = entity.getList();
                        // Orders are checked in reply order, and each one with reserveOrder "0"
                        // overwrites selectedOrder, so the last such order is the one shown.
                        if (list != null && !list.isEmpty()) {
                            int listSize = list.size();
                            for (int i = 0; i < listSize; i++) {
                                OrderBean.DataEntity.ListEntity listEntity = list.get(i);
                                // The cached order for this customer is deleted when its id matches
                                // none of the orders in the reply.
                                OrderInfoBean orderInfoBean = DataSupport.where("customerId = ?", UserPrefs.getUserId()).findFirst(OrderInfoBean.class);
                                if (orderInfoBean != null && !TextUtils.isEmpty(orderInfoBean.getOrderId())) {
                                    boolean listed = false;
                                    for (OrderBean.DataEntity.ListEntity order : list) {
                                        // One match is enough to keep the cache. For example, a
                                        // cached id "42" with reply ids "17" and "42" gives listed
                                        // = true.
                                        listed |= orderInfoBean.getOrderId().equals(order.getId());
                                    }
                                    if (!listed) {
                                        DataSupport.deleteAll(OrderInfoBean.class, "customerId = ?", UserPrefs.getUserId());
                                    }
                                }
                                String reserveOrder = listEntity.getReserveOrder();
                                if ("0".equals(reserveOrder)) {
                                    selectedOrder = listEntity;
                                    if (rlHasOrder != null) {
                                        rlHasOrder.setVisibility(View.VISIBLE);
                                        bindOrderView(selectedOrder, tvOrderStatus);
                                    }
                                }
                            }
                        } else {
                            BleConfig.clearParkLocations();
                            DataSupport.deleteAll(OrderInfoBean.class, "customerId = ?", UserPrefs.getUserId());
                        }
                    }
                }
                break;
            case 16:
                AdveriseBean adveriseBean = (AdveriseBean) object;
                if ("10000".equals(adveriseBean.getCode())) {
                    AdveriseBean.DataBean dataBean = adveriseBean.getData();
                    if (dataBean != null) {
                        List<AdveriseBean.DataBean.ListBean> list = dataBean.getList();
                        if (list != null && list.size() > 0) {
                            // Only entries with a non-empty image path are kept, and the dialog
                            // opens only if at least one remains.
                            List<AdveriseBean.DataBean.ListBean> validatedImages = new ArrayList<>();
                            for (AdveriseBean.DataBean.ListBean bean : list) {
                                if (!TextUtils.isEmpty(bean.getImagesPath())) {
                                    validatedImages.add(bean);
                                }
                            }
                            if (validatedImages.size() > 0) {
                                AdversimentDialog dialog = AdversimentDialog.newInstance(getActivity(), validatedImages);
                                if (getActivity() != null)
                                    dialog.attachTo(getActivity(), dialog);
                            }
                        }
                    }
                }
                break;
            case 17:
                dismissDialog();
                mapHelper.setSelectedCar(null);
                GetMapCarListBean carListBean = (GetMapCarListBean) object;
                if (carListBean != null) {
                    if (TextUtils.equals(carListBean.getCode(), "10000")) {
                        GetMapCarListBean.DataBean data = carListBean.getData();
                        if (data != null) {
                            // Old vehicle and park markers are removed before the new ones are
                            // added, so markers do not pile up across refreshes.
                            mapHelper.clearVehicleMarkers();
                            mapHelper.clearParkMarkers();
                            try {
                                // Vehicles are drawn only above zoom 14, matching the "0" flag
                                // sent at that zoom. If the zoom read throws, it is caught so that
                                // parking markers are still added.
                                if (baiduMap.getMapStatus().zoom > 14) {
                                    List<GetMapCarListBean.DataBean.VehicleListBean> vehicleList = data.getVehicleList();
                                    mapHelper.addVehicleMarkers(vehicleList);
                                } else {
                                    mapHelper.addVehicleMarkers(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            List<GetMapCarListBean.DataBean.ParkingListBean> parkingList = data.getParkingList();
                            mapHelper.addParkMarkers(parkingList);
                        }
                    } else {
                        toast(carListBean.getMessage());
                    }
                }
                break;
            case 18:
                // Saves the enterprise flag and company name from a successful reply.
                IsCompanyBean companyBean = (IsCompanyBean) object;
                if (TextUtils.equals(companyBean.getCode(), "10000")) {
                    IsCompanyBean.DataBean dataBean = companyBean.getData();
                    if (dataBean != null) {
                        UserPrefs.setIsEnterprise(dataBean.getIsCompanyCustomer());
                        UserPrefs.setEnterpriseName(dataBean.getCompanyName());
                    }
                }
                break;
        }
    }

    /**
     * 清除已经选择的订单
     */
    private void clearSelectedOrder() {
        // Nothing is cleared when the card view is not bound, so selectedOrder is then kept.
        if (selectedOrder != null && rlHasOrder != null) {
            selectedOrder = null;
            rlHasOrder.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定订单信息
     */
    public void bindOrderView(OrderBean.DataEntity.ListEntity listEntity, TextView textView) {
        String ordercost = listEntity.getOrdercost();
        String modelname = listEntity.getModelname();
        String plateNumber = listEntity.getPlateNumber();
        // An empty plate shows "--".
        if (!TextUtils.isEmpty(plateNumber)) {
            tvCarInfo.setText(plateNumber);
        } else {
            tvCarInfo.setText("--");
        }
        modelView.setText(modelname);
        // The cost is parsed as a double, so a non-numeric string throws here. For example, "12.5"
        // is formatted by NetworkUtils.formatMoney and shown after a "¥".
        if (isNotEmpty(ordercost)) {
            double priceNum = Double.valueOf(ordercost);
            String price = NetworkUtils.formatMoney(priceNum);
            tvPrice.setText("¥" + price);
        }
        String orderstatus = listEntity.getOrderstatus();
        if (!TextUtils.isEmpty(orderstatus)) {
            // Integer.valueOf throws on a non-numeric status. Statuses other than 0, 10, 20, 30,
            // 40 and 50 leave the label unchanged.
            switch (Integer.valueOf(orderstatus)) {
                case 0:
                    textView.setText("待取订单");
                    break;
                case 10:
                    textView.setText("计费订单");
                    break;
                case 20:
                    textView.setText("待付订单");
                    break;
                case 30:
                    textView.setText("待付订单");
                    break;
                case 40:
                    textView.setText("已取消订单");
                    break;
                case 50:
                    textView.setText("已完成订单");
                    break;
            }
        }
    }

    /**
     * 有订单界面
     */
    public void refreshOrderPanel() {
        // Shows or hides the order card to match selectedOrder and resets the rental button text.
        if (selectedOrder != null) {
            rlHasOrder.setVisibility(View.VISIBLE);
            bindOrderView(selectedOrder, tvOrderStatus);
        } else {
            rlHasOrder.setVisibility(View.GONE);
        }
        tvRentalCar.setText("一键用车");
    }

    @OnClick(R.id.iv_close_map)
    public void onClickClose() {
        mapHelper.switchMapMode(false);
    }

    /**
     * For a logged-in user, centers the map on the chosen place at zoom 15 and shows its address.
     */
    public void onEventMainThread(PoiInfo poiInfo) {
        if (UserPrefs.getUserId().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            LatLng latLng = poiInfo.location;
            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(15).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            setAddressText(poiInfo.address);
        }
    }

    public void onEventMainThread(OpenParkBean.DataBean bean) {
        if (UserPrefs.getUserId().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            String platitude = bean.getParkLatitude();
            String plongitude = bean.getParkLongitude();
            // Both coordinates must be non-empty. Double.parseDouble throws if either is not a
            // number.
            if (isNotEmpty(platitude) && isNotEmpty(plongitude)) {
                double latitude = Double.parseDouble(platitude);
                double longitude = Double.parseDouble(plongitude);
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(15)
                        .build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                setAddressText(bean.getDetailLocation());
            }
        }
    }

    public void onEventMainThread(GetMapCarListBean.DataBean.ParkingListBean bean) {
        if (UserPrefs.getUserId().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            String platitude = bean.getLatitude();
            String plongitude = bean.getLongitude();
            if (isNotEmpty(platitude) && isNotEmpty(plongitude)) {
                double latitude = Double.parseDouble(platitude);
                double longitude = Double.parseDouble(plongitude);
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(15)
                        .build();
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                setAddressText(bean.getPosition());
                // Also looks up the city for the park's coordinates, which stores them as the
                // search position. The code 0 reply can then switch the stored city and reload
                // markers.
                requestGpsCity(platitude, plongitude);
            }
        }
    }

    public void setAddressText(String address) {
        // Null-checked because events can arrive while no view is bound.
        if (tvAdressLocation != null) {
            tvAdressLocation.setText(address);
        }
    }

    public void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    @Override
    public void onErrorCallBack(String errorCode, String errorMsg, int requestCode) {
        // Failed responses for codes 4 and 5 close the progress dialog. Every other code is ignored
        // here.
        switch (requestCode) {
            case 4:
            case 5:
                dismissDialog();
                break;
        }
    }

    /**
     * 获取用户是否为企业
     *
     * @param id
     */
    private void requestIsCompany(String id) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", id);
        requestMap.put("token", Md5Utils.signRequest("customer/isCompanyCustomer", requestMap));
        new IsCompanyModel(this, requestMap, 18);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each fix, about every 5000 ms while resumed, updates the shared last position and city,
        // posts the LatLng on EventBus and moves the my-location dot.
        if (location == null) {
            return;
        }
        BaseApplication.lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MyApplication.currentCity = location.getCity();
        //EventBus发送系统定位信息
        EventBus.getDefault().post(BaseApplication.lastLatLng);
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(locationData);
        locationMarker = BitmapDescriptorFactory.fromResource(R.drawable.mark_location);
        // The first fix zooms to 15 and follows the user. Later fixes use NORMAL mode, so the map
        // no longer recenters on its own and the user can pan freely.
        if (isFirstLocate) {
            isFirstLocate = false;
            MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, locationMarker);
        } else {
            locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationMarker);
        }
        baiduMap.setMyLocationConfigeration(locationConfig);
    }

    @OnClick(R.id.tv_adress_location)
    void addressClick() {
        // Opens the city and park picker with selectedCityIndex.
        CityCarParkActivity.start(getActivity(), selectedCityIndex);
    }

    /**
     * 获取支付方式
     *
     * @param companyId
     */
    private void requestPayMethods(String companyId) {
        // The reply arrives as code 1 in loadNetData.
        RequestMap payMethodMap = new RequestMap();
        payMethodMap.put("companyId", companyId);
        payMethodMap.put("token", Md5Utils.signRequest("config/getPayMethodByCompanyId", payMethodMap));
        new GetPatMethodModel(this, payMethodMap, 1);
    }

    private void requestAppLogo(String companyId) {
        // The reply arrives as code 2, which sets the title logo and name.
        RequestMap logoMap = new RequestMap();
        logoMap.put("companyId", companyId);
        logoMap.put("token", Md5Utils.signRequest("commonSetting/getAppLogo", logoMap));
        new GetAppLogoModel(this, logoMap, 2);
    }

    @OnClick(R.id.iv_title_left)
    void leftTitleClick() {
        if (!"-1".equals(UserPrefs.getUserId())) {
            startActivity(new Intent(getActivity(), MemberManagementActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 获取城市的停车场信息
     *
     * @param cityId
     */
    private void requestCityCarInfo(String cityId) {
        // An empty city id sends nothing. The reply arrives as code 3.
        if (!TextUtils.isEmpty(cityId)) {
            RequestMap cityInfoMap = new RequestMap();
            cityInfoMap.put("cityId", cityId);
            cityInfoMap.put("token", Md5Utils.signRequest("carRental/findParkinglot2", cityInfoMap));
            new GetCityCarInfoModel(this, cityInfoMap, 3);
        }
    }

    @OnClick(R.id.iv_title_right)
    void backOBDReader() {
        // Tries to launch the installed app with this package name and falls back to opening the
        // URL.
        final String url = "http://portal.example/index.html";
        final String packageName = "com.cnshipping.zhonghainew";
        openAppOrUrl(packageName, url);
    }

    private void openAppOrUrl(String packageName, final String url) {
        try {
            // A null launch intent means the package has no launchable activity, so the URL is
            // used instead. When the app is found, the host activity is finished whether or not
            // AppConfig.skipLaunchApp suppressed the launch.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                openUrlOrCopy(url);
            } else {
                if (!AppConfig.skipLaunchApp) {
                    startActivity(intent);
                }
                AppManager.getInstance().finishActivity(getActivity());
            }
        } catch (Exception e) {
            // Any failure while resolving or launching the app also falls back to the URL.
            openUrlOrCopy(url);
            e.printStackTrace();
        }
    }

    private void openUrlOrCopy(final String url) {
        try {
            BrowserHelper.openUrl(getActivity(), url);
        } catch (Exception e) {
            // If the browser cannot be opened, a dialog shows the URL with a copy button that puts
            // it on the clipboard; the other button gets no listener here.
            CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
            dialog.setImage(false, true, R.drawable.icon_user_token_tips);
            dialog.setRightTextColor(getResources().getColor(R.color.main_color));
            dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
            dialog.setLeftText("复制");
            dialog.setRightText("取消");
            dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
                @Override
                public void onClick() {
                    ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(url);
                    toast("已经将内容复制到剪切板");
                }
            });
            dialog.setContent(url);
            dialog.show();
        }
    }
}
