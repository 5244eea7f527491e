/*
 * Shows the current user's website letters in a swipe-to-delete, pull-to-refresh list and lets the
 * user delete one letter or all of them. buildListRequest asks for a page, and onRequestSuccess
 * routes each response by its request id: the layout id for list pages, 111 for a single delete
 * and 18 for delete-all. letterList, adapter and selectedLetter are the state these paths share.
 * updateList switches between the list and the NoDataView depending on whether letterList is
 * empty. onResume resets to page 1 on every return to the screen.
 */
package cn.solvavan.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.adapter.WebsiteLetterAdapter;
import cn.solvavan.app.bean.DelWebsiteBean;
import cn.solvavan.app.bean.WebsiteLetterBean;
import cn.solvavan.app.bean.WebsiteLetterDetailBean;
import cn.solvavan.app.model.WebsiteDelListModel;
import cn.solvavan.app.model.WebsiteLetterDelModel;
import cn.solvavan.app.model.WebsiteLetterModel;
import cn.solvavan.app.ui.activity.WebsiteLetterDetailActivity;

import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.internal.PullToRefreshSwipListView;
import com.spi.library.view.swipemenulistview.SwipeMenu;
import com.spi.library.view.swipemenulistview.SwipeMenuCreator;
import com.spi.library.view.swipemenulistview.SwipeMenuItem;
import com.spi.library.view.swipemenulistview.SwipeMenuListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.model.RequestModel;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

//编辑状态的fragment

public class WebsiteSwipLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener{
    @BindView(R.id.swip_list)
    PullToRefreshSwipListView refreshSwipListView;
    @BindView(R.id.ndv_website_nodata)
    NoDataView ndv_website_nodata;
    @BindView(R.id.btn_wsdl_delete_all)
    Button btnWsdlDeleteAll;

    /**
     * The inner list of refreshSwipListView, set in initRefreshView; the swipe menu, menu clicks
     * and item clicks all hang on it.
     */
    SwipeMenuListView swipeListView;

    private WebsiteLetterBean.DataEntity dataEntity;
    /**
     * Null until updateList first shows a non-empty list, and replaced on every later non-empty
     * updateList; the delete-all case creates one if it is still null.
     */
    private WebsiteLetterAdapter adapter;
    private String pageSize;
    private String pageNub;
    private View rootView;
    private List<WebsiteLetterBean.DataEntity.ListEntity> letterList = new ArrayList<>();
    /**
     * Decides whether buildListRequest shows a network dialog: it is true for requests made
     * through createRequestModel and is cleared after the first list response is handled.
     */
    private boolean showLoading = true;
    /**
     * Set when a swipe menu item is clicked and removed from letterList when response 111 reports
     * success.
     */
    public WebsiteLetterBean.DataEntity.ListEntity selectedLetter;


