/*
 * Shows the first car of a list passed in through an Intent, lets the user pick add-on services,
 * and submits a rental order for that car. onCreate creates a GeoCoder and a RoutePlanSearch with
 * this activity as their listener, then bindCar fills every view and starts an address lookup and
 * a walking-route search whose results come back in onGetReverseGeoCodeResult and
 * onGetWalkingRouteResult. bindCar and the service switches fill the shared fields vehicleId,
 * isPersonal, insuranceIds and selectedServiceIds, which submitOrder later reads. The order reply
 * returns through loadNetData under loadCode, network errors go to onErrorCallBack, and onDestroy
 * releases both search objects.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.CreateNewOrderTwoBean;
import cn.solvavan.app.bean.GetCanCarListBean;
import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.ListViewHelper;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.CreateNewOrderTwoModel;
import cn.solvavan.app.widget.CommonOrderDialog;
import cn.solvavan.app.widget.EVListView;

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
import com.bumptech.glide.Glide;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.wheel.JudgeDate;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 租车详情
 */
public class CarDetailActivity extends AppBaseActivity implements OnGetGeoCoderResultListener, OnGetRoutePlanResultListener, DataCallback, NetDataListener {

    /**
     * Request code passed to CreateNewOrderTwoModel and matched in loadNetData; as a final int set
     * from a literal it is a constant, so it can serve as a case label.
     */
    private final int loadCode = 3;
    /**
     * 车辆信息
     */
    private List<GetCanCarListBean.DataBean.ListBean> carList;
    /**
     * 车辆位置
     */
    @BindView(R.id.tv_car_location)
    TextView carLocationView;
    /**
     * 停车网点
     */
    @BindView(R.id.tv_car_park)
    TextView carParkView;
    /**
     * 可租车辆图片
     */
    @BindView(R.id.iv_car)
    ImageView carView;
    /**
     * 车辆信息展示View
     */
    @BindView(R.id.tv_car_model)
    TextView tvCarModel;

    /**
     * 车主姓名
     */
    @BindView(R.id.tv_car_ower_name)
    TextView owerNameView;

    /**
     * 车主电话
     */
    @BindView(R.id.tv_car_ower_phone)
    TextView ownerPhoneView;

    /**
     * 可租时段
     */
    @BindView(R.id.tv_car_rentTime)
    TextView rentTimeView;

    /**
     * 未按时还车违约金
     */
    @BindView(R.id.tv_car_penalty)
    TextView penaltyView;
    /**
     * 企业用户Switch
     */
    @BindView(R.id.switch_enterprise_account)
    SwitchCompat switchEnterpriseAccount;
    /**
     * 企业用户信息
     */
    @BindView(R.id.tv_enterprise_account)
    TextView tvEnterpriseAccount;
    /**
     * 保险列表
     */
    @BindView(R.id.lv_insurance)
    EVListView insuranceView;
    /**
     * 服务附加价格View
     */
    @BindView(R.id.lv_service)
    EVListView serviceView;
    /**
     * 保险适配器
     */
    private CommonAdapter<GetCanCarListBean.ServiceEnty> insuranceAdapter;
    /**
     * 服务适配器
     */
    private CommonAdapter<GetCanCarListBean.ServiceEnty> serviceAdapter;
    /**
     * 车辆位置展示View
     */
    @BindView(R.id.iv_car_position)
    ImageView carPositionView;

    /**
     * 人-车距离展示View
     */
    @BindView(R.id.tv_distance_how)
    TextView tvDistanceHow;

    /**
     * 可续航展示View
     */
    @BindView(R.id.tv_battery_life)
    TextView tvBatteryLife;

    /**
     * 车身颜色View
     */
    @BindView(R.id.tv_car_color_rental)
    TextView tvCarColorRental;

    /**
     * 折后价提示View
     */
    @BindView(R.id.tv_act)
    TextView tvAct;

    /**
     * 每分钟费用View
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * 活动View
     */
    @BindView(R.id.tv_activity_content)
    TextView activityContentView;
    /**
     * 企业用户相关区域
     */
    @BindView(R.id.rl_qy)
    RelativeLayout rlQy;

