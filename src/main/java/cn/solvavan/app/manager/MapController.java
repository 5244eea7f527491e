/*
 * Drives a map screen for renting cars: it owns the BaiduMap click and camera listeners, places
 * vehicle, park and available-car markers, and draws park areas and a walking route. It also
 * switches the sliding bottom panel and the host fragment's views between browsing and
 * car-selection modes. Callers create it with newInstance, hand it the map through setBaiduMap,
 * then bind the listeners, because most methods dereference baiduMap and the fragment's views.
 * Vehicle-marker clicks and network replies, which loadNetData routes by request code, open a
 * TimeHomeRentalDialogFragment and enter selecting mode; the panel listener leaves that mode when
 * the panel reaches a state other than anchored, collapsed, dragging or expanded. Fields carry the
 * shared state: centerLatLng follows the camera, three maps tie markers to their beans, and
 * overlay and overlays hold the drawn shapes.
 */
package cn.solvavan.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.GetCanCarListBean;
import cn.solvavan.app.bean.GetCityCarInfoParBean;
import cn.solvavan.app.bean.GetMapCarListBean;
import cn.solvavan.app.bean.ParkCoordBean;
import cn.solvavan.app.map.overlay.WalkingRouteOverlay;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.fragment.BaseHomeRentalFragment;
import cn.solvavan.app.fragment.TimeHomeRentalDialogFragment;
import cn.solvavan.app.callback.ScrollCallBack;
import cn.solvavan.app.util.BitmapUtil;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.util.ToastUtils;
import cn.solvavan.app.model.GetCanCarListModel;
import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.MainActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.spi.library.view.animation.animation.ObjectAnimator;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;
import com.android.volley.VolleyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * One object receives the rental dialog's scroll callback, the map click and marker click events,
 * walking-route search results and network replies, all for the same map and fragment.
 */