    @Override
    protected PullToRefreshBase initRefreshView() {

        // refreshSwipListView must already be bound here, which createContentView does through
        // ButterKnife.
        swipeListView = refreshSwipListView.getRefreshableView();
        swipeListView.setOnItemClickListener(this);
        setMenuCreator();
        setMenuItemClickListener();
        return refreshSwipListView;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_website_swip_del_letter, null);
        ButterKnife.bind(this, rootView);
        if (isAttached()) {
        }
        // Applies whatever letterList already holds, so an empty list shows the NoDataView until a
        // page arrives.
        updateList(letterList);
        return rootView;
    }

    public  boolean isAttached() {
        return isAdded();
    }

    @Override
    public RequestModel createRequestModel() {
        // Every request built through the base class shows the loading dialog again.
        showLoading = true;
        return buildListRequest();
    }

    private void setMenuItemClickListener() {
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position is used directly as the letterList index.
                selectedLetter = letterList.get(position);
                RequestMap requestMap = new RequestMap();
                requestMap.setShowNetDialog(getActivity());
                requestMap.put("messageId", selectedLetter.getId());
                requestMap.put("type", "1");
                // The token is put after messageId and type, so the map passed to signRequest
                // already holds both.
                requestMap.put("token", Md5Utils.signRequest("message/detail", requestMap));
                // The response comes back with id 111 and is handled by the single-delete case of
                // onRequestSuccess.
                new WebsiteDelListModel(WebsiteSwipLetterFragment.this, requestMap, 111);
                return false;
            }
        });
    }

    private void setMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x5A, 0x39)));
                // 90 dp is converted to pixels for the current screen by dpToPx.
                deleteItem.setWidth(dpToPx(90));// set item width
                menu.addMenuItem(deleteItem);
            }
        };
        swipeListView.setMenuCreator(creator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getTotalPage() {
        // Integer.valueOf throws NumberFormatException for non-numeric pageNub text; the count
        // returned is a fixed constant either way.
        final int pageNubs = TextUtils.isEmpty(pageNub) ? 0 : Integer.valueOf(pageNub);
        return 10000000;
    }

    public RequestModel buildListRequest() {
        RequestMap requestMap = new RequestMap();
        if(showLoading){
            requestMap.setShowNetDialog(getActivity());
        }
        requestMap.put("customerId", UserPrefs.getUserIdOrDefault());
        // The token is put before pageNumber and pageSize are added to the map.
        requestMap.put("token", Md5Utils.signRequest("message/list", requestMap));
        requestMap.put("pageNumber",  String.valueOf(currentPage));
        requestMap.put("pageSize", "10");

        return new WebsiteLetterModel(this, requestMap, R.layout.fragment_website_swip_del_letter);
    }

    @Override
    public void onRequestSuccess(Object obj, int reqId) {
        switch (reqId) {

            case R.layout.fragment_website_swip_del_letter:
                // Responses that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) return;
                showLoading = false;

                final WebsiteLetterBean data = (WebsiteLetterBean) obj;
                // Only code "10000" changes the list; any other code leaves letterList and the
                // views as they were.
                if(data.getCode().equals("10000")){
                    dataEntity = data.getData();
                    if(dataEntity != null){
                        pageSize = dataEntity.getPageSize();
                        pageNub = dataEntity.getPageNub();

                        List<WebsiteLetterBean.DataEntity.ListEntity> list = dataEntity.getList();
                        if(list != null && list.size() > 0){
                            if (currentPage == 1) {
                                letterList.clear();
                                letterList.addAll(list);
                                updateList(letterList);
                            } else {
                                letterList.addAll(list);
                                updateList(letterList);

                                // Scrolls to the first new letter, counting one leading row: with
                                // 10 letters shown and 10 more loaded, 20 - 10 + 1 = 11.
                                refreshSwipListView.getRefreshableView().setSelection(letterList.size() - list.size() + 1);
                            }
                        }else {
                            // An empty first page clears the list and shows the NoDataView, while
                            // an empty later page keeps what is already loaded.
                            if (currentPage <= 1) {
                                letterList.clear();
                                updateList(letterList);
                            }
                        }
                    }
                }

                break;

            case 111:
                WebsiteLetterDetailBean websiteLetterDetailBean = (WebsiteLetterDetailBean) obj;
                if (websiteLetterDetailBean.getCode().equals("10000")) {
                    // The existing adapter is refreshed in place, and only a list that is now
                    // empty goes through updateList to show the NoDataView.
                    letterList.remove(selectedLetter);
                    adapter.notifyDataSetChanged();
                    if (letterList.isEmpty()) {
                        updateList(letterList);
                    }
                }
                break;
            case 18://删除所有
                DelWebsiteBean bean = (DelWebsiteBean) obj;
                if(bean.getCode().equals("10000")){

                    letterList.clear();
                    // The adapter is still null when no non-empty page was ever shown, so one is
                    // created before it is notified.
                    if (adapter == null) {
                        adapter = new WebsiteLetterAdapter(getActivity(), letterList, R.layout.fragment_website_list);
                        swipeListView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    refreshSwipListView.setVisibility(View.GONE);
                    ndv_website_nodata.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    private void updateList(List<WebsiteLetterBean.DataEntity.ListEntity> letterList) {
        // A null or empty list hides the list view and shows the NoDataView instead.
        if (letterList != null && letterList.size() > 0) {
            refreshSwipListView.setVisibility(View.VISIBLE);
            ndv_website_nodata.setVisibility(View.GONE);
            // Each call builds a new adapter over the same list object, so later removals through
            // adapter.notifyDataSetChanged stay in step with letterList.
            adapter = new WebsiteLetterAdapter(getActivity(), letterList, R.layout.fragment_website_list);
            swipeListView.setAdapter(adapter);
        } else {
            refreshSwipListView.setVisibility(View.GONE);
            ndv_website_nodata.setVisibility(View.VISIBLE);
        }
    }

    private int dpToPx(int dp) {
        // Scales by display density and truncates; for example, 90 dp at density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and any other position maps to letterList index position - 1.
        if (position != AdapterView.INVALID_POSITION && position!=0) {
            if(letterList != null && letterList.size() > 0){
                WebsiteLetterBean.DataEntity.ListEntity letterBean = letterList.get(position - 1);
                WebsiteLetterDetailActivity.start(getActivity(), letterBean);
            }
        }
    }

    @OnClick(R.id.btn_wsdl_delete_all)
    public void onClick() {
        showDeleteAllDialog();
    }

    private void showDeleteAllDialog() {
        ConfirmDialog deleteDialog = new ConfirmDialog(getActivity());
        deleteDialog.setMessage("确定全部删除吗");

        deleteDialog.setNegativeButton("取消", null);
        deleteDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {
            @Override
            public void onConfirm() {
                RequestMap requestMap = new RequestMap();
                requestMap.put("customerId", UserPrefs.getUserIdOrDefault());
                requestMap.put("token", Md5Utils.signRequest("message/deleteAll", requestMap));

                // The response comes back with id 18 and is handled by the delete-all case of
                // onRequestSuccess.
                new WebsiteLetterDelModel(WebsiteSwipLetterFragment.this, requestMap, 18);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned model is not kept. The list is asked again from page 1, and the response
        // is handled by the first case of onRequestSuccess.
        currentPage = 1;
        buildListRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the view first, and it is then bound again so the annotated fields
        // point into the view that is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