    /**
     * 步行时间View
     */
    @BindView(R.id.tv_distance_walk)
    TextView tvDistanceWalk;
    /**
     * 每公里费用View
     */
    @BindView(R.id.tv_gongli_price)
    TextView tvGongliPrice;

    /**
     * 点击跳转图标
     */
    @BindView(R.id.iv_price_arrow)
    ImageView priceArrowView;
    /**
     * 计费
     */
    @BindView(R.id.rl_act_view)
    RelativeLayout priceLayout;

    /**
     * Divider shown and hidden together with rlQy by setEnterpriseVisible.
     */
    @BindView(R.id.qy_line)
    View qyLine;

    /**
     * Divider visible only when the car's service list is non-empty.
     */
    @BindView(R.id.line_service)
    View serviceLine;

    /**
     * Divider visible only when the car's insurance list is non-empty.
     */
    @BindView(R.id.line_insurance)
    View insureLine;

    /**
     * 可续航
     */
    @BindView(R.id.tv_residue_title)
    TextView residueTitleView;

    /**
     * Geo检索对象
     */
    private GeoCoder geoCoder;

    /**
     * 保险id
     */
    private StringBuffer insuranceIds = new StringBuffer();

    /**
     * 路线规划
     */
    private RoutePlanSearch routePlanSearch;

    /**
     * Id of the displayed car, set in bindCar and sent as vehicleId in submitOrder; it stays null
     * if the list was null or empty.
     */
    private String vehicleId;

    /**
     * "1" marks a personal car; it adds the personal suffix to the model label, shows the owner
     * rows and makes rentCar ask for confirmation first.
     */
    private String isPersonal;

    /**
     * Ids of the services whose row switch is on; the switch listeners add and remove ids without
     * duplicates, and submitOrder joins them with commas.
     */
    private List<String> selectedServiceIds = new ArrayList<>();