public class MapController implements ScrollCallBack, BaiduMap.OnMapClickListener,
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener, NetDataListener {

    /**
     * Overwritten on every newInstance call, so it holds the most recently created controller.
     */
    private static MapController instance;

    /**
     * Null until setBaiduMap runs; every method that draws on the map or reads its status needs it
     * set first.
     */
    private BaiduMap baiduMap = null;

    /**
     * Pin shown while in car-selecting mode and null outside it. Its null check stops
     * setSelectingMode(true) from adding a second pin and a second set of car markers. While set,
     * it is also the start point of walking routes.
     */
    private Marker selectedMarker;

    private UiSettings uiSettings;

    private BaseHomeRentalFragment fragment;

    /**
     * Returned by the scroll view's touch listener: true consumes the touch so the ScrollView does
     * not handle it, false passes it on. The panel listener and the touch listener both write it.
     */
    public boolean scrollEnabled = true;

    /**
     * Rebuilt each time a car list is shown; onGetWalkingRouteResult and setDialogExpanded use
     * whichever instance was created last.
     */
    TimeHomeRentalDialogFragment rentalDialog;

    /**
     * Null until the dialog calls setScrollView; the panel listener checks for null before
     * scrolling it.
     */
    private ScrollView scrollView;

    private GetCanCarListBean.DataBean.ListBean selectedCar;

    /**
     * First line of the latest successful walking search.
     */
    private WalkingRouteLine routeLine;

    /**
     * Draws routeLine; it is removed before each new route result and when the panel leaves the
     * shown states.
     */
    private WalkingRouteOverlay routeOverlay;

    /**
     * Created in the constructor with this controller as its listener; releaseRouteSearch destroys
     * it.
     */
    private RoutePlanSearch routeSearch;

    /**
     * Map centre after the last camera move that finished while the network was available; null
     * before that, in which case selecting mode falls back to BaseApplication.lastLatLng.
     */
    private LatLng centerLatLng;

    private Activity activity;

    /**
     * Cars supplied through setCanCarList; they feed showCarList, the selecting-mode markers and
     * the vehicle lookup in onMarkerClick.
     */
    private List<GetCanCarListBean.DataBean.ListBean> canCarList;

    /**
     * Becomes the same list reference as canCarList when showRentalDialog runs.
     */
    public List<GetCanCarListBean.DataBean.ListBean> displayedCars;

    /**
     * Vehicle markers from addVehicleMarkers mapped to their beans; onMarkerClick looks a clicked
     * marker up here first.
     */
    private HashMap<Marker, GetMapCarListBean.DataBean.VehicleListBean> vehicleMarkers = new HashMap<Marker, GetMapCarListBean.DataBean.VehicleListBean>();
    /**
     * Park from the last park-marker click; drawPolygon and drawCircle centre the camera on it
     * when it is set.
     */
    private GetMapCarListBean.DataBean.ParkingListBean selectedPark;
    /**
     * Park markers mapped to their beans; onMarkerClick checks these only when the marker is not a
     * vehicle.
     */
    private HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> parkMarkers = new HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean>();
    /**
     * The single highlighted park shape from drawPolygon or drawCircle; any map click or marker
     * click removes it.
     */
    private Overlay overlay;
    /**
     * Park-area shapes from drawParkAreas, kept so that clearOverlays removes exactly these and
     * nothing else.
     */
    private List<Overlay> overlays;
    /**
     * Markers for the cars shown in selecting mode; they are added when that mode starts and
     * removed when it ends.
     */
    private HashMap<Marker, GetCanCarListBean.DataBean.ListBean> carMarkers = new HashMap<Marker, GetCanCarListBean.DataBean.ListBean>();

    /**
     * Null until the first finished camera move made with network available.
     */
    public LatLng getCenter() {
        return centerLatLng;
    }

    /**
     * Returns the live map, so the caller sees later additions and clears.
     */
    public HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> getParkMarkers() {
        return parkMarkers;
    }


    /**
     * Stops users from rotating or tilting the map by gesture and sends marker and map clicks to
     * this controller. It must run before bindMapStatusListener and before any drawing call.
     */
    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        uiSettings = this.baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        this.baiduMap.setOnMarkerClickListener(this);
        this.baiduMap.setOnMapClickListener(this);
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to the list are seen here.
     */
    public void setCanCarList(List<GetCanCarListBean.DataBean.ListBean> canCarList) {
        this.canCarList = canCarList;
    }

    /**
     * Registering this controller as the route listener sends every walkingSearch result back to
     * onGetWalkingRouteResult.
     */
    private MapController(Activity activity, BaseHomeRentalFragment fragment) {
        this.activity = activity;
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        this.fragment = fragment;
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        overlays = new ArrayList<>();
    }

    public void bindMapStatusListener() {
        // Of the three callbacks, only onMapStatusChangeFinish does any work.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            float zoomLevel;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // With no network even the centre is left alone, so centerLatLng keeps the value
                // from the previous finished move.
                if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    return;
                }
                zoomLevel = mapStatus.zoom;
                //设置中心经纬度
                centerLatLng = mapStatus.target;
                // The address lookup and pin bounce run only while the bottom panel is hidden;
                // with the panel up, moving the map only updates centerLatLng.
                if (fragment.slidingLayout.getPanelState() ==
                        SlidingUpPanelLayout.PanelState.HIDDEN) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // searchSelectedPosition reads centerLatLng, which is set just above
                            // before this runnable is posted.
                            searchSelectedPosition();
                            fragment.requestGpsCity(String.valueOf(centerLatLng.latitude),
                                    String.valueOf(centerLatLng.longitude));

                            // Bounces the centre pin through four evenly spaced keyframes over
                            // 1000 ms: up 50 pixels in the first third, back down by two thirds,
                            // then held still for the last third.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(fragment
                                    .ivSelectedPosition, "translationY", 0f, -50f, 0f, 0f);
                            animator.setDuration(1000);
                            animator.start();


                        }
                    });
                }

            }
        });
    }

    /**
     * Each call builds a fresh controller with its own route search and replaces the static
     * instance.
     */
    public static MapController newInstance(Activity activity, BaseHomeRentalFragment fragment) {
        instance = new MapController(activity, fragment);
        return instance;
    }


    /**
     * TextUtils.isEmpty treats null as empty, so this returns false for both null and "".
     */
    public boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }


    /**
     * Does nothing until a route has been drawn.
     */
    public void clearRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }

    /**
     * Each marker is removed from the map before the entries are cleared, so no marker stays on
     * screen without its bean.
     */
    public void clearVehicleMarkers() {
        if (vehicleMarkers != null && !vehicleMarkers.isEmpty()) {
            Set<Marker> markers = vehicleMarkers.keySet();
            for (Marker marker : markers) {
                marker.remove();
            }
            vehicleMarkers.clear();
        }
    }

    /**
     * The entries are cleared even when the map is already empty.
     */
    public void clearParkMarkers() {
        if (parkMarkers != null && !parkMarkers.isEmpty()) {
            Set<Marker> markers = parkMarkers.keySet();
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        parkMarkers.clear();
    }

    public void planWalkingRoute(Serializable target) {
        // Only an available-car bean with both coordinates starts a search; any other type or a
        // missing coordinate does nothing. The result arrives later in onGetWalkingRouteResult.
        if (target instanceof GetCanCarListBean.DataBean.ListBean) {

            GetCanCarListBean.DataBean.ListBean listBean = (GetCanCarListBean.DataBean.ListBean)
                    target;
            if (!TextUtils.isEmpty(listBean.getLatitude()) &&
                    !TextUtils.isEmpty(listBean.getLongitude())) {
                String latitude = listBean.getLatitude();
                String longitude = listBean.getLongitude();
                // There is no catch here, so a non-numeric coordinate throws NumberFormatException
                // out of this method.
                double dLatitude = Double.valueOf(latitude);
                double dLongitude = Double.valueOf(longitude);
                float desLat = (float) dLatitude;
                float desLng = (float) dLongitude;
                float orgLat = 0;
                float orgLng = 0;
                // The origin is the selecting pin when it exists; otherwise it is the map centre,
                // which must then be set.
                if (selectedMarker == null) {
                    orgLat = (float) centerLatLng.latitude;
                    orgLng = (float) centerLatLng.longitude;
                } else {
                    orgLat = (float) selectedMarker.getPosition().latitude;
                    orgLng = (float) selectedMarker.getPosition().longitude;
                }
                PlanNode stNode = PlanNode
                        .withLocation(new LatLng(orgLat, orgLng));
                PlanNode enNode = PlanNode.withLocation(new LatLng(desLat, desLng));
                routeSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode).to(enNode));
            }
        }
    }

    public void showCarList() {
        // With no cars the map mode is unchanged: only the progress dialog is dismissed and a
        // toast is shown.
        if (canCarList != null && canCarList.size() > 0) {
            switchMapMode(true);
            showRentalDialog();
        } else {
            fragment.dismissDialog();
            fragment.toast("暂无车辆");
        }
    }

    public void showRentalDialog() {
        // A new dialog is made on each call, shown in fl_content_map, and given this controller as
        // its host callback.
        rentalDialog = new TimeHomeRentalDialogFragment();
        rentalDialog.setHostCallback(this);
        rentalDialog.showFragment(fragment.getActivity(),
                rentalDialog, R.id.fl_content_map);
        displayedCars = canCarList;
        if (displayedCars != null && displayedCars.size() > 0) {
            // Selecting mode starts before the dialog receives the list.
            setSelectingMode(true);
            rentalDialog.setCarList(displayedCars, null, 0);
        } else {
            fragment.toast("暂无车辆");
        }

        // The progress dialog is dismissed on both paths.
        fragment.dismissDialog();
    }

    /**
     * 车辆选择模式
     */
    public void setSelectingMode(boolean isEnable) {
        // Entering hides the address bar, the bottom location control and the centre pin, then
        // places the selecting pin and car markers only if no pin exists yet, so repeated calls
        // add nothing. Leaving reverses each step and removes the car markers.
        if (isEnable) {
            fragment.rlAdress.setVisibility(View.GONE);
            fragment.setBottomLocationVisibility(View.GONE);
            fragment.ivSelectedPosition.setVisibility(View.GONE);
            if (selectedMarker == null) {
                MarkerOptions options;
                // Before any finished camera move centerLatLng is null, so the pin goes at
                // BaseApplication.lastLatLng.
                if (centerLatLng == null) {
                    options = new MarkerOptions().position(BaseApplication.lastLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable
                                    .ic_selected_location));
                } else {
                    options = new MarkerOptions().position(centerLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable
                                    .ic_selected_location));
                }
                selectedMarker = (Marker) baiduMap.addOverlay(options);
                // Markers come from canCarList, not from the list the dialog gets, so a one-car
                // dialog opened by a marker click still shows every known car on the map.
                addCarMarkers(canCarList);
            }
        } else {
            if (selectedMarker != null) {
                selectedMarker.remove();
                selectedMarker = null;
            }
            fragment.ivSelectedPosition.setVisibility(View.VISIBLE);
            fragment.rlAdress.setVisibility(View.VISIBLE);
            fragment.setBottomLocationVisibility(View.VISIBLE);
            clearCarMarkers();
        }
    }

    /**
     * 拉起或隐藏底部面板
     */
    public void togglePanel(boolean show) {
        // The anchor point picks the target. At 1 the panel collapses. At 0.7 a hidden or
        // collapsed panel collapses and any other state goes to ANCHORED. Any other anchor is
        // first reset to 1, then collapsed. The exact float comparisons match because this class
        // sets the same literals 1 and 0.7f.
        if (show) {
            float anchorPoint = fragment.slidingLayout.getAnchorPoint();
            PanelState panelState = fragment.slidingLayout.getPanelState();
            if (anchorPoint == 1) {
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (anchorPoint == 0.7f) {
                if (panelState == PanelState.HIDDEN) {
                    fragment.slidingLayout.setPanelState
                            (SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (panelState == PanelState.COLLAPSED) {
                    fragment.slidingLayout.setPanelState
                            (SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    fragment.slidingLayout.setPanelState
                            (SlidingUpPanelLayout.PanelState.ANCHORED);
                }
            } else {
                fragment.slidingLayout.setAnchorPoint(1);
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {
            // Hiding always ends in HIDDEN with the anchor at 0.7. From an anchor of 1 or an
            // unrecognised anchor, the anchor becomes 0.7 and the panel is collapsed before being
            // hidden; at 0.7 it is hidden directly.
            float anchorPoint = fragment.slidingLayout.getAnchorPoint();
            if (anchorPoint == 1) {
                fragment.slidingLayout.setAnchorPoint(0.7f);
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.COLLAPSED);
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.HIDDEN);
            } else if (anchorPoint == 0.7f) {
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.HIDDEN);
            } else {
                fragment.slidingLayout.setAnchorPoint(0.7f);
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.COLLAPSED);
                fragment.slidingLayout.setPanelState
                        (SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    public void setupPanelListener() {
        // Each call adds another listener to the fragment's sliding panel, so this is meant to run
        // once per controller.
        fragment.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Only EXPANDED clears scrollEnabled so the list can scroll. ANCHORED, COLLAPSED
                // and DRAGGING set it true and jump the content to its top (View.FOCUS_UP).
                if (newState == PanelState.ANCHORED) {
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                    setDialogExpanded(true);
                    VolleyLog.d("onPanelStateChanged", "ANCHORED<<<<<<<<<<<<");
                    scrollEnabled = true;
                } else if (newState == PanelState.COLLAPSED) {
                    Log.e("onPanelStateChanged", "COLLAPSED<<<<<<<<<<<<");
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                    setDialogExpanded(true);
                    scrollEnabled = true;
                } else if (newState == PanelState.DRAGGING) {
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                    setDialogExpanded(true);
                    VolleyLog.d("onPanelStateChanged", "DRAGGING<<<<<<<<<<<<");
                    scrollEnabled = true;
                } else if (newState == PanelState.EXPANDED) {
                    scrollEnabled = false;
                    setDialogExpanded(false);
                    VolleyLog.d("onPanelStateChanged", "EXPANDED<<<<<<<<<<<<");
                } else {
                    // Any other state, such as HIDDEN, ends the selection: the route is removed
                    // and selecting mode is left, which also clears the car markers.
                    setDialogExpanded(true);
                    clearRouteOverlay();
                    setSelectingMode(false);
                }
            }
        });
    }

    /**
     * Passes the flag to the current dialog's setSlideState and does nothing before a dialog
     * exists.
     */
    public void setDialogExpanded(boolean isExpanded) {
        if (isExpanded) {
            if (rentalDialog != null) {
                rentalDialog.setSlideState(true);
            }
        } else {
            if (rentalDialog != null) {
                rentalDialog.setSlideState(false);
            }
        }
    }

    public void switchMapMode(boolean isShowCarList) {
        // Views change only when the host activity is MainActivity; anywhere else the call does
        // nothing. true shows the car-list layout and raises the panel, while false restores the
        // browsing layout and hides the panel.
        float zoom = baiduMap.getMapStatus().zoom;

        if (fragment.getActivity() instanceof MainActivity) {
            setOrderBarVisible(isShowCarList);
            if (isShowCarList) {
                fragment.ivCloseMap.setVisibility(View.VISIBLE);
                fragment.rlAdress.setVisibility(View.GONE);
                fragment.setBottomLocationVisibility(View.GONE);
                fragment.llBtnCotainer.setVisibility(View.VISIBLE);
                fragment.btnShowLocation.setVisibility(View.GONE);
                fragment.btnShowCarList.setVisibility(View.GONE);
                fragment.tvRentalCar.setVisibility(View.GONE);
                fragment.setTitleLayoutVisibility(View.GONE);
                togglePanel(true);
            } else {
                fragment.setTitleLayoutVisibility(View.VISIBLE);
                fragment.rlAdress.setVisibility(View.VISIBLE);
                fragment.setBottomLocationVisibility(View.VISIBLE);
                fragment.llBtnCotainer.setVisibility(View.GONE);
                fragment.ivCloseMap.setVisibility(View.GONE);
                fragment.btnShowLocation.setVisibility(View.VISIBLE);
                fragment.btnShowCarList.setVisibility(View.VISIBLE);
                fragment.tvRentalCar.setVisibility(View.VISIBLE);
                togglePanel(false);
            }
        }

    }

    /**
     * In car-list mode the order bar is always hidden; otherwise it shows only when the fragment
     * has a selectedOrder.
     */
    private void setOrderBarVisible(boolean isEnable) {
        if (isEnable) {
            fragment.rlHasOrder.setVisibility(View.GONE);
        } else {
            if (fragment.selectedOrder != null) {
                fragment.rlHasOrder.setVisibility(View.VISIBLE);
            } else {
                fragment.rlHasOrder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        togglePanel(true);
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Y position of the last ACTION_DOWN. Moves do not update it, so each move is compared
            // with where the finger went down.
            public float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fragment.slidingLayout.getPanelState() ==
                        SlidingUpPanelLayout.PanelState.EXPANDED) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int scrollY = v.getScrollY();
                            int height = v.getHeight();
                            int scrollViewMeasuredHeight = scrollView.getChildAt(0)
                                    .getMeasuredHeight();

                            // Direction matters only at the top of the content. With lastY 400, a
                            // move to 380 gives -20, an upward finger, and scrollEnabled becomes
                            // true; a move to 420 gives +20 and false. Below the top the flag
                            // keeps its last value.
                            if (scrollY == 0) {
                                float y = event.getY();
                                if ((y - lastY) < 0f) {

                                    scrollEnabled = true;
                                } else {
                                    scrollEnabled = false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            lastY = 0;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                    }
                }
                // true consumes the event, so the ScrollView's own handling does not run, while
                // false lets it scroll. Outside EXPANDED the value last set by the panel listener
                // is returned unchanged.
                return scrollEnabled;
            }
        });
    }

    public void setSelectedCar(GetCanCarListBean.DataBean.ListBean selectedCar) {
        // Besides storing the car, this also sets the global VolleyLog tag.
        this.selectedCar = selectedCar;
        VolleyLog.setTag("MainTabManager");
    }

    public BaseHomeRentalFragment getFragment() {
        return fragment;
    }

    public void searchSelectedPosition() {
        // 将选中点进行定位
        fragment.setAddressText("正在搜索所选位置...");
        reverseGeocode();
    }

    public void reverseGeocode() {
        // centerLatLng is read without a null check, so it must already be set.
        float centerLongitude = (float) centerLatLng.longitude;
        float centerLatitude = (float) centerLatLng.latitude;
        // Each call makes its own GeoCoder and destroys it in the reverse-result callback.
        // Overlapping lookups therefore do not share one, and the last answer to arrive sets the
        // address text.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult
                        .ERRORNO.NO_ERROR) {
                    String address = reverseGeoCodeResult.getAddress();
                    fragment.setAddressText(address);
                    // A successful answer also updates the app-wide current city from the address
                    // detail.
                    MyApplication.currentCity = reverseGeoCodeResult.getAddressDetail().city;
                }
            }
        });
        LatLng latLng = new LatLng(centerLatitude,
                centerLongitude);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Earlier markers stay, so calling twice with the same list draws each vehicle twice; a null
     * or empty list clears all vehicle markers instead. synchronized stops concurrent callers from
     * interleaving their puts into vehicleMarkers.
     */
    public synchronized void addVehicleMarkers(List<GetMapCarListBean.DataBean.VehicleListBean>
                                                       vehicleList) {
        if (vehicleList != null && !vehicleList.isEmpty()) {
            int size = vehicleList.size();
            for (int i = 0; i < size; i++) {
                GetMapCarListBean.DataBean.VehicleListBean vehicle = vehicleList.get(i);
                if (!TextUtils.isEmpty(vehicle.getLatitude()) && !TextUtils.isEmpty(vehicle
                        .getLongitude())) {
                    BitmapDescriptor bitmap = null;
                    try {
                        String latitude = vehicle.getLatitude();
                        String longitude = vehicle.getLongitude();
                        double dLatitude = Double.valueOf(latitude);
                        double dlongitude = Double.valueOf(longitude);
                        // isOpenEvent 0 gets the normal car icon; any other value gets the event
                        // icon.
                        if (vehicle.getIsOpenEvent() == 0) {
                            bitmap = BitmapDescriptorFactory.fromResource(R.drawable
                                    .icon_car_location);
                        } else {
                            bitmap = BitmapDescriptorFactory.fromResource(R.drawable
                                    .icon_onevent_car_location);
                        }
                        LatLng latLng = new LatLng(dLatitude, dlongitude);
                        MarkerOptions options = new MarkerOptions().position
                                (latLng).icon(bitmap);
                        Marker marker = (Marker) baiduMap
                                .addOverlay(options);
                        vehicleMarkers.put(marker, vehicle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // A new descriptor is made on each iteration and recycled once its marker
                        // has been added or its entry has failed.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } else {
            clearVehicleMarkers();
        }
    }

    /**
     * Follows the same rule as addVehicleMarkers: markers accumulate, and a null or empty list
     * clears them. Each icon is the park bitmap with the park's rentCount drawn on it, so a park
     * with 3 rentable cars gets a marker reading 3.
     */
    public synchronized void addParkMarkers(List<GetMapCarListBean.DataBean.ParkingListBean>
                                                    parkList) {
        if (parkList != null && !parkList.isEmpty()) {
            int size = parkList.size();
            BitmapDescriptor bitmap = null;
            for (int i = 0; i < size; i++) {
                GetMapCarListBean.DataBean.ParkingListBean park = parkList.get(i);
                String latitude = park.getLatitude();
                String longitude = park.getLongitude();
                if (isNotEmpty(latitude) && isNotEmpty(longitude)) {
                    try {
                        double dlatitude = Double.valueOf(latitude);
                        double dlongitude = Double.valueOf(longitude);
                        bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil
                                .drawText(((BitmapDrawable) fragment.getResources()
                                        .getDrawable(R.drawable
                                                .icon_map_park)).getBitmap(), String.valueOf(park.getRentCount())));
                        LatLng latLng = new LatLng(dlatitude, dlongitude);
                        MarkerOptions options = new MarkerOptions().position
                                (latLng).icon(bitmap);
                        Marker marker = (Marker) baiduMap
                                .addOverlay(options);
                        parkMarkers.put(marker, park);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                            // The variable is shared across iterations, so it is reset to null;
                            // otherwise an entry that fails before a new descriptor is made would
                            // recycle the previous park's descriptor a second time.
                            bitmap = null;
                        }
                    }
                }
            }
        } else {
            clearParkMarkers();
        }
    }


    /**
     * Shows a progress dialog when asked, then sends cityId, id and a signed token. The reply
     * returns to loadNetData with request code 1000.
     */
    public void requestCanCarList(String id, boolean showProgress) {
        RequestMap canCarParams = new RequestMap();
        if (showProgress) {
            fragment.showDialog("正在获取车辆信息...");
        }
        canCarParams.put("cityId", UserPrefs.getCityId());
        canCarParams.put("id", id);
        // signRequest receives the map after cityId and id are in it, and the token itself is put
        // only afterwards.
        canCarParams.put("token", Md5Utils.signRequest("vehicle/canRentCarList2",
                canCarParams));
        new GetCanCarListModel(this, canCarParams, 1000);
    }

    @Override
    public void loadNetData(Object obj, int requestCode) {
        // Request code 1000 carries the available-car reply and 1001 carries a park outline; code
        // "10000" marks success for both.
        if (requestCode == 1000) {
            GetCanCarListBean canCarListBean = (GetCanCarListBean) obj;
            if (TextUtils.equals(canCarListBean.getCode(), "10000")) {
                List<GetCanCarListBean.DataBean.ListBean> data = canCarListBean.getData().getList();
                if (data != null && !data.isEmpty()) {
                    // Runs the same steps as showRentalDialog, but uses the returned list instead
                    // of canCarList and leaves displayedCars unchanged.
                    switchMapMode(true);
                    rentalDialog = new TimeHomeRentalDialogFragment();
                    rentalDialog.setHostCallback(this);
                    rentalDialog.showFragment(fragment.getActivity(),
                            rentalDialog, R.id.fl_content_map);
                    setSelectingMode(true);
                    rentalDialog.setCarList(data, null, 0);
                } else {
                    fragment.toast("没有查到该车辆信息");
                }
            } else {
                fragment.toast(canCarListBean.getMessage());
            }
            // The progress dialog is dismissed on every 1000 reply, whether it succeeded or
            // failed.
            fragment.dismissDialog();
        } else if (requestCode == 1001) {
            ParkCoordBean parkCoordBean = (ParkCoordBean) obj;
            if (TextUtils.equals(parkCoordBean.getCode(), "10000")) {
                ParkCoordBean.DataBean parkCoord = parkCoordBean.getData();

                if (parkCoord != null) {
                    // Type 1 draws a circle from the first position and the radius; types 2 and 3
                    // draw a polygon. Y is used as latitude and X as longitude.
                    int type = parkCoord.getType();
                    if (type == 1) {
                        String radius = parkCoord.getRadius();
                        List<ParkCoordBean.DataBean.BaiduPositionsBean> baiduPosition =
                                parkCoord.getBaiduPositions();
                        if (baiduPosition != null && baiduPosition.size() > 0) {
                            ParkCoordBean.DataBean.BaiduPositionsBean position = baiduPosition
                                    .get(0);
                            if (isNotEmpty(radius) && position != null && isNotEmpty(position
                                            .getY()) && isNotEmpty(position.getX())) {
                                // The radius is truncated to a whole number, so "150.8" becomes
                                // 150.
                                double dRadius = Double.valueOf(radius);
                                drawCircle(Double.valueOf(position.getY()), Double.valueOf(position
                                                .getX()),
                                        (int) dRadius);
                            }
                        }
                    } else if (type == 2 || type == 3) {
                        List<ParkCoordBean.DataBean.BaiduPositionsBean> baiduPositions =
                                parkCoord.getBaiduPositions();
                        if (baiduPositions != null) {
                            int size = baiduPositions.size();
                            if (size > 0) {
                                List<LatLng> latLngs = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    ParkCoordBean.DataBean.BaiduPositionsBean baiduPositionsBean
                                            =
                                            baiduPositions.get(i);
                                    if (isNotEmpty(baiduPositionsBean.getX()) && isNotEmpty
                                            (baiduPositionsBean.getY())) {
                                        double latitude = Double.valueOf(baiduPositionsBean.getY());
                                        double longitude = Double.valueOf(baiduPositionsBean.getX());
                                        latLngs.add(new LatLng(latitude, longitude));
                                    }
                                }
                                // Fewer than three usable points give no polygon, and nothing is
                                // drawn.
                                if (latLngs.size() >= 3) {
                                    drawPolygon(latLngs);
                                }
                            }
                        }
                    }
                }
            } else {
                fragment.toast(parkCoordBean.getMessage());
            }
        }

    }

    /**
     * The new shape goes into overlay, so the next map or marker click removes it. When a park was
     * picked by a marker click, the camera moves to that park at zoom 14.
     */
    private void drawPolygon(List<LatLng> latLngs) {
        PolygonOptions polygon = new PolygonOptions()
                .points(latLngs)
                .stroke(new Stroke(2, activity.getResources().getColor(R.color.main_color)))
                .fillColor(activity.getResources().getColor(R.color.map_park_air));
        overlay = baiduMap.addOverlay(polygon);
        if (selectedPark != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus
                    .Builder()
                    .target(new LatLng(Double.valueOf(selectedPark.getLatitude()), Double
                            .valueOf(selectedPark.getLongitude())))
                    .zoom(14)
                    .build());
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Works like drawPolygon, but draws a circle of the given radius around the point.
     */
    private void drawCircle(double latitude, double longitude, int radius) {
        LatLng latLng = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions()
                .fillColor(activity.getResources().getColor(R.color.map_park_air))
                .center(latLng)
                .stroke(new Stroke(2, activity.getResources().getColor(R.color.main_color)))
                .radius(radius);
        overlay = baiduMap.addOverlay(circleOptions);
        if (selectedPark != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus
                    .Builder()
                    .target(new LatLng(Double.valueOf(selectedPark.getLatitude()), Double
                            .valueOf(selectedPark.getLongitude())))
                    .zoom(14)
                    .build());
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Any earlier route is removed first, so a failed search also leaves no route on the map.
        clearRouteOverlay();
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult
                .ERRORNO.NO_ERROR) {
            ToastUtils.showToast(activity, "未找到结果");
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
            // Only the first route line is drawn. The map then switches to car-list mode and the
            // dialog gets the duration and distance, so rentalDialog must already exist when a
            // result arrives.
            if (routeLines != null && routeLines.size() > 0) {
                routeLine = routeLines.get(0);
                routeOverlay = new WalkingRouteOverlay(baiduMap);
                routeOverlay.setData(routeLine);
                routeOverlay.addToMap();
                switchMapMode(true);
                rentalDialog.setDistance(routeLine.getDuration(), routeLine.getDistance());
            }
        }
    }

    /**
     * This class issues only walking searches, so the other route callbacks are left empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker click first removes the highlighted park shape.
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        // A user id of "-1" opens the login screen instead of handling the marker.
        if (UserPrefs.getUserId().equals("-1")) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            boolean hasCar = false;
            // Vehicle markers take precedence over park markers. Markers from addCarMarkers are in
            // neither map, so clicking one only removes the highlight.
            if (!vehicleMarkers.isEmpty()) {
                GetMapCarListBean.DataBean.VehicleListBean vehicle = vehicleMarkers.get(marker);
                if (vehicle != null) {
                    hasCar = true;
                    // 根据车辆信息，找到canCarList里对应的车辆
                    List<GetCanCarListBean.DataBean.ListBean> canCarCollection = new ArrayList<>();
                    if (canCarList != null && !canCarList.isEmpty()) {
                        for (GetCanCarListBean.DataBean.ListBean bean : canCarList) {
                            // Matching is by id and stops at the first match, so the dialog gets
                            // at most one car.
                            if (TextUtils.equals(vehicle.getId(), bean.getId())) {
                                canCarCollection.add(bean);
                                break;
                            }
                        }
                    }
                    if (!canCarCollection.isEmpty()) {
                        // 开始添加车辆列表
                        switchMapMode(true);
                        rentalDialog = new TimeHomeRentalDialogFragment();
                        rentalDialog.setHostCallback(this);
                        rentalDialog.showFragment(fragment.getActivity(),
                                rentalDialog, R.id.fl_content_map);
                        setSelectingMode(true);
                        rentalDialog.setCarList(canCarCollection, null, 0);
                    } else {
                        // 找不到对应车辆，需发起请求
                        requestCanCarList(vehicle.getId(), true);
                    }
                }
            }
            // hasCar stays false only when the marker is not a vehicle marker, so only then is the
            // park map checked; a found park is posted on EventBus.
            if (!hasCar && parkMarkers != null) {
                selectedPark = parkMarkers.get(marker);
                if (selectedPark != null) {
                    EventBus.getDefault().post(selectedPark);
                }
            }
        }
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * The route search is created only in the constructor, so route planning after this call needs
     * a new controller.
     */
    public void releaseRouteSearch() {
        if (routeSearch != null) {
            routeSearch.destroy();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map removes only the highlighted park shape; the markers stay.
        if (overlay != null) {
            overlay.remove();   //移除覆盖物
            overlay = null;
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves taps on points of interest unhandled.
        return false;
    }

    /**
     * Removes every park-area shape and empties the list; the single highlight in overlay is
     * separate and is not touched.
     */
    public void clearOverlays() {
        if (!overlays.isEmpty()) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }
    }

    /**
     * Redraws every park area from BleConfig.getParkLocations: type 1 as a circle around the first
     * point, types 2 and 3 as polygons through all the points. Clearing first keeps repeated calls
     * from stacking shapes.
     */
    public void drawParkAreas() {
        clearOverlays();
        if (overlays.isEmpty()) {
            List<GetCityCarInfoParBean.ParkLocationsEntity> parkRanges = BleConfig
                    .getParkLocations();
            for (GetCityCarInfoParBean.ParkLocationsEntity parkRange : parkRanges) {
                List<GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity> carRangelist =
                        parkRange.getCarRangelist();
                int parktype = parkRange.getParktype();
                if (parktype == 1) {
                    // A blank radius becomes "0", which gives a zero-radius circle instead of a
                    // parse error.
                    String radius = isNotEmpty(parkRange.getRadius()) ? parkRange.getRadius() : "0";
                    double dRadius = Double.valueOf(radius);
                    if (carRangelist != null && carRangelist.size() > 0) {
                        GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity
                                carRangelistEntity = carRangelist
                                .get(0);
                        double latitude = 0;
                        double longitude = 0;
                        try {
                            String sLatitude = carRangelistEntity.getLatitude();
                            String sLongitude = carRangelistEntity.getLongitude();
                            latitude = Double.valueOf(sLatitude);
                            longitude = Double.valueOf(sLongitude);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        LatLng latLng = new LatLng(latitude, longitude);
                        CircleOptions circleOptions = new CircleOptions()
                                .fillColor(fragment.getResources().getColor(R.color.map_park_air))
                                .center(latLng)
                                .stroke(new Stroke(2, fragment.getResources().getColor(R.color
                                        .main_color)))
                                .radius((int) dRadius);
                        overlays.add(baiduMap.addOverlay(circleOptions));
                    }
                } else if (parktype == 2 || parktype == 3) {
                    // Entries missing either coordinate are skipped. Fewer than three remaining
                    // points make no polygon, and the area is not drawn.
                    if (carRangelist != null && carRangelist.size() > 0) {
                        String latitude = "";
                        String longitude = "";
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int i = 0; i < carRangelist.size(); i++) {
                            GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity
                                    carRangelistEntity = carRangelist.get(i);
                            latitude = carRangelistEntity.getLatitude();
                            longitude = carRangelistEntity.getLongitude();
                            if (isNotEmpty(latitude) && isNotEmpty(longitude)) {
                                double dLatitude = Double.parseDouble(latitude);
                                double dLongitude = Double.parseDouble(longitude);
                                latLngs.add(new LatLng(dLatitude, dLongitude));
                            }
                        }
                        if (latLngs.size() < 3) {
                            continue;
                        }
                        PolygonOptions polygon = new PolygonOptions()
                                .points(latLngs)
                                .stroke(new Stroke(2, fragment.getResources().getColor(R.color
                                        .main_color)))
                                .fillColor(fragment.getResources().getColor(R.color
                                        .map_park_air));
                        overlays.add(baiduMap.addOverlay(polygon));
                    }
                }
            }
        }
    }

    /**
     * Removes the selecting-mode car markers from the map, then drops their entries.
     */
    private void clearCarMarkers() {
        if (carMarkers != null && !carMarkers.isEmpty()) {
            Set<Marker> markers = carMarkers.keySet();
            for (Marker marker : markers) {
                marker.remove();
            }
            carMarkers.clear();
        }
    }

    /**
     * Always uses the plain car icon. A bad coordinate skips only that car, and a null or empty
     * list clears the car markers instead.
     */
    private void addCarMarkers(List<GetCanCarListBean.DataBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GetCanCarListBean.DataBean.ListBean car = list.get(i);
                if (!TextUtils.isEmpty(car.getLatitude()) && !TextUtils.isEmpty(car
                        .getLongitude())) {
                    BitmapDescriptor bitmap = null;
                    try {
                        String latitude = car.getLatitude();
                        String longitude = car.getLongitude();
                        double dLatitude = Double.valueOf(latitude);
                        double dLongitude = Double.valueOf(longitude);
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable
                                .icon_car_location);
                        LatLng latLng = new LatLng(dLatitude, dLongitude);
                        MarkerOptions options = new MarkerOptions().position
                                (latLng).icon(bitmap);
                        Marker marker = (Marker) baiduMap
                                .addOverlay(options);
                        carMarkers.put(marker, car);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } else {
            clearCarMarkers();
        }
    }
}
