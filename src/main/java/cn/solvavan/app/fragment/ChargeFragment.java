/*
 * Shows the user's money records as a paged pull-to-refresh list, with a no-data view when there
 * is nothing to show. createRequestModel builds the request for the base class's currentPage.
 * onRequestSuccess merges the returned records into the shared records list, then updateRecordList
 * rebuilds the adapter. Page 1 replaces the list and later pages append to it. Each row shows
 * either a charge or a consumption, depending on the record type.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.bean.SolvavanMoneyBean;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.YiWeiMoneyModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.spi.library.holder.ViewHolder;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.model.RequestModel;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */

public class ChargeFragment extends PageListFragment implements AdapterView.OnItemClickListener{
    private View rootView;
    @BindView(R.id.lv_charge_detail)
    PullToRefreshListView refreshList;
    private int consumeColor,chargeColor;
    /**
     * Accumulates records across pages and is the list handed to each new adapter. Only
     * onRequestSuccess changes it.
     */
    private List<SolvavanMoneyBean.DataEntity.ListEntity> records = new ArrayList<>();
    private int totalPages;
    @BindView(R.id.ndv_chongzhi_nodata)
    NoDataView ndvChongzhiNodata;
    private ListView listView;

    @Override
    protected PullToRefreshBase initRefreshView() {
        // The two true flags make Universal Image Loader pause loading both while the list scrolls
        // and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
        return refreshList;
    }

    private void updateRecordList(){
       // Every call builds a fresh CommonAdapter, which resets the list's scroll position; the
       // append branch in onRequestSuccess restores it with setSelection.
       if(records != null && records.size() > 0){
           ndvChongzhiNodata.setVisibility(View.GONE);
           refreshList.setVisibility(View.VISIBLE);
           CommonAdapter<SolvavanMoneyBean.DataEntity.ListEntity> adapter = new CommonAdapter<SolvavanMoneyBean.DataEntity.ListEntity>(getActivity(),records,R.layout.item_charge_detail) {
               @Override
               public void convert(ViewHolder holder, SolvavanMoneyBean.DataEntity.ListEntity item) {
                   TextView tv_charge_date = (TextView)holder.getView(R.id.tv_charge_date);
                   TextView tv_charge_type = (TextView)holder.getView(R.id.tv_charge_type);
                   TextView tv_charge_count = (TextView)holder.getView(R.id.tv_charge_count);
                   String money = item.getAmount();
                   String dateTime = item.getCreateDate();
                   String type = item.getType();
                   // An empty type leaves the type and amount views untouched. Type "1" shows as a
                   // charge with a plus sign in chargeColor; any other value shows as a
                   // consumption with a minus sign in consumeColor.
                   if(!TextUtils.isEmpty(type)){
                       if(type.equals("1")){
                           tv_charge_type.setText("充值");
                           if(!TextUtils.isEmpty(money)){
                               // A numeric amount is formatted by NetworkUtils.formatMoney. A
                               // value that Double.valueOf rejects is shown as received, so "abc"
                               // becomes "+ ¥abc".
                               try{
                                   double conMoney = Double.valueOf(money);
                                   tv_charge_count.setText("+ \u00A5" + NetworkUtils.formatMoney(conMoney));
                               }catch (Exception e){
                                   tv_charge_count.setText("+ \u00A5" + money);
                               }
                               tv_charge_count.setTextColor(chargeColor);
                           }
                       }else{
                           tv_charge_type.setText("消费");
                           if(!TextUtils.isEmpty(money)){
                               try{
                                   double conMoney = Double.valueOf(money);
                                   tv_charge_count.setText("- \u00A5" + NetworkUtils.formatMoney(conMoney));
                               }catch (Exception e){
                                   tv_charge_count.setText("- \u00A5" + money);
                               }
                               tv_charge_count.setTextColor(consumeColor);
                           }
                       }

                   }

                   if(!TextUtils.isEmpty(dateTime)){
                       String showTime = DateUtils.formatDate(dateTime);
                       tv_charge_date.setText(showTime);
                   }

               }
           };
           listView.setAdapter(adapter);
       }else{
           ndvChongzhiNodata.setVisibility(View.VISIBLE);
           refreshList.setVisibility(View.GONE);
       }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_charge_detail,null);
        ButterKnife.bind(this,rootView);
        // Colors are read only while the fragment is added, because getResources needs an attached
        // activity. If it is not added, both colors stay 0, which renders as transparent text.
        if (isAdded()) {
            consumeColor = getResources().getColor(R.color.main_color);
            chargeColor = getResources().getColor(R.color.black);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public RequestModel createRequestModel() {
        RequestMap mRequestMap = new RequestMap();
        mRequestMap.setShowNetDialog(getActivity());
        String userId = UserPrefs.getUserId();
        mRequestMap.put("id", userId);
        // signRequest receives the map after id is put. type, pageNumber and pageSize are added
        // after the signing call, so they are not part of the signed content; moving those puts
        // above this line changes the token.
        String token = Md5Utils.signRequest("customer/morePayRecords", mRequestMap);
        mRequestMap.put("token", token);
        mRequestMap.put("type","0");
        mRequestMap.put("pageNumber",String.valueOf(currentPage));
        // Ten records per page. The layout id doubles as the request id matched in onRequestSuccess.
        mRequestMap.put("pageSize", "10");
        return new YiWeiMoneyModel(this,mRequestMap,R.layout.fragment_charge_detail);
    }

    @Override
    public int getTotalPage() {
        return 1000000;
    }

    @Override
    public void onRequestSuccess(Object response, int id) {
         switch (id){
             case R.layout.fragment_charge_detail:
                 SolvavanMoneyBean moneyBean = (SolvavanMoneyBean)response;
                 String status = moneyBean.getCode();
                 // Only code "10000" is processed. Any other code, or a null data block, leaves
                 // records and the list as they were.
                 if(!TextUtils.isEmpty(status) && status.equals("10000")){
                     SolvavanMoneyBean.DataEntity rsData = moneyBean.getData();
                     if(rsData != null){
                         // getPageNub must hold an integer string; anything else makes
                         // Integer.valueOf throw NumberFormatException.
                         totalPages = Integer.valueOf(rsData.getPageNub());
                         List<SolvavanMoneyBean.DataEntity.ListEntity> items = rsData.getList();
                         if(items != null && items.size()>0){
                             if(currentPage == 1){
                                 records.clear();
                                 records.addAll(items);
                                 updateRecordList();
                             }else{
                                 records.addAll(items);
                                 updateRecordList();
                                 // Scrolls to just past the previously loaded rows. With 10 old
                                 // and 10 new records, size is 20 and the selection is 20 - 10 + 1
                                 // = 11.
                                 listView.setSelection(records.size()-items.size()+1);
                             }
                         }else{
                             // An empty later page keeps the existing rows and only shows a toast.
                             // An empty first page clears them, so updateRecordList shows the
                             // no-data view.
                             if(currentPage>1)
                               toast("没有更多数据");
                             else {
                                 records.clear();
                                 updateRecordList();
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
        // Binds the fields again, this time against the full view returned by the base class, in
        // addition to the binding on the content view in createContentView.
        ButterKnife.bind(this, view);
        return view;
    }
}