    /**
     * @param carInfo 车辆信息列表
     */
    public static void start(Context context, List<GetCanCarListBean.DataBean.ListBean> carInfo) {
        // The list is cast to Serializable for the extra, so its runtime type must implement
        // Serializable or the cast throws ClassCastException.
        Intent starter = new Intent(context, CarDetailActivity.class);
        starter.putExtra("carList", (Serializable) carInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // Binding must follow setContentView so the @BindView fields resolve, and must come before
        // bindCar, which writes to them.
        ButterKnife.bind(this);
        setToolBarVisible(View.GONE);
        // Reads the same "carList" key that start writes; if the activity is launched another way
        // this can be null and bindCar then returns at once.
        carList = (List<GetCanCarListBean.DataBean.ListBean>) getIntent().getSerializableExtra("carList");
        // Both search objects get this activity as listener before bindCar runs, because bindCar
        // starts the reverse-geocode and walking searches whose results arrive in the callbacks
        // below.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        bindCar(carList);

    }

    /**
     * 绑定车辆信息
     */
    private void bindCar(List<GetCanCarListBean.DataBean.ListBean> carList) {
        // Only the first car is used; a null or empty list, or a null first entry, leaves the
        // layout text as inflated and vehicleId null.
        if (carList == null || carList.isEmpty()) {
            return;
        }
        GetCanCarListBean.DataBean.ListBean car = carList.get(0);
        if (car == null) {
            return;
        }

        // Kept in fields because rentCar and submitOrder read them after this method returns.
        vehicleId = car.getId();
        isPersonal = car.getIsPersonal();
        //车辆图片
        Glide.with(this)
                .load(car.getCategoryImg())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.icon_default_car_poision)
                .placeholder(R.drawable.icon_default_car_poision)
                .into(carView);
        // The label joins name and plate with "/" and drops a missing part without a stray slash;
        // e.g. name "X", plate "A1" and isPersonal "1" give "X/A1(个人车辆)", while an empty name
        // gives "A1(个人车辆)".
        String name = car.getCategoryName();

        String carNum = car.getCarNum();
        if (!TextUtils.isEmpty(name) ) {
            if (!TextUtils.isEmpty(carNum)) {
                tvCarModel.setText(name + "/" + carNum + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
            } else {
                tvCarModel.setText(name + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
            }
        } else {
            if (!TextUtils.isEmpty(carNum)) {
                tvCarModel.setText(carNum + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
            } else {
                tvCarModel.setText((TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
            }
        }

        // Personal cars show owner name and phone ("--" when empty), rent period and the
        // late-return penalty ("0" when empty), and make the fee row unclickable with its arrow
        // hidden; other cars hide those rows and make the fee row clickable.
        if (TextUtils.equals("1", car.getIsPersonal())) {
            String carOwnerName = car.getCarOwnerName();
            String carOwnerTel = car.getCarOwnerTel();
            owerNameView.setText("车主姓名：" + (TextUtils.isEmpty(carOwnerName) ? "--" : carOwnerName) + "　联系电话：");
            ownerPhoneView.setText(TextUtils.isEmpty(carOwnerTel) ? "--" : carOwnerTel);
            owerNameView.setVisibility(View.VISIBLE);
            ownerPhoneView.setVisibility(View.VISIBLE);

            rentTimeView.setText("可租时间：" + car.getCanRentTimeSlot());
            rentTimeView.setVisibility(View.VISIBLE);

            penaltyView.setText("未按时还车违约金：" + (TextUtils.isEmpty(car.getPenaltyPrice()) ? "0" : car.getPenaltyPrice()) + "元");
            penaltyView.setVisibility(View.VISIBLE);

            priceArrowView.setVisibility(View.GONE);
            priceLayout.setClickable(false);
        } else {
            owerNameView.setVisibility(View.GONE);
            ownerPhoneView.setVisibility(View.GONE);
            rentTimeView.setVisibility(View.GONE);
            penaltyView.setVisibility(View.GONE);

            priceArrowView.setVisibility(View.VISIBLE);
            priceLayout.setClickable(true);
        }

        // Coordinates arrive as strings; when either is empty, both distance fields show the
        // failure text and no search is started.
        String lat = car.getLatitude();
        String lng = car.getLongitude();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {

            tvDistanceHow.setText("计算失败");
            tvDistanceWalk.setText("计算失败");
            carLocationView.setText("");
        } else {
            try {
                // Float.valueOf throws NumberFormatException for non-numeric text, which the catch
                // below turns into the same failure text as missing coordinates.
                float latitude = Float.valueOf(lat);
                float longitude = Float.valueOf(lng);
                // 反Geo搜索
                geoCoder.reverseGeoCode(
                        new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));

                //计算人-车之间的距离
                calculateDistance(latitude, longitude);
            } catch (Exception e) {

                carLocationView.setText("");
                tvDistanceHow.setText("计算失败");
                tvDistanceWalk.setText("计算失败");
                e.printStackTrace();
            }

        }

        // The branch name is preferred; the parking-lot name is used only when the branch name is
        // empty.
        String stopNetName = car.getBranchName();
        if (!TextUtils.isEmpty(stopNetName)) {
            carParkView.setText(stopNetName);
        } else {
            String parkName = car.getParkinglotName();
            carParkView.setText(parkName);
        }

        //剩余电量
        String carLife = car.getCarLife();
        String dianliang = car.getDianliang();
        // When the range is empty or "0", the title switches to current charge and shows
        // dianliang, or "无" if that is empty too; otherwise it shows the range with a km suffix,
        // e.g. "120" becomes "120公里".
        if(TextUtils.isEmpty(carLife) || TextUtils.equals("0",carLife)){
            if(!TextUtils.isEmpty(dianliang)){
                residueTitleView.setText("当前电量");
                tvBatteryLife.setText(dianliang);
            }else{
                residueTitleView.setText("当前电量");
                tvBatteryLife.setText("无");
            }
        }else{
            residueTitleView.setText("当前可续航");
            tvBatteryLife.setText(carLife + "公里");
        }

        //车身颜色
        String carColor = car.getCarColor();
        // An empty color shows "无" rather than leaving the layout text.
        if (!TextUtils.isEmpty(carColor)) {
            tvCarColorRental.setText(carColor);
        } else {
            tvCarColorRental.setText("无");
        }

        //折扣
        int minuteDiscount = car.getMinuteDiscount();//时长折扣
        int mileageDiscount = car.getMileageDiscount();//里程折扣
        // The discounted-price label is hidden only when both discounts are exactly 100; e.g. 100
        // and 90 show it.
        if (minuteDiscount == 100 && mileageDiscount == 100) {
            tvAct.setVisibility(View.GONE);
        } else {
            tvAct.setText("折后价");
            tvAct.setVisibility(View.VISIBLE);
        }

        //每分钟费用
        String price = car.getMinutePrice();

        //公里价格
        String gongliPrice = car.getKmsPrice();

        // The per-minute price gets a yen sign and the per-km price is shown as is; an empty value
        // leaves the view's inflated text.
        if (!TextUtils.isEmpty(price) && tvPrice != null) {
            tvPrice.setText("\u00a5" + price);
        }
        //公里费用
        if (!TextUtils.isEmpty(gongliPrice)) {
            tvGongliPrice.setText(gongliPrice);
        }

        String isOpenEvent = car.getIsOpenEvent();
        // The event line is shown only when isOpenEvent is "1" and start, end and name are all
        // non-empty; its text is the formatted start, "到", the formatted end, then the event name.
        if (TextUtils.isEmpty(isOpenEvent)) {
            activityContentView.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("1", isOpenEvent)) {
                String effectStartTime = car.getEffectStartTime();
                String effectEndTime = car.getEffectEndTime();
                String eventName = car.getEventName();
                if (TextUtils.isEmpty(effectStartTime) || TextUtils.isEmpty(effectEndTime) || TextUtils.isEmpty(eventName)) {
                    activityContentView.setVisibility(View.GONE);
                } else {
                    StringBuffer actContent = new StringBuffer();
                    actContent.append(DateUtils.formatDate(effectStartTime))
                            .append("到")
                            .append(DateUtils.formatDate(effectEndTime))
                            .append(eventName);
                    activityContentView.setText(actContent);
                    activityContentView.setVisibility(View.VISIBLE);
                }
            } else {
                activityContentView.setVisibility(View.GONE);
            }
        }

        //保险信息列表
        List<GetCanCarListBean.ServiceEnty> list = car.getInsuranceList();
        // Both branches rebuild the insurance adapter, so the list view is reset even when the
        // list is null; each listed id is appended with a trailing comma, e.g. ids 5 and 7 give
        // "5,7,", which submitOrder trims.
        if (list == null || list.isEmpty()) {
            insureLine.setVisibility(View.GONE);
            setupInsuranceList(list);
        } else {
            insureLine.setVisibility(View.VISIBLE);
            setupInsuranceList(list);
            for (GetCanCarListBean.ServiceEnty bean : list) {
                insuranceIds.append(bean.getId()).append(",");
            }
        }

        //增值服务
        List<GetCanCarListBean.ServiceEnty> serviceList = car.getServiceList();
        // The service adapter is built whatever the list holds; only the divider depends on it
        // being non-empty.
        if (serviceList == null || serviceList.isEmpty()) {
            serviceLine.setVisibility(View.GONE);
        } else {
            serviceLine.setVisibility(View.VISIBLE);
        }
        setupServiceList(serviceList);

        //企业用户相关区域的显示
        String enterpriseFlag = UserPrefs.getIsEnterprise();
        // The enterprise area shows only when the saved flag is "1", labelled with the enterprise
        // name when one is stored.
        if (TextUtils.isEmpty(enterpriseFlag)) {
            setEnterpriseVisible(false);

        } else {
            if (TextUtils.equals("1", enterpriseFlag)) {
                String enterpriseName = UserPrefs.getEnterpriseName();
                tvEnterpriseAccount.setText("企业用户 " + (TextUtils.isEmpty(enterpriseName) ? "" : enterpriseName));
                setEnterpriseVisible(true);
            } else {
                setEnterpriseVisible(false);
            }
        }

        // The position image uses the same placeholder and error drawable as the car image.
        Glide.with(this)
                .load(car.getVehiclePositionImgUrl())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.icon_default_car_poision)
                .placeholder(R.drawable.icon_default_car_poision)
                .into(carPositionView);

    }

    /**
     * Only reverse lookups are issued in this class, so the forward-geocode callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error clears the address; otherwise the resolved address text from
        // the reverse lookup is shown.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (carLocationView != null) {
                carLocationView.setText("");
            }

        } else {
            if (carLocationView != null) {
                carLocationView.setText(result.getAddress());
            }

        }
    }


    /**
     * 费用明细
     */
    @OnClick(R.id.tv_doc_title)
    public void onClickFee() {
        FeeInfoActivity.start(this);
    }

    /**
     * 绑定保险适配器
     */
    private void setupInsuranceList(List<GetCanCarListBean.ServiceEnty> list) {
        // Insurance rows have no switch, so every listed insurance id gathered in bindCar goes
        // into the order; each row reads "name ¥money/单（24小时）".
        insuranceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(this, list, R.layout.item_insurance) {
            @Override
            public void convert(ViewHolder viewHolder, GetCanCarListBean.ServiceEnty serviceEnty) {

                TextView serviceName = (TextView) viewHolder.getView(R.id.tv_car_insurance);
                if (serviceEnty != null)
                    serviceName.setText(serviceEnty.getInsuranceName() + " \uffe5" + serviceEnty.getInsuranceMoney() + "/单（24小时）");
            }
        };

        insuranceView.setAdapter(insuranceAdapter);
        new ListViewHelper().setListViewHeight(insuranceView);
    }

    private void setupServiceList(List<GetCanCarListBean.ServiceEnty> list) {
        // Each service row gets its own switch listener that adds or removes that row's id in
        // selectedServiceIds; the contains checks keep the list free of duplicates.
        serviceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(this, list, R.layout.item_service) {
            @Override
            public void convert(ViewHolder viewHolder, final GetCanCarListBean.ServiceEnty serviceEnty) {
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_driverInsurance);
                SwitchCompat switchCompat = (SwitchCompat) viewHolder.getView(R.id.switch_driverInsurance);
                if (serviceEnty != null) {
                    tvName.setText(serviceEnty.getInsuranceName() + " \uffe5" + serviceEnty.getInsuranceMoney() + "/单（24小时）");
                    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // remove takes the id as an Object, so it removes the first entry
                            // equal to it rather than an index.
                            String id = serviceEnty.getId();
                            if (isChecked) {
                                if (!selectedServiceIds.contains(id)) {
                                    selectedServiceIds.add(id);
                                }
                            } else {
                                if (selectedServiceIds.contains(id)) {
                                    selectedServiceIds.remove(id);
                                }
                            }

                        }
                    });
                }
            }
        };

        serviceView.setAdapter(serviceAdapter);
    }

    /**
     * 设置企业用户相关区域的显示
     */
    private void setEnterpriseVisible(boolean isVisible) {
        // Shows or hides the enterprise area and its divider as a pair.
        if (isVisible) {
            rlQy.setVisibility(View.VISIBLE);
            qyLine.setVisibility(View.VISIBLE);
        } else {
            rlQy.setVisibility(View.GONE);
            qyLine.setVisibility(View.GONE);
        }
    }

    /**
     * 租车
     */
    @OnClick(R.id.btn_rental_car)
    void rentCar() {
        // isFastClick returning true discards the tap, so rapid repeated taps do not submit twice;
        // personal cars go through the confirmation dialog, others submit directly.
        if (!NetworkUtils.isFastClick(R.id.btn_rental_car)) {
            if (TextUtils.equals(isPersonal, "1")) {
                showRentConfirmTip();
            } else {
                submitOrder();
            }
        }
    }

    private void showRentConfirmTip() {
        // Only the left "确认租车" button gets a listener, which calls submitOrder; the right button
        // has none set here.
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("确认租车");
        dialog.setRightText("我再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                submitOrder();
            }
        });
        dialog.setContent("该车只能在车辆当前位置还车，确定要租车吗？");
        dialog.show();
    }


    /**
     * 订单提交第二次请求
     */
    private void submitOrder() {
        // Joins the switched-on service ids with a trailing comma, e.g. "3,8,", for trimming
        // below.
        StringBuffer selectedServices = new StringBuffer();
        for (String id : selectedServiceIds) {
            selectedServices.append(id).append(",");
        }
        String compIds = "";
        String serviceIds = "";
        try {
            // Drops the trailing comma of each list (the insurance ids added in bindCar, the
            // services above), e.g. "a,b," becomes "a,b"; an empty buffer gives an empty string.
            compIds = insuranceIds.length() > 0 ? insuranceIds.substring(0, insuranceIds.length() - 1) : "";
            serviceIds = selectedServices.length() > 0 ? selectedServices.substring(0, selectedServices.length() - 1) : "";
        } catch (Exception e) {
            compIds = "";
        }
        RequestMap map = new RequestMap();
        // The loading dialog opened here is dismissed in loadNetData or onErrorCallBack.
        showDialog(this, true);
        map.put("customerId", UserPrefs.getUserId());
        map.put("vehicleId", vehicleId);
        map.put("isPersonal", isPersonal);
        // The token is computed while the map holds only customerId, vehicleId and isPersonal;
        // isEnterprise and both id lists are put after this call, so moving puts across this line
        // changes what signRequest receives.
        String token = Md5Utils.signRequest("order/submitNewOrder", map);
        map.put("token", token);
        // The switch is read even when the enterprise area is hidden, in which case its state is
        // whatever it holds at that point.
        if (switchEnterpriseAccount.isChecked()) {
            map.put("isEnterprise", "1");
        } else {
            map.put("isEnterprise", "0");
        }
        map.put("compulsoryInsuranceIds", compIds);
        map.put("serviceInsuranceIds", serviceIds);
        // The model is given this activity and loadCode and is not kept; the reply is handled in
        // loadNetData or onErrorCallBack.
        new CreateNewOrderTwoModel(this, map, loadCode);
    }

    @Override
    public void loadNetData(Object obj, int requestCode) {

        switch (requestCode) {
            case loadCode:
                //下单接口
                dismissDialog();
                CreateNewOrderTwoBean orderTwoBean = (CreateNewOrderTwoBean) obj;
                // On "10000" a non-null data with a non-empty order id opens OrderLineActivity and
                // closes this screen; otherwise nothing else happens. "10005", "10007" and "10008"
                // each open their own dialog, and any other code is shown as a toast.
                if ("10000".equals(orderTwoBean.getCode())) {
                    CreateNewOrderTwoBean.DataEntity data = orderTwoBean.getData();
                    if(data != null ){
                        String orderId = data.getOrderId();
                        if(isNotEmpty(orderId)){
                            OrderLineActivity.start(this, orderId,true);
                            finish();
                        }
                    }

                } else if (TextUtils.equals("10005", orderTwoBean.getCode())) {
                    showRechargeTip(orderTwoBean.getMessage());
                    return;

                } else if(TextUtils.equals("10007", orderTwoBean.getCode())){
                    showAuthTip(orderTwoBean.getMessage());
                    return;
                }else if(TextUtils.equals("10008", orderTwoBean.getCode())){
                    // The dialog text embeds the member fee read from UserPrefs after a yen sign.
                    showBuyMemberTip(" 您的征信认证通过啦！只需要缴纳\n"+ "\u00a5"+ UserPrefs.getMemberFee() + "会员费就可以使用我们的服务啦！");
                    return;
                } else {
                    toast(orderTwoBean.getMessage());
                }
                break;
        }
    }

    private void showRechargeTip(String message) {
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.ic_return_area_tip);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("去充值");
        dialog.setRightText("知道了");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                // Builds the account page's argument from values stored in UserPrefs; isCompany is
                // 1 only when the enterprise flag is "1".
                MemberUserInfoBean.DataEntity data = new MemberUserInfoBean.DataEntity();
                data.setId(UserPrefs.getUserId());
                data.setMemberType(UserPrefs.getMemberType());
                data.setIdentityApprove(UserPrefs.getIdentityApprove());
                data.setIsCompany(TextUtils.equals("1", UserPrefs.getIsEnterprise()) ? 1 : 0);
                EvAccountActivity.start(CarDetailActivity.this, data);
            }
        });
        dialog.setContent(message);
        dialog.show();
    }

    private void showAuthTip(String message) {
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.ic_return_area_tip);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("去认证");
        dialog.setRightText("知道了");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                // The left "去认证" button opens UserInfoTokenActivity; the right button only has its
                // text set.
                gotoActivity(UserInfoTokenActivity.class);

            }
        });
        dialog.setContent(message);
        dialog.show();
    }
    private void showBuyMemberTip(String message){
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false,true,R.drawable.icon_user_token_tips);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("购买会员");
        dialog.setRightText("我再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                // The left "购买会员" button opens MemberPayActivity.
                gotoActivity(MemberPayActivity.class);
            }
        });
        dialog.setContent(message);
        dialog.show();
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        // On a network error only the loading dialog is closed; no message is shown.
        dismissDialog();
    }

    /**
     * 关闭
     */
    @OnClick(R.id.iv_close)
    void close() {
        this.finish();
    }

    /**
     * 计算人-车之间的距离
     *
     * @param latitude  车辆latitude
     * @param longitude 车辆longitude
     */
    private void calculateDistance(float latitude, float longitude) {
        // Placeholder text shown until onGetWalkingRouteResult replaces it; a missing last
        // location of the user shows the failure text instead.
        tvDistanceHow.setText("计算中...");
        tvDistanceWalk.setText("计算中...");
        // 人-车之间的距离
        if (MyApplication.lastLatLng != null) {
            // carPlan holds the car's coordinates and userPlan the user's current location, so the
            // walk is planned from the car to the user.
            PlanNode carPlan = PlanNode.withLocation(new LatLng(latitude, longitude));
            PlanNode userPlan = PlanNode.withLocation(new LatLng(MyApplication.lastLatLng.latitude, MyApplication.lastLatLng.longitude));
            // The search is asynchronous; its result arrives in onGetWalkingRouteResult.
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(carPlan).to(userPlan));
        } else {
            tvDistanceHow.setText("计算失败");
            tvDistanceWalk.setText("计算失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are created in onCreate, so they are non-null here and are released when
        // the screen closes.
        geoCoder.destroy();
        routePlanSearch.destroy();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error shows the failure text; an empty route list returns early and
        // leaves the "计算中..." placeholder in place.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            tvDistanceHow.setText("计算失败");
            tvDistanceWalk.setText("计算失败");
        } else {
            List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
            if (routeLines == null || routeLines.isEmpty()) {
                return;
            }
            // Only the first suggested route is used; its distance and duration go straight to
            // showDistance.
            WalkingRouteLine walkingRouteLine = routeLines.get(0);
            int distance = walkingRouteLine.getDistance();
            int duration = walkingRouteLine.getDuration();
            showDistance(distance,duration);
        }
    }

    /**
     * Only walking searches are issued in this class, so this and the other non-walking route
     * callbacks stay empty.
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

    /**
     * 显示人-车之间的距离和步行时间
     */
    private void showDistance(int distance,int duration) {
        if (tvDistanceHow != null) {
            try {
                // Below 1000 the distance is shown with an "m" suffix, e.g. 850 gives "距850m";
                // from 1000 up it is divided by 1000 and rounded half-up to one decimal, e.g. 1250
                // gives 1.25, then "距1.3公里".
                if (distance < 1000) {
                    tvDistanceHow.setText("距" + distance + "m");
                } else {
                    double kmDistance = Double.valueOf(distance) / 1000;
                    String value = String.valueOf(new BigDecimal(kmDistance).setScale(1, BigDecimal.ROUND_HALF_UP));
                    tvDistanceHow.setText("距" +value + "公里");
                }

            } catch (Exception e) {
                // Any exception while formatting shows "无" instead of a distance.
                tvDistanceHow.setText("无");//人-车之间的距离
            }

        }
        if (tvDistanceWalk != null) {
            // The walking time is the duration formatted by JudgeDate.getDuration after the "步行"
            // prefix.
            tvDistanceWalk.setText("步行"+ JudgeDate.getDuration(duration));
        }
    }
}
