/*
 * Shows the cars available for rent in a swipeable gallery and, for the selected car, fills a
 * detail panel: price, owner data for personal cars, event text, range, parking place, insurance
 * and optional services. Choosing a gallery item stores the car's id and personal flag and asks
 * the map controller for a walking route. It also starts a reverse geocode, whose answer later
 * fills the address line. The host's rent button sends an order built from those fields and from
 * the insurance and service id lists that showCarInfo rebuilds for each car. The reply code
 * decides between opening the order screen, one of three prompt dialogs, or a toast.
 * setHostCallback must be called before onCreateView, because the rent button is bound only when
 * the host is a MapController at that point.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.adapter.CarCategoryAdapter;
import cn.solvavan.app.adapter.ImageGalleryAdapter;
import cn.solvavan.app.bean.CreateNewOrderTwoBean;
import cn.solvavan.app.bean.GetCanCarListBean;
import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.manager.MapController;
import cn.solvavan.app.callback.ScrollCallBack;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.ListViewHelper;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.CreateNewOrderTwoModel;
import cn.solvavan.app.ui.activity.EvAccountActivity;
import cn.solvavan.app.ui.activity.FeeInfoActivity;
import cn.solvavan.app.ui.activity.MemberPayActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.UserInfoTokenActivity;
import cn.solvavan.app.widget.CommonOrderDialog;
import cn.solvavan.app.widget.EVListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.gallery.GalleryFlow;
import com.spi.library.view.wheel.JudgeDate;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Is its own listener for three things: gallery selection, Baidu geocoder results, and the network
 * reply for the order request.
 */
public class TimeHomeRentalDialogFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, OnGetGeoCoderResultListener,NetDataListener {

    private View rootView;

    @BindView(R.id.gallery_time)
    GalleryFlow galleryTime;//车辆列表
    @BindView(R.id.tv_gongli_price)
    TextView tvGongliPrice;
    @BindView(R.id.iv_car_position)
    ImageView carView;
    @BindView(R.id.lv_insurance)
    EVListView insuranceView;//保险
    @BindView(R.id.lv_service)
    EVListView serviceView;//服务
    /**
     * 活动信息
     */
    @BindView(R.id.tv_act)
    TextView tvAct;
    @BindView(R.id.view_act)
    View viewAct;
    /**
     * Host that owns the scroll handling; when it is a MapController it also supplies the rent and
     * settle buttons and route planning.
     */
    private ScrollCallBack hostCallback;
    @BindView(R.id.list_scrollView)
    ScrollView listScrollView;

    /**
     * 所选车辆价格信息
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    //车辆信息
    @BindView(R.id.tv_distance_how)
    TextView tvDistanceHow;
    @BindView(R.id.tv_distance_walk)
    TextView tvDistanceWalk;
    //车辆信息
    @BindView(R.id.tv_car_model)
    TextView tvCarModel;
    //当前位置
    @BindView(R.id.tv_car_location)
    TextView tvCarLocation;//位置
    @BindView(R.id.tv_car_park) //车场
            TextView parkNameView;
    @BindView(R.id.tv_residue_title)
    TextView residueTitleView;//续航主标题
    @BindView(R.id.tv_battery_life)
    TextView tvBatteryLife;//续航
    @BindView(R.id.tv_car_color_rental)
    TextView tvCarColorRental;//车辆颜色

    @BindView(R.id.switch_enterprise_account)
    SwitchCompat switchEnterpriseAccount;


    @BindView(R.id.tv_enterprise_account)
    TextView tvEnterpriseAccount;
    @BindView(R.id.qy_line)
    View qyLine;
    @BindView(R.id.rl_send_car_line)
    View rlSendCarLine;
    @BindView(R.id.rl_qy)
    RelativeLayout rlQy;//企业信息

    @BindView(R.id.top_round)
    ImageView topView;//顶部灰色圆点
    @BindView(R.id.iv_slide_close)
    ImageView ivSlideClose;//关闭（手动封面）
    @BindView(R.id.iv_slide_image)
    ImageView ivSlideImage;//封面

    @BindView(R.id.line_service)
    View serviceLine;//服务分割线
    @BindView(R.id.line_insurance)
    View insureLine;//保险分割线

    @BindView(R.id.tv_activity_content)
    TextView activityContentView;

    private List<GetCanCarListBean.DataBean.ListBean> carList;
    /**
     * 车辆ID
     */
    private String vehicleId;
    private GeoCoder geoCoder;
    /**
     * 车主姓名
     */
    @BindView(R.id.tv_car_ower_name)
    TextView owerNameView;
    @BindView(R.id.tv_car_ower_phone)
    TextView ownerPhoneView;
    @BindView(R.id.rl_act_view)
    RelativeLayout rlActView;
    @BindView(R.id.iv_price_arrow)
    ImageView priceArrowView;//价格查看
    @BindView(R.id.tv_car_rentTime)
    TextView rentTimeView;//个人车：可租时间
    @BindView(R.id.tv_car_penalty)
    TextView penaltyView;//个人车：未按时还车违约金

