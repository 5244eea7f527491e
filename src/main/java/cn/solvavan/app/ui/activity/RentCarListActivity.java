/*
 * Lists rentable vehicles near a latitude and longitude passed in the launching intent, one page
 * of ten at a time, with an optional start-time filter picked from chained date and time dialogs.
 * loadCanRentCars sends a page request and loadNetData applies the reply, replacing the list for
 * the first page and appending later ones. Pull-up asks for the next page, and a query starts
 * again from the first. Tapping a row's use button requests that vehicle's detail, which
 * loadNetData hands to CarDetailActivity. pageIndex, selectedTime and the pull mode are shared by
 * these paths, and a type tag tells the two request kinds apart.
 */
package cn.solvavan.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.GetCanCarListBean;
import cn.solvavan.app.bean.GetMapCarListBean;
import cn.solvavan.app.model.GetCanCarListModel;
import cn.solvavan.app.model.GetMapCarListModel;
import cn.solvavan.app.widget.NoStopDatePickerDialog;

import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.Calendar;
import java.util.List;

public class RentCarListActivity extends AppBaseActivity implements
        PullToRefreshBase.OnRefreshListener2,DataCallback, NetDataListener {
    private String latitude;
    private String longitude;

    /**
     * The keys "Latitude" and "Longitude" must match the ones loadLocationExtras reads. The values
     * travel as strings and go into the request without being parsed.
     */
    public static void start(Context context, String latitude, String longitude) {
        Intent intent = new Intent(context, RentCarListActivity.class);
        intent.putExtra("Latitude", latitude);
        intent.putExtra("Longitude", longitude);
        context.startActivity(intent);
    }

    @BindView(R.id.lv_rent_car)
    PullToRefreshListView rentCarListView;
    @BindView(R.id.tv_select_time)
    TextView selectTime;

    /**
     * Starts with no data. loadNetData fills it with setData for the first page and addData for
     * later ones.
     */
    private CommonAdapter<GetMapCarListBean.DataBean.VehicleListBean> vehicleAdapter;
    /**
     * Request type tag for the list request. loadNetData switches on it, so it must stay different
     * from carDetailType.
     */
    private final int carListType = 1;

    /**
     * Tag for the single-vehicle request, which loadNetData handles in its second branch.
     */
    private final int carDetailType = 2;

    /**
     * Sent with each list request, and also the last-page threshold: a page with fewer rows than
     * this turns pull-up off.
     */
    private final int pageSize = 10;

    /**
     * Zero-based count of pages already shown; the request sends pageIndex + 1. It only grows
     * after a full page arrives, so a failed or short page leaves it unchanged.
     */
    private int pageIndex = 0;

    /**
     * True until the date dialog is first opened. That first opening seeds the date from calendar,
     * and later openings start at the last date picked.
     */
    private boolean initialDatePending = true;

    /**
     * Same rule for the time dialog: the hour and minute come from calendar only when the first
     * date is set.
     */
    private boolean needTimeInit = true;

    /**
     * Read once when the activity object is created and never moved forward, so the picker seeds
     * show that moment, not the moment a dialog opens.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * The last applied filter, where empty means no rentDate is sent. Pull-up reuses it, so later
     * pages follow the same filter as the first.
     */
    private String selectedTime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_list);
        setTitle("出行服务");
        // Read before the first request, because loadCanRentCars puts latitude and longitude into
        // its parameters.
        loadLocationExtras();
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        initListView();
        // The first load has no time filter and asks for page 1.
        loadCanRentCars(selectedTime);
    }

    private void loadLocationExtras() {
        latitude = getIntent().getStringExtra("Latitude");
        longitude = getIntent().getStringExtra("Longitude");
    }

    private void initListView() {
        vehicleAdapter = new CommonAdapter<GetMapCarListBean.DataBean.VehicleListBean>(this, null, R
                .layout.item_rent_car) {
            @Override
            public void convert(ViewHolder holder, final GetMapCarListBean.DataBean
                    .VehicleListBean vehicle) {
                holder.setText(R.id.tv_car_num, vehicle.getCarNum());
                // Builds the price line from the two rates; a minute price of "0.5" and a km price
                // of "1.2" give 0.5元/分钟+1.2元/公里.
                holder.setText(R.id.tv_price, new StringBuilder(vehicle.getMinutePrice
                        ()).append("元/分钟+").append(vehicle.getKmsPrice()).append
                        ("元/公里").toString());
                holder.setText(R.id.tv_distance, vehicle.getDistance());
                holder.setText(R.id.tv_car_address, vehicle.getCarAddress());
                holder.setText(R.id.tv_time, vehicle.getCanRentTimeSlot());
                // The listener is set again each time a row is bound, so a reused row view always
                // points at the vehicle it now shows.
                holder.getView(R.id.tv_user_car).setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        queryCarDetail(vehicle.getId(), vehicle.getVehicleShareId());
                    }
                });
            }
        };
        rentCarListView.setAdapter(vehicleAdapter);
        // Pull events come back to this activity, and only onPullUpToRefresh does any work.
        rentCarListView.setOnRefreshListener(this);
    }

    @OnClick({R.id.tv_select_time, R.id.btn_query})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                showDateTimePicker();
                break;
            case R.id.btn_query:
                selectedTime = selectTime.getText().toString();
                // If the label still shows its placeholder prompt, no time was chosen, so the
                // filter is cleared.
                if (TextUtils.equals(selectedTime, "请选择时间")) {
                    selectedTime = "";
                }
                // A new query starts again from the first page and replaces the list.
                pageIndex = 0;
                loadCanRentCars(selectedTime);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one vehicle's full record. The result comes back under carDetailType and opens
     * CarDetailActivity only when the list is non-empty.
     */
    private void queryCarDetail(String carId, String vehicleShareId) {
        showDialog(this, true);
        RequestMap params = new RequestMap();
        params.put("cityId", UserPrefs.getCityId());
        params.put("id", carId);
        params.put("vehicleShareId", vehicleShareId);
        // The token is made last, after every other entry is already in the map handed to
        // signRequest.
        params.put("token", Md5Utils.signRequest("vehicle/canRentCarList2", params));
        new GetCanCarListModel(this, params, carDetailType);
    }

    private void loadCanRentCars(String rentDate) {
        // The dialog is closed again in loadNetData or in onErrorCallBack.
        showDialog(this, true);
        RequestMap params = new RequestMap();
        params.put("isOnlyShowPark", "1");
        params.put("parks", "");
        params.put("brands", "");
        params.put("cityId", UserPrefs.getCityId());
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("pageSize", String.valueOf(pageSize));
        // Server pages count from one: pageIndex 0 sends "1", and after one full page it sends
        // "2".
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        // An empty date leaves rentDate out of the request entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(rentDate)) {
            params.put("rentDate", rentDate);
        }
        // Signed after every parameter, including the optional rentDate, is in the map.
        params.put("token", Md5Utils.signRequest("vehicle/canRentCars2", params));
        new GetMapCarListModel(this, params, carListType);
    }

    @Override
    public void loadNetData(Object result, int type) {
        switch (type) {
            case carListType:
                // The dialog and any running pull are ended before the result is checked, so every
                // list reply, good or bad, frees the UI.
                dismissDialog();
                rentCarListView.onRefreshComplete();
                GetMapCarListBean carListBean = (GetMapCarListBean) result;
                // Only code "10000" takes the data path. Any other code shows the server message
                // and leaves the list, the page and the pull mode as they were.
                if (TextUtils.equals(carListBean.getCode(), "10000")) {
                    GetMapCarListBean.DataBean itemData = carListBean.getData();
                    if (itemData != null) {
                        List<GetMapCarListBean.DataBean.VehicleListBean> vehicleList =
                                itemData.getVehicleList
                                        ();

                        // pageIndex 0 means a fresh query or the first load, so the rows replace
                        // the list; otherwise they are appended.
                        if (pageIndex == 0) {
                            vehicleAdapter.setData(vehicleList);
                        } else {
                            vehicleAdapter.addData(vehicleList);
                        }
                        // With pageSize 10, ten rows move pageIndex from 0 to 1 and allow pull-up,
                        // while seven rows end paging and leave pageIndex as it is. A last page of
                        // exactly ten leaves pull-up on; the next pull returns fewer rows and
                        // turns it off.
                        if (vehicleList.size() < pageSize) {
                            rentCarListView.setMode(PullToRefreshBase.Mode
                                    .DISABLED);
                        } else {
                            pageIndex += 1;
                            rentCarListView.setMode(PullToRefreshBase.Mode
                                    .PULL_FROM_END);
                        }
                    } else {
                        // A reply with no data block clears the list and stops paging.
                        vehicleAdapter.setData(null);
                        rentCarListView.setMode(PullToRefreshBase.Mode
                                .DISABLED);
                    }
                } else {
                    toast(carListBean.getMessage());
                }
                break;
            case carDetailType:
                GetCanCarListBean canCarListBean = (GetCanCarListBean) result;
                dismissDialog();
                // Detail opens only with a success code and at least one record, and the whole
                // list goes to CarDetailActivity.
                if (TextUtils.equals(canCarListBean.getCode(), "10000")) {
                    List<GetCanCarListBean.DataBean.ListBean> carList =
                            canCarListBean
                                    .getData().getList();
                    if (carList != null && !carList.isEmpty()) {
                        CarDetailActivity.start(this, carList);
                    } else {
                        toast("没有查到该车辆信息");
                    }
                } else {
                    toast(canCarListBean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorCallBack(String error, String tag, int type) {
        // On failure the progress dialog closes and a pull ends. pageIndex is unchanged, so the
        // next pull asks for the same page again.
        dismissDialog();
        rentCarListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for page pageIndex + 1 with the same time filter as the last query.
        loadCanRentCars(selectedTime);
    }

    private void showDateTimePicker() {
        // Seeding happens here, on the first opening only, so later openings show the last chosen
        // date.
        if (initialDatePending) {
            initialDatePending = false;
            initCalendarDate();
        }
        // The time dialog opens only after a date is set, so cancelling the date dialog leaves
        // everything unchanged.
        new NoStopDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Stored before the time dialog is built, so the label written in onTimeSet uses
                // the newly chosen date.
                setSelectedDate(year, month, dayOfMonth);
                if (needTimeInit) {
                    needTimeInit = false;
                    initCalendarTime();
                }
                // Opens at the last chosen hour and minute in 24-hour view. Cancelling it leaves
                // the label unchanged, but the picked date is already kept for the next opening.
                final TimePickerDialog timePickerDialog = new TimePickerDialog
                        (RentCarListActivity.this, new TimePickerDialog.OnTimeSetListener
                                () {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                setSelectedTime(hourOfDay, minute);
                                // Writes the label as year-month-day hour:minute. DatePicker
                                // months count from 0, hence the + 1, so month 2 and day 7 show as
                                // 03 and 07. The query button later reads this text back as the
                                // filter.
                                selectTime.setText(new StringBuilder(formatTwoDigits
                                        (selectYear)).append("-").append
                                        (formatTwoDigits(selectMonth + 1)).append("-")
                                        .append(formatTwoDigits(selectDay)).append(" ")
                                        .append(formatTwoDigits(hourOfDay)).append
                                        (":").append(formatTwoDigits(minute)));
                            }
                        }, selectHour, selectMinute, true);
                timePickerDialog.show();
            }
        }, selectYear, selectMonth, selectDay).show();
    }

    /**
     * The date last chosen, or seeded from calendar; the month is zero-based, as DatePicker gives
     * it.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    private void initCalendarDate() {
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setSelectedDate(int year, int month, int dayOfMonth) {
        selectYear = year;
        selectMonth = month;
        selectDay = dayOfMonth;
    }

    /**
     * The time last chosen, or seeded from calendar when the first date is set.
     */
    private int selectHour;
    private int selectMinute;

    private void initCalendarTime() {
        selectHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectMinute = calendar.get(Calendar.MINUTE);
    }

    private void setSelectedTime(int hourOfDay, int minute) {
        selectHour = hourOfDay;
        selectMinute = minute;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 gives 05, while 12 and a four-digit year pass through
     * unchanged.
     */
    private String formatTwoDigits(int input) {
        return input < 10 ? new StringBuilder("0").append(input).toString() : String
                .valueOf(input);
    }
}
