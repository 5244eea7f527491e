/*
 * Billing-detail screen for one order, listing price-log lines fetched from
 * "order/getPriceDetail". start() packs orderId, startTimer and isPersonal into the intent, and
 * onCreate reads them back. When orderId is non-empty, onCreate shows a progress dialog and sends
 * the signed request through PriceDetailModel, tagged with the layout id. The reply arrives in
 * loadNetData under that tag and errors arrive in onErrorCallBack; both dismiss the dialog. With
 * startTimer set, a message goes to timerHandler after 30 s, and onDestroy removes any pending
 * messages.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.OrderBean.DataEntity.ListEntity.PriceLogEntity;
import cn.solvavan.app.bean.PriceDetailBean;
import cn.solvavan.app.util.ToastUtils;
import cn.solvavan.app.model.PriceDetailModel;

import com.spi.library.adapter.Cadapter;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * 计费详情
 */

public class TotalConsumptionActivity extends AppBaseActivity implements DataCallback, NetDataListener {

    @BindView(R.id.ref_total_money)
    PullToRefreshListView refTotalMoney;
    private String orderId;
    private ListView listView;
    private boolean startTimer = false;

    private final int timerWhat = 1;
    /**
     * The Handler is created with the activity on the main thread, so its messages are handled
     * there; timerWhat 1 is the only case switched on.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case timerWhat:

                    break;
            }
        }
    };


    /**
     * The default "0" is overwritten in onCreate by the extra, which yields null if the caller
     * didn't put one.
     */
    private String isPersonal = "0";

    /**
     * This convenience overload starts the screen without the timer.
     */
    public static void start(Activity context, String orderId, String isPersonal) {
        start(context, orderId, false, isPersonal);
    }

    public static void start(Activity context, String orderId, boolean startTimer, String isPersonal) {
        Intent intent = new Intent(context, TotalConsumptionActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("startTimer", startTimer);
        intent.putExtra("isPersonal", isPersonal);
        // The context is an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_consumption_list);
        ButterKnife.bind(this);
        setTitle("计费详情");
        // getRefreshableView returns the inner ListView that later receives the adapter.
        listView = refTotalMoney.getRefreshableView();

        orderId = getIntent().getStringExtra("orderId");
        startTimer = getIntent().getBooleanExtra("startTimer", false);
        isPersonal = getIntent().getStringExtra("isPersonal");
        // Without an orderId no request is sent and the list stays empty.
        if (isNotEmpty(orderId)) {
            requestPriceDetail();
        }
        if (startTimer) {
            // 30000 ms is 30 s after creation.
            timerHandler.sendEmptyMessageDelayed(timerWhat, 30000);
        }
    }

    /**
     * 请求价格详情
     */
    private void requestPriceDetail() {
        RequestMap rm = new RequestMap();
        showDialog(this, true);
        rm.put("orderId", orderId);
        rm.put("isPersonal", isPersonal);
        // The token is computed from the endpoint path and this map after orderId and isPersonal
        // have been put.
        rm.put("token", Md5Utils.signRequest("order/getPriceDetail", rm));
        // The layout id doubles as the request tag; loadNetData matches on it.
        new PriceDetailModel(this, rm, R.layout.activity_total_consumption_list);
    }

    protected void showPriceList(List<PriceLogEntity> list) {
        // A null or empty list leaves the ListView's current adapter unchanged.
        if (null != list && !list.isEmpty()) {
            Cadapter cadapter = new Cadapter<PriceLogEntity>(this, list, R.layout.item_total_consumption) {
                @Override
                public void convert(ViewHolder holder, PriceLogEntity entity) {
                    TextView tv_text = (TextView) holder.getView(R.id.tv_text);
                    TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                    String typeText = entity.getTypeText();
                    // Blank fields get placeholders: missing type text shows "--" and a missing
                    // price shows "¥0.00"; a price of "12.5" shows "¥12.5" with no formatting.
                    if (TotalConsumptionActivity.this.isNotEmpty(typeText)) {
                        tv_text.setText(typeText);
                    } else {
                        tv_text.setText("--");
                    }
                    String price = entity.getPrice();
                    if (TotalConsumptionActivity.this.isNotEmpty(price)) {
                        tv_price.setText("¥" + price);
                    } else {
                        tv_price.setText("¥0.00");
                    }
                }
            };
            listView.setAdapter(cadapter);
        }
    }


    @Override
    public void loadNetData(Object result, int what) {
        switch (what) {

            case R.layout.activity_total_consumption_list:
                dismissDialog();
                PriceDetailBean priceDetailBean = (PriceDetailBean) result;
                // Code "10000" means success; any other code shows the server's message as a
                // toast. An empty success list toasts "暂无数据" and the view is left as it was.
                if ("10000".equals(priceDetailBean.getCode())) {
                    if (null != priceDetailBean) {
                        List<PriceLogEntity> list = priceDetailBean.getData();
                        if (null == list || list.size() == 0) {
                            ToastUtils.showToast(this, "暂无数据");
                        }
                        showPriceList(list);
                    }
                } else {
                    toast(priceDetailBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        dismissDialog();
        // Passing null makes showPriceList do nothing, so any list already shown stays.
        showPriceList(null);
        toast("数据错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, including the 30 s timer
        // message.
        timerHandler.removeCallbacksAndMessages(null);
    }
}