    /**
     * Set to -1 until setCarList gives an index, so the first call always applies a selection even
     * when that index is 0.
     */
    private int selectedIndex = -1;
    private CarCategoryAdapter timeAdapter;
    private GetCanCarListBean.DataBean.ListBean selectedCar;
    private MapController controller;//地图控制器

    /**
     * Comma-terminated ids of every insurance in the current car's list, for example "A,B,".
     * submitOrder strips the trailing comma.
     */
    private StringBuffer insuranceIds = new StringBuffer();//保险ids
    /**
     * Ids of the services whose switch is on. The switch listeners add and remove entries, and
     * showCarInfo empties the list whenever another car is shown.
     */
    private List<String> serviceIds = new ArrayList<>();//服务
    private CommonAdapter<GetCanCarListBean.ServiceEnty> insuranceAdapter;//保险的adapter
    private CommonAdapter<GetCanCarListBean.ServiceEnty> serviceAdapter;//服务的adapter

    /**
     * Compared with "1" to decide whether the event text may be shown.
     */
    private String openEventFlag;//是否开启活动
    /**
     * Copied from the selected car in onItemSelected. "1" marks a personal car, which adds a
     * confirmation step before renting and a label suffix in the model text.
     */
    private String isPersonal;//是否个人车

    /**
     * Below 1000 the distance is shown in metres; from 1000 up it is shown in kilometres with one
     * decimal.
     */
    private int distanceMeters;//距离米，用来控制切换公里

    private int walkDuration;
    private String distanceText;

    private String companyFlag;

    /**
     * Android recreates fragments through a public no-argument constructor, so any state must come
     * through the setters, not constructor arguments.
     */
    public TimeHomeRentalDialogFragment() {
    }

