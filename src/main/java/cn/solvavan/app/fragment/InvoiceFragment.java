/*
 * Lists the user's invoices ten per page through the PageListFragment paging flow.
 * createRequestModel sends the current page, and onRequestSuccess stores the server's page total
 * for getTotalPage, then either replaces or extends the adapter. The views then toggle between the
 * list and the empty state. Tapping a row opens its detail, and the bottom button opens the apply
 * screen.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.solvavan.app.bean.InvoiceListBean;
import cn.solvavan.app.model.InvoiceListModel;
import cn.solvavan.app.ui.activity.ApplyInvoiceActivity;
import cn.solvavan.app.ui.activity.InvoiceDetailActivity;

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

import java.util.List;

/**
 * 发票列表：点击查看详情，底部按钮申请开票
 */
public class InvoiceFragment extends PageListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView refreshList;
    private NoDataView noDataView;
    private CommonAdapter<InvoiceListBean.DataEntity.ListEntity> adapter;
    /**
     * Starts at 1 so getTotalPage has a value before the first reply; each successful reply
     * overwrites it with the server's page count.
     */
    private int totalPages = 1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice, container, false);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lv_invoice);
        noDataView = (NoDataView) rootView.findViewById(R.id.ndv_invoice_nodata);
        rootView.findViewById(R.id.btn_apply_invoice).setOnClickListener(this);
        return rootView;
    }

    @Override
    protected PullToRefreshBase initRefreshView() {
        // Reuses the charge-detail row layout: the name goes in the type slot, the open status in
        // the date slot and the amount in the count slot.
        adapter = new CommonAdapter<InvoiceListBean.DataEntity.ListEntity>(getActivity(), null, R.layout.item_charge_detail) {
            // An isopen of "0" shows as applying; any other value, including null, shows as
            // invoiced.
            @Override
            public void convert(ViewHolder holder, InvoiceListBean.DataEntity.ListEntity item) {
                ((TextView) holder.getView(R.id.tv_charge_type)).setText(item.getInname());
                ((TextView) holder.getView(R.id.tv_charge_date)).setText(TextUtils.equals("0", item.getIsopen()) ? "申请中" : "已开发票");
                ((TextView) holder.getView(R.id.tv_charge_count)).setText("¥" + item.getMoney());
            }
        };
        refreshList.setAdapter(adapter);
        refreshList.getRefreshableView().setOnItemClickListener(this);
        return refreshList;
    }

    @Override
    public RequestModel createRequestModel() {
        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("customerId", UserPrefs.getUserId());
        params.put("token", Md5Utils.signRequest("customerInvoice/invoiceList", params));
        // The token is computed before the paging parameters are put, so pageNumber and pageSize
        // are added after signing.
        params.put("pageNumber", String.valueOf(currentPage));
        params.put("pageSize", "10");
        return new InvoiceListModel(this, params, R.layout.fragment_invoice);
    }

    @Override
    public int getTotalPage() {
        return totalPages;
    }

    @Override
    public void onRequestSuccess(Object data, int requestCode) {
        InvoiceListBean bean = (InvoiceListBean) data;
        // A reply that fails this check is dropped with no message, and the list stays unchanged.
        if (TextUtils.equals("10000", bean.getCode()) && bean.getData() != null) {
            // pageNub is parsed as the total page count; a null or non-numeric value throws
            // NumberFormatException here.
            totalPages = Integer.valueOf(bean.getData().getPageNub());
            List<InvoiceListBean.DataEntity.ListEntity> list = bean.getData().getList();
            // 第一页替换，之后的页追加
            if (currentPage == 1) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            // Emptiness is judged on the adapter's total count, so an empty later page keeps the
            // list visible if earlier pages had rows.
            boolean empty = adapter.getCount() == 0;
            noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
            refreshList.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads the tapped row's item from the parent's adapter, and that item
        // is passed to the detail screen.
        InvoiceDetailActivity.start(getActivity(), (InvoiceListBean.DataEntity.ListEntity) parent.getItemAtPosition(position));
    }

    @Override
    public void onClick(View v) {
        gotoActivity(ApplyInvoiceActivity.class);
    }
}
