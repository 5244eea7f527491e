/*
 * Shows a page-by-page list of the user's orders, filtered by a status that each subclass returns
 * from getOrderStatus. The paging base class asks createRequestModel for each page's request, and
 * onRequestSuccess merges the reply into orderList. Page 1 replaces the list, later pages are
 * appended, and then updateOrderList runs. updateOrderList switches between the list and a no-data
 * view and sets a fresh adapter over orderList. Each row shows status, car, plate and times, and
 * opens a screen chosen by the order status. The view fields are filled by ButterKnife when the
 * content view is bound, so they are null before that.
 */
package cn.solvavan.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.bean.OrderBean;
import cn.solvavan.app.model.OrderModel;
import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import cn.solvavan.app.util.DateUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.model.RequestModel;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses only supply the status filter; paging state such as currentPage comes from
 * PageListFragment and is read here.
 */
public abstract class OrderListFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.refresh_order_list)
    PullToRefreshListView refreshOrderList;
    @BindView(R.id.ndv_order_nodata)
    NoDataView ndvOrderNodata;
    private View rootView;
    private ListView listView;

    /**
     * Captured in createContentView only when the fragment is added; while it is null,
     * updateOrderList does nothing for a non-empty list.
     */
    private FragmentActivity activity;
    //订单列表
    private List<OrderBean.DataEntity.ListEntity> orderList = new ArrayList<>();

    @Override
    protected PullToRefreshBase initRefreshView() {
        // Image loads pause both while the list scrolls and while it flings, so logos are not
        // fetched for rows that only pass by.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshOrderList.setOnScrollListener(listener);
        // The inner ListView is kept so onRequestSuccess can reposition it after a later page is
        // appended.
        listView = refreshOrderList.getRefreshableView();
        listView.setOnItemClickListener(this);

        return refreshOrderList;
    }

    /**
     * Builds a new adapter from orderList on every call instead of notifying an existing one.
     * Because setAdapter shows the list from the top again, onRequestSuccess repositions it after
     * appending a page. An empty list shows the no-data view instead.
     */
    private void updateOrderList() {
        if (orderList != null && orderList.size() > 0) {
            if (activity != null) {
                if (ndvOrderNodata != null) {
                    ndvOrderNodata.setVisibility(View.GONE);
                }
                if (refreshOrderList != null) {
                    refreshOrderList.setVisibility(View.VISIBLE);
                }
                CommonAdapter<OrderBean.DataEntity.ListEntity> listAdapter = new CommonAdapter<OrderBean.DataEntity.ListEntity>(activity, orderList, R.layout.item_order_list) {

                    @Override
                    public void convert(ViewHolder viewHolder, final OrderBean.DataEntity.ListEntity order) {
                        // The listener is set again each time a row is bound, so a reused row
                        // always opens the order it now shows.
                        viewHolder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = order.getId();
                                String orderstatus = order.getOrderstatus();
                                // Taps are routed by the status text. "0" opens the order line
                                // screen and "20" or "30" the payment screen. "10" opens the
                                // detail screen with its last flag true, and any other status,
                                // including none, opens the detail screen with that flag false.
                                if (TextUtils.equals(orderstatus, "0")) {
                                    OrderLineActivity.start(activity, id, true);

                                } else if (TextUtils.equals(orderstatus, "20") || TextUtils.equals(orderstatus, "30")) {
                                    OrderPayActivity.start(activity, id); // 跳转Oder
                                } else if (TextUtils.equals(orderstatus, "10")) {
                                    OrderDetailActivity.skipToActivity(activity, id, false, true, true);
                                } else {
                                    OrderDetailActivity.skipToActivity(activity, id, false, true, false);
                                }


                            }
                        });


                        // 显示订单状态
                        TextView orderStatusView = (TextView) viewHolder.getView(R.id.tv_car_start_status);
                        // 车辆图片LOGO
                        ImageView carLogo = (ImageView) viewHolder.getView(R.id.iv_item_order_list_car_logo);
                        // 车辆图片地址
                        String imgUrl = order.getImgurl();
                        showOrderStatus(order, orderStatusView);

                        // 车牌号
                        String plateNumber = order.getPlateNumber();
                        // 车型名字
                        String vehicleModelName = order.getModelname();

                        // An empty image URL clears the logo, so a reused row shows no old car.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            viewHolder.setImage(carLogo, imgUrl, DateUtils.displayOptions);
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(carLogo);
                            carLogo.setImageDrawable(null);
                        }
                        // Missing parts get a placeholder, so the text always has the form
                        // name/plate. For example, an order with a model name and no plate shows
                        // the name followed by "/暂无车牌号".
                        if (!TextUtils.isEmpty(vehicleModelName)) {
                            if (!TextUtils.isEmpty(plateNumber)) {
                                viewHolder.setText(R.id.tv_car_type, vehicleModelName + "/" + plateNumber);
                            } else {
                                viewHolder.setText(R.id.tv_car_type, vehicleModelName + "/" + "暂无车牌号");
                            }
                        } else {
                            if (!TextUtils.isEmpty(plateNumber)) {
                                viewHolder.setText(R.id.tv_car_type, "暂无车名" + "/" + plateNumber);
                            } else {
                                viewHolder.setText(R.id.tv_car_type, "暂无车名" + "/" + "暂无车牌号");
                            }
                        }

                        String startGetCarTime = order.getCreatedate();
                        String startReturnCarTime = order.getReturnvehicledate();
                        // For example, a create date and a return date give "MM/dd HH:mm-MM/dd
                        // HH:mm". Only a return date gives "未取车-" before that date, and neither
                        // date gives "未取车-未支付".
                        if (!TextUtils.isEmpty(startGetCarTime)) {
                            String createdate = DateUtils.formatDate(startGetCarTime, "MM/dd HH:mm");
                            if (!TextUtils.isEmpty(startReturnCarTime)) {
                                String returnTime = DateUtils.formatDate(startReturnCarTime, "MM/dd HH:mm");
                                viewHolder.setText(R.id.tv_car_start_end_time, createdate + "-" + returnTime);
                            } else {
                                viewHolder.setText(R.id.tv_car_start_end_time, createdate);
                            }
                        } else if (!TextUtils.isEmpty(startReturnCarTime)) {
                            viewHolder.setText(R.id.tv_car_start_end_time, "未取车-" + DateUtils.formatDate(startReturnCarTime, "MM/dd HH:mm"));
                        } else {
                            viewHolder.setText(R.id.tv_car_start_end_time, "未取车-未支付");
                        }
                        // Only the first row shows the header line. The else branch is needed
                        // because a recycled row keeps whatever visibility it had before.
                        if (viewHolder.getPosition() == 0) {
                            viewHolder.getView(R.id.header_line).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.header_line).setVisibility(View.GONE);
                        }

                    }
                };
                if (refreshOrderList != null) {
                    refreshOrderList.setAdapter(listAdapter);
                }
            }
        } else {
            // Unlike the non-empty branch, this does not need activity, so an empty result is
            // shown even before the host is captured.
            if (ndvOrderNodata != null) {
                ndvOrderNodata.setVisibility(View.VISIBLE);
                refreshOrderList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the numeric status to a short label. Both 20 and 30 show "待付". Any other value, or an
     * empty status, leaves the view's text empty.
     */
    private void showOrderStatus(OrderBean.DataEntity.ListEntity order, TextView orderStatusView) {
        String orderstatus = order.getOrderstatus();
        orderStatusView.setText("");
        if (!TextUtils.isEmpty(orderstatus)) {
            // The status is parsed as an integer for the label, while the click routing compares
            // it as text.
            switch (Integer.valueOf(orderstatus)) {
                case 0:
                    orderStatusView.setText("待取");
                    break;
                case 10:
                    orderStatusView.setText("计费");
                    break;
                case 20:
                    orderStatusView.setText("待付");
                    break;
                case 30:
                    orderStatusView.setText("待付");
                    break;
                case 40:
                    orderStatusView.setText("取消");
                    break;
                case 50:
                    orderStatusView.setText("完成");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and then bound, so refreshOrderList and ndvOrderNodata are set
        // before any later use.
        rootView = inflater.inflate(R.layout.fragment_order_list, null);
        ButterKnife.bind(this, rootView);
        //获取Activity引用
        if (isAdded()) {
            activity = getActivity();
        }
        // A stored user id of "-1" opens the login screen; the view is still returned afterwards.
        if (UserPrefs.getUserId().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public RequestModel createRequestModel() {
        // Builds the page request. createRequestModel is called per page and uses the currentPage value
        // at that moment.
        RequestMap map = new RequestMap();
        map.setShowNetDialog(getActivity());
        map.put("customerId", UserPrefs.getUserId());
        // The token is computed while the map holds only customerId; orderStatus, pageNumber and
        // pageSize are put in after it.
        map.put("token", Md5Utils.signRequest("order/getOrderList", map));
        map.put("orderStatus", getOrderStatus());
        map.put("pageNumber", String.valueOf(currentPage));
        // Ten orders per page. A short page is still appended, and only an empty later page brings
        // the no-more-data toast.
        map.put("pageSize", "10");
        // The layout id doubles as the request id, which onRequestSuccess switches on.
        return new OrderModel(this, map, R.layout.fragment_order_list);
    }

    @Override
    public int getTotalPage() {
        // A fixed, large page count. The end of the data is found in onRequestSuccess, when a
        // later page comes back empty.
        return 1000000;
    }

    @Override
    public void onRequestSuccess(Object reqData, int reqID) {
        switch (reqID) {
            case R.layout.fragment_order_list:
                OrderBean bean = (OrderBean) reqData;
                // A reply with any other code is dropped without changing the list or showing a
                // message.
                if (bean.getCode().equals("10000")) {
                    OrderBean.DataEntity data = bean.getData();
                    if (data != null) {
                        List<OrderBean.DataEntity.ListEntity> list = data.getList();
                        if (list != null && list.size() > 0) {
                            //清空后加载
                            if (currentPage == 1) {
                                orderList.clear();
                                orderList.addAll(list);
                                updateOrderList();
                            } else {
                                //加载更多的时候定位到上次位置
                                orderList.addAll(list);
                                updateOrderList();
                                // Example: with 10 rows already shown and 10 new ones, the list
                                // holds 20, and the selection goes to 20 - 10 + 1 = 11, near the
                                // start of the new page.
                                listView.setSelection(orderList.size() - list.size() + 1);
                            }
                        } else {
                            // An empty later page only shows a toast and keeps the rows. An empty
                            // first page clears the list, so updateOrderList shows the no-data
                            // view.
                            if (currentPage > 1) {
                                toast("没有更多数据");
                            } else {
                                orderList.clear();
                                updateOrderList();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binds this fragment's fields against the view returned by the base class's onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Supplies the orderStatus value sent with every page request, which fixes which orders a
     * subclass's list shows.
     */
    public abstract String getOrderStatus();
}