    /**
     * Called from onCreateView once the controller is known. The listener goes on a button owned
     * by the host fragment, not on this fragment's view.
     */
    public void bindRentButton() {
        controller.getFragment().btnRentalCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick is keyed by the button id, so a repeated tap that it rejects sends
                // no second order.
                if (!NetworkUtils.isFastClick(controller.getFragment().btnRentalCar.getId())) {//快速点击测试
                    // A personal car ("1") first needs the user to accept the
                    // return-at-current-location notice. Any other value, null included, submits
                    // at once.
                    if (TextUtils.equals(isPersonal,"1")){//显示个人车的提示框
                        showConfirmRentDialog();
                    }else {
                        submitOrder();
                    }
                }
            }
        });
    }

    /**
     * The order is sent only from the left "confirm rental" button. The right button has no
     * listener here and just leaves the order unsent.
     */
    private void showConfirmRentDialog() {
        final CommonOrderDialog orderDialog = new CommonOrderDialog(getActivity());
        orderDialog.setImage(false, true, R.drawable.icon_user_token_tips);
        orderDialog.setRightTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftText("确认租车");
        orderDialog.setRightText("我再想想");
        orderDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                submitOrder();
            }
        });
        orderDialog.setContent("该车只能在车辆当前位置还车，确定要租车吗？");
        orderDialog.show();
    }

    /**
     * 结算按钮初始化
     */
    public void initPreMoneyButton() {
        controller.getFragment().btnPreMoney.setVisibility(View.GONE);
        controller.getFragment().btnPreMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCar != null) {
                }
            }
        });
    }


    /**
     * Skipped while the fragment is not attached. With no car list yet the adapter is null and the
     * selection stays at -1, until setCarList fills both.
     */
    private void setupGallery() {
        if (isAdded()) {
            galleryTime.setSpacing(20);
            // Without callbacks during fling, onItemSelected fires only once the gallery settles,
            // so showCarInfo and route planning run once per swipe.
            galleryTime.setCallbackDuringFling(false);
            galleryTime.setOnItemSelectedListener(this);
            galleryTime.setAdapter(getTimeAdapter());
            galleryTime.setSelection(selectedIndex);
        }
    }

    /**
     * Built lazily on the first call after carList is set, then reused. Later lists reach it
     * through setItems in setCarList, not through a new adapter.
     */
    private ImageGalleryAdapter getTimeAdapter() {
        if (timeAdapter == null) {
            if (carList != null) {
                timeAdapter = new CarCategoryAdapter(getActivity(), carList);
            }
        }
        return timeAdapter;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the fragment view, and ButterKnife
        // binds every @BindView field from it.
        rootView = inflater.inflate(R.layout.layout_car_info, null);
        ButterKnife.bind(this, rootView);
        // The controller cast must come before setupGallery, because a selection there can reach
        // onItemSelected, which needs the controller for route planning.
        if (hostCallback != null) {
            if (hostCallback instanceof MapController) {
                controller = (MapController) hostCallback;
                bindRentButton();
                initPreMoneyButton();
            }
            hostCallback.setScrollView(listScrollView);
        }
        setupGallery();
        // A new geocoder is created for each view, matching the destroy in onDestroyView.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        return rootView;
    }


    /**
     * 展示保险列表
     */
    private void showInsuranceList(List<GetCanCarListBean.ServiceEnty> list) {
        // Insurance rows are display-only: every entry is ordered, since showCarInfo puts all of
        // their ids into insuranceIds.
        insuranceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(getActivity(), list, R.layout.item_insurance) {
            @Override
            public void convert(ViewHolder holder, final GetCanCarListBean.ServiceEnty data) {
                String prefix = "￥";
                String suffix = "/单（24小时）";
                TextView name = (TextView) holder.getView(R.id.tv_car_insurance);
                if (data != null) {
                    // Row text is name, space, ￥, amount and the per-order (24 hours) suffix, for
                    // example "Collision ￥20/单（24小时）".
                    name.setText(data.getInsuranceName() + " " + prefix + data.getInsuranceMoney() + suffix);
                }


            }
        };
        insuranceView.setAdapter(insuranceAdapter);
        // Runs after the adapter is set, so the height it computes covers the rows just bound.
        new ListViewHelper().setListViewHeight(insuranceView);
    }

    /**
     * 商业保险
     *
     * @param list
     */
    private void showServiceList(List<GetCanCarListBean.ServiceEnty> list) {
        // Each service row carries a switch whose state drives serviceIds, and that list becomes
        // serviceInsuranceIds in the order.
        serviceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(getActivity(), list, R.layout.item_service) {
            @Override
            public void convert(ViewHolder holder, final GetCanCarListBean.ServiceEnty data) {
                String prefix = "￥";
                String suffix = "/单（24小时）";
                TextView name = (TextView) holder.getView(R.id.tv_driverInsurance);
                SwitchCompat sw = (SwitchCompat) holder.getView(R.id.switch_driverInsurance);

                if (data != null) {
                    name.setText(data.getInsuranceName() + " " + prefix + data.getInsuranceMoney() + suffix);
                    // A listener is set on every bind, so a recycled row's switch ends up updating
                    // the id of the entry it shows now.
                    sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String insurancId = data.getId();
                            if (isChecked) {
                                // The contains checks keep each id at most once, so repeated on
                                // events add no duplicate and an off event for an absent id does
                                // nothing.
                                if (!serviceIds.contains(insurancId)) {
                                    serviceIds.add(insurancId);
                                }
                            } else {
                                if (serviceIds.contains(insurancId)) {
                                    serviceIds.remove(insurancId);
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
     * Fills every panel from one car. The earlier car's service and insurance ids are cleared
     * first, so its choices never reach the next order.
     */
    private void showCarInfo(GetCanCarListBean.DataBean.ListBean data) {
        if (data != null) {
            serviceIds.clear();
            insuranceIds.delete(0,insuranceIds.length());//如何保险，删除上一次的，重新获取

            String carModel = data.getCategoryName();//车型
            String carNo = data.getCarNum();//车牌号
            String km = data.getCarLife();//可续航里程
            String battery = data.getDianliang();//续航

            String colorTxt = data.getCarColor();//车颜色
            String pricePerMin = data.getMinutePrice();//分钟费用
            String pricePerGongLi = data.getKmsPrice();//公里费用

            // Minute and kilometre prices are written only when present, so an empty price leaves
            // the previous car's text in place.
            if (isNotEmpty(pricePerMin)) {
                if (tvPrice != null) {
                    tvPrice.setText("¥" + pricePerMin);
                }
            }
            if (isNotEmpty(pricePerGongLi)) {
                tvGongliPrice.setText(pricePerGongLi);

            }
            // Uses the car's own personal flag. Personal cars show owner name and phone ("--" when
            // empty), rentable hours and a late-return penalty ("0" when empty). They also hide
            // the price arrow and make the fee row unclickable.
            if (TextUtils.equals("1",data.getIsPersonal())){
                String ownerName = data.getCarOwnerName();
                String ownerPhone = data.getCarOwnerTel();
                owerNameView.setText("车主姓名："+(TextUtils.isEmpty(ownerName)?"--":ownerName)+"　联系电话：");
                ownerPhoneView.setText(TextUtils.isEmpty(ownerPhone)?"--":ownerPhone);
                owerNameView.setVisibility(View.VISIBLE);
                ownerPhoneView.setVisibility(View.VISIBLE);

                rentTimeView.setText("可租时间："+data.getCanRentTimeSlot());//可租时间
                rentTimeView.setVisibility(View.VISIBLE);

                penaltyView.setText("未按时还车违约金："+(TextUtils.isEmpty(data.getPenaltyPrice())?"0":data.getPenaltyPrice())+"元");//未按时还车违约金
                penaltyView.setVisibility(View.VISIBLE);
                penaltyView.setVisibility(View.VISIBLE);

                priceArrowView.setVisibility(View.GONE);//隐藏价格查看小箭头
                rlActView.setClickable(false);//个人车不可点击，公共车可点击

            }else {
                owerNameView.setVisibility(View.GONE);
                ownerPhoneView.setVisibility(View.GONE);
                rentTimeView.setVisibility(View.GONE);
                penaltyView.setVisibility(View.GONE);
                priceArrowView.setVisibility(View.VISIBLE);//显示价格查看小箭头
                rlActView.setClickable(true);//个人车不可点击，公共车可点击
            }

            // Event text needs the flag "1" plus start, end and name, all non-empty. Otherwise the
            // line is hidden.
            openEventFlag = data.getIsOpenEvent();//活动开关，1为开启
            if (isNotEmpty(openEventFlag)) {
                if (openEventFlag.equals("1")) {
                    String startDate = data.getEffectStartTime();
                    String endDate = data.getEffectEndTime();

                    String eventName = data.getEventName();
                    if (isNotEmpty(startDate) && isNotEmpty(endDate) && isNotEmpty(eventName)) {
                        StringBuffer strActivity = new StringBuffer();

                        String startDateTime = DateUtils.formatDate(startDate);
                        String endDateTime = DateUtils.formatDate(endDate);
                        // Formatted start date, "到" ("to"), formatted end date and the event name,
                        // joined with no space before the name.
                        strActivity.append(startDateTime).append("到").append(endDateTime).append(eventName);
                        activityContentView.setText(strActivity);
                        activityContentView.setVisibility(View.VISIBLE);
                    } else {
                        activityContentView.setVisibility(View.GONE);
                    }

                } else {
                    activityContentView.setVisibility(View.GONE);
                }
            } else {
                activityContentView.setVisibility(View.GONE);
            }



            int minuteDiscount = data.getMinuteDiscount();
            int mileageDiscount = data.getMileageDiscount();
            // Both discounts equal to 100 hide the discount label; any other pair, for example 90
            // and 100, shows "折后价".
            if (minuteDiscount == 100 && mileageDiscount == 100) {
                tvAct.setVisibility(View.GONE);
            } else {
                tvAct.setText("折后价");
                tvAct.setVisibility(View.VISIBLE);
            }

            // The branch name wins, and the parking lot name is the fallback, even when that is
            // empty.
            String branchName = data.getBranchName();
            if (isNotEmpty(branchName)) {
                parkNameView.setText(branchName);
            } else {
                String parkName = data.getParkinglotName();
                parkNameView.setText(parkName);
            }

            // The enterprise flag and name come from stored user preferences, not from the car,
            // and companyFlag is kept on the field.
            companyFlag = UserPrefs.getIsEnterprise();
            String companyName = UserPrefs.getEnterpriseName();
            String lat = data.getLatitude();
            String lng = data.getLongitude();
            // Latitude and longitude arrive as strings. A parse failure or a missing value clears
            // the address, and a successful parse only starts the request: the text is set later
            // in onGetReverseGeoCodeResult.
            if (isNotEmpty(lat) && isNotEmpty(lng)) {
                try {
                    float flat = Float.valueOf(lat).floatValue();
                    float flng = Float.valueOf(lng).floatValue();
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(flat, flng)));
                } catch (Exception e) {
                    tvCarLocation.setText("");
                    e.printStackTrace();
                }
            } else {
                tvCarLocation.setText("");
            }

            //车型 车牌号
            if (isNotEmpty(carModel)) {
                if (isNotEmpty(carNo)) {
                    // Model and plate joined with "/", and the personal-car suffix added when
                    // isPersonal is "1", for example "X/Y(个人车辆)". Missing parts are dropped, down
                    // to just the suffix or an empty string.
                    tvCarModel.setText(carModel + "/" + carNo+(TextUtils.equals(isPersonal,"1")?"(个人车辆)":""));
                } else {
                    tvCarModel.setText(carModel+(TextUtils.equals(isPersonal,"1")?"(个人车辆)":""));
                }
            } else {
                if (isNotEmpty(carNo)) {
                    tvCarModel.setText(carNo+(TextUtils.equals(isPersonal,"1")?"(个人车辆)":""));
                }else {
                    tvCarModel.setText((TextUtils.equals(isPersonal,"1")?"(个人车辆)":""));
                }

            }

            // A range of "0" is treated like a missing one. The panel then shows the battery value
            // under the battery title, or "无" (none) when that is empty too.
            if (isNotEmpty(km)&&!TextUtils.equals("0",km)) {
                residueTitleView.setText("当前可续航");
                tvBatteryLife.setText(km + "公里");
            } else {
                //无续航里添显示电量
                if (isNotEmpty(battery)) {
                    residueTitleView.setText("当前电量");
                    tvBatteryLife.setText(battery);
                } else {
                    residueTitleView.setText("当前电量");
                    tvBatteryLife.setText("无");
                }
            }

            //车颜色
            if (isNotEmpty(colorTxt)) {
                try {
                    tvCarColorRental.setText(colorTxt);
                } catch (Exception e) {
                }
            } else {
                tvCarColorRental.setText("无");
            }

            // Only the flag "1" shows the enterprise row with its name. Any other value, empty
            // included, hides both the row and its divider.
            if (isNotEmpty(companyFlag)) {
                if (companyFlag.equals("1")) {
                    tvEnterpriseAccount.setText("企业用户 " + (isNotEmpty(companyName) ? companyName : ""));
                    setEnterpriseVisible(true);
                } else {
                    setEnterpriseVisible(false);
                }
            } else {
                setEnterpriseVisible(false);
            }

            //保险列表 +强制保险
            List<GetCanCarListBean.ServiceEnty> insuranceList = data.getInsuranceList();
            // The list is handed to showInsuranceList even when null or empty, so the old car's
            // rows are replaced. Only the divider and the id collection depend on there being
            // entries.
            if (insuranceList != null && insuranceList.size()>0) {
                insureLine.setVisibility(View.VISIBLE);
                showInsuranceList(insuranceList);
                //获取所有的保险的id
                for (GetCanCarListBean.ServiceEnty entry : insuranceList) {
                    // Each id gets a trailing comma: ids A and B build "A,B,", which submitOrder
                    // trims to "A,B".
                    insuranceIds.append(entry.getId()).append(",");
                }
            } else {
                insureLine.setVisibility(View.GONE);
                showInsuranceList(insuranceList);
            }

            //配置的服务
            List<GetCanCarListBean.ServiceEnty> serviceList = data.getServiceList();
            if (serviceList != null && serviceList.size()>0) {
                serviceLine.setVisibility(View.VISIBLE);
            } else {
                serviceLine.setVisibility(View.GONE);
            }
            // Always rebuilt, so the new car's rows replace the previous car's rows and their
            // switches.
            showServiceList(serviceList);

            // The same default drawable serves as placeholder and as error image, so a missing or
            // failing position URL still shows a picture.
            Glide.with(this).load(data.getVehiclePositionImgUrl()).asBitmap().centerCrop().
                    error(R.drawable.icon_default_car_poision).placeholder(R.drawable.icon_default_car_poision).into(carView);
        }
    }


    /**
     * Called from setDistance. The null checks skip the text while the view is not bound.
     */
    private void updateDistanceText() {
        if (tvDistanceHow != null) {
            try {
                if (distanceMeters < 1000) {//米
                    tvDistanceHow.setText("距" + distanceMeters + "m");
                } else {//公里
                    // Metres become kilometres rounded half-up to one decimal: 1234 gives 1.234
                    // and "1.2", and 1250 gives 1.25 and "1.3".
                    double dis = Double.valueOf(distanceMeters) / 1000;
                    BigDecimal bignum = new BigDecimal(dis);
                    distanceText = String.valueOf(bignum.setScale(1, BigDecimal.ROUND_HALF_UP));
                    tvDistanceHow.setText("距" + distanceText + "公里");
                }
            } catch (Exception e) {//异常
                distanceText = "无";
                tvDistanceHow.setText(distanceText);
            }

        }
        if (tvDistanceWalk != null) {
            // The walking time is turned into text by JudgeDate.getDuration from the stored
            // duration.
            tvDistanceWalk.setText("步行" + JudgeDate.getDuration(walkDuration));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the geocoder together with the view it reports to. A new one is created if the
        // view is built again.
        if (geoCoder != null) {
            geoCoder.destroy();
        }

    }

    /**
     * Shows or hides the enterprise row and its divider together, so they never disagree.
     */
    protected void setEnterpriseVisible(boolean visible) {
        if (visible) {
            rlQy.setVisibility(View.VISIBLE);
            qyLine.setVisibility(View.VISIBLE);
        } else {
            rlQy.setVisibility(View.GONE);
            qyLine.setVisibility(View.GONE);
        }
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Service ids become a comma-joined string the same way as the insurance ids. Empty lists
        // give empty strings, which are still sent.
        StringBuffer servicesIdBuf = new StringBuffer();
        for (String serviceId : serviceIds) {
            servicesIdBuf.append(serviceId).append(",");
        }
        String insurancesId = "";
        String servicesId = "";
        try {
            if (insuranceIds.length()>0){
                insurancesId = insuranceIds.substring(0, insuranceIds.length() - 1);//删除最后一个逗号
            }
            if (servicesIdBuf.length()>0){
                servicesId = servicesIdBuf.substring(0, servicesIdBuf.length() - 1);//删除最后一个逗号
            }
        } catch (Exception e) {
            insurancesId = "";
        }
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        //userid
        requestMap.put("customerId", UserPrefs.getUserId());
        //车辆id
        requestMap.put("vehicleId", vehicleId);
        requestMap.put("isPersonal", isPersonal);
        // The signature is computed from the map as it is at this point, with customer, vehicle
        // and personal flag. Fields put in later are added after signing, and moving a put above
        // this line changes what is signed.
        String sign = Md5Utils.signRequest("order/submitNewOrder", requestMap);
        requestMap.put("token", sign);
        // The enterprise switch state is sent as "1" or "0".
        if (switchEnterpriseAccount.isChecked()) {
            requestMap.put("isEnterprise", "1");
        } else {
            requestMap.put("isEnterprise", "0");
        }
        requestMap.put("compulsoryInsuranceIds", insurancesId);//保险
        requestMap.put("serviceInsuranceIds", servicesId);//商业服务
        // Request code 3 links this request to case 3 in loadNetData.
        new CreateNewOrderTwoModel(this, requestMap, 3);
    }

    /**
     * Handles the order reply. Only request code 3 is handled, and the reply is cast straight to
     * CreateNewOrderTwoBean.
     */
    @Override
    public void loadNetData(Object result, int requestCode) {
        switch (requestCode) {
            case 3:
                CreateNewOrderTwoBean ctBean = (CreateNewOrderTwoBean) result;
                // Code "10000" with an order id stores the Bluetooth support flag and then opens
                // the order screen. Without an order id nothing happens.
                if ("10000".equals(ctBean.getCode())) {
                    CreateNewOrderTwoBean.DataEntity data = ctBean.getData();
                    if (data != null) {
                        String orderID = data.getOrderId();
                        BleConfig.setSupportBle(data.getIsSupportBluetooth());
                        if (isNotEmpty(orderID)) {
                            OrderLineActivity.start(getActivity(), orderID,true);
                        }
                    }
                } else if (TextUtils.equals("10005",ctBean.getCode())){
                    showTopUpDialog(ctBean.getMessage());
                }else if (TextUtils.equals("10007",ctBean.getCode())){
                    showAuthDialog(ctBean.getMessage());
                }else if (TextUtils.equals("10008",ctBean.getCode())){
                    // The member fee is read from stored user preferences and put into the message
                    // text.
                    showMemberDialog(" 您的征信认证通过啦！只需要缴纳\n¥" + UserPrefs.getMemberFee() + "会员费就可以使用我们的服务啦！");
                }else {
                    toast(ctBean.getMessage());
                }
                break;

        }
    }

    /**
     * 充值对话框
     */
    private void showTopUpDialog(String message){
        final CommonOrderDialog orderDialog = new CommonOrderDialog(getActivity());
        orderDialog.setImage(false, true, R.drawable.ic_return_area_tip);
        orderDialog.setRightTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftText("去充值");
        orderDialog.setRightText("知道了");
        orderDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                MemberUserInfoBean.DataEntity entity = new MemberUserInfoBean.DataEntity();
                entity.setId(UserPrefs.getUserId());
                entity.setMemberType(UserPrefs.getMemberType());
                entity.setIdentityApprove(UserPrefs.getIdentityApprove());
                // The stored enterprise flag is "1" for an enterprise user. Any other value,
                // empty included, counts as not enterprise.
                entity.setIsCompany(TextUtils.equals("1", UserPrefs.getIsEnterprise()) ? 1 : 0);
                EvAccountActivity.start(getActivity(),entity);
            }
        });
        orderDialog.setContent(message);
        orderDialog.show();
    }

    /**
     * 认证对话框
     * @param message
     */
    private void showAuthDialog(String message){
        final CommonOrderDialog orderDialog = new CommonOrderDialog(getActivity());
        orderDialog.setImage(false, true, R.drawable.ic_return_area_tip);
        orderDialog.setRightTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftText("去认证");
        orderDialog.setRightText("知道了");
        orderDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                gotoActivity(UserInfoTokenActivity.class);
            }
        });
        orderDialog.setContent(message);
        orderDialog.show();
    }

    /**
     * 会员对话框
     * @param message
     */
    private void showMemberDialog(String message){
        final CommonOrderDialog orderDialog = new CommonOrderDialog(getActivity());
        orderDialog.setImage(false, true, R.drawable.icon_user_token_tips);
        orderDialog.setRightTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        orderDialog.setLeftText("购买会员");
        orderDialog.setRightText("我再想想");
        orderDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                gotoActivity(MemberPayActivity.class);
            }
        });
        orderDialog.setContent(message);
        orderDialog.show();
    }

    /**
     * Replaces the stored list on every call. The gallery and selectedCar change only when the
     * index differs from the current one or nothing has been selected yet. The distance argument
     * is not used.
     */
    public void setCarList(List<GetCanCarListBean.DataBean.ListBean> carList, String distance, int index) {
        this.carList = carList;
        if (selectedIndex == -1 || selectedIndex != index) {//更新到第一个车，或者第index个车
            if (carList != null) {
                selectedCar = carList.get(index);
            }
            this.selectedIndex = index;

            // Before the view exists only the fields are stored; setupGallery applies the list and
            // selectedIndex when the view is created.
            if (galleryTime != null) {
                // The first list gets the adapter; later lists go into the existing adapter
                // through setItems, keeping one adapter on the gallery.
                if (timeAdapter == null) {
                    galleryTime.setAdapter(getTimeAdapter());
                    galleryTime.setSelection(index);
                } else {
                    timeAdapter.setItems(carList);
                    galleryTime.setSelection(index);
                }
            }
        }
    }

    /**
     * Stores walking time and distance, then redraws the distance texts at once.
     */
    public void setDistance(int duration, int distance) {
        walkDuration = duration;
        distanceMeters = distance;
        updateDistanceText();

    }
    /**
     * Must be set before onCreateView runs, because the host is read only there.
     */
    public final void setHostCallback(ScrollCallBack callBack) {
        this.hostCallback = callBack;
    }

    /**
     * Stores vehicleId and isPersonal for submitOrder, then plans the walking route and fills the
     * panel for that car.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (galleryTime!=null) {
            galleryTime.setSelection(position);
        }
        // An empty or missing list leaves the earlier car's id and flag in place.
        if (carList!=null&&carList.size()>0){
            GetCanCarListBean.DataBean.ListBean carBean = carList.get(position);
            vehicleId = carBean.getId();
            isPersonal = carBean.getIsPersonal();

            if (carBean != null) {
                selectedCar = carBean;
                if (controller != null) {
                    controller.planWalkingRoute(carBean);
                }
                showCarInfo(carBean);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Tells the controller to leave the map mode (false).
     */
    @OnClick(R.id.iv_slide_close)
    public void onClick() {//侧滑事件
        if (controller != null) {
            controller.switchMapMode(false);
        }
    }

    /**
     * 车辆详细价格信息
     */
    @OnClick(R.id.rl_act_view)
    public void onClickFee() {
        FeeInfoActivity.start(getActivity());
    }

    //切换侧滑
    public void setSlideState(boolean isMap) {
        // With isMap true the cover image and top dot are shown and the close icon hidden. With
        // false the close icon shows and the image becomes INVISIBLE, which keeps its space in the
        // layout.
        if (ivSlideImage != null || ivSlideClose != null) {
            if (isMap) {//侧滑
                ivSlideImage.setVisibility(View.VISIBLE);
                ivSlideClose.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
            } else {//点击关闭
                ivSlideImage.setVisibility(View.INVISIBLE);
                ivSlideClose.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only reverse geocoding is requested in this fragment, so this forward result callback does
     * nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Answers the request from showCarInfo with the address, or an empty string on error or a null
     * result. The null check skips the update when no view is bound.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (tvCarLocation != null) {
                tvCarLocation.setText(result.getAddress());
            }
        } else {
            if (tvCarLocation != null) {
                tvCarLocation.setText("");
            }
        }
    }
}
