/*
 * Shows the current user's website letters as a pull-to-refresh list that grows page by page, and
 * opens a letter's detail screen when it is tapped. createContentView inflates the layout and
 * binds refreshList, and initRefreshView then dereferences refreshList, so the binding must happen
 * first. createRequestModel builds a request for the base class's currentPage, tagged with the
 * layout id. onRequestSuccess matches that id and merges the returned page into letterList, which
 * backs both the adapter and item clicks.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.adapter.WebsiteLetterAdapter;
import cn.solvavan.app.bean.WebsiteLetterBean;
import cn.solvavan.app.model.WebsiteLetterModel;
import cn.solvavan.app.ui.activity.WebsiteLetterDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.model.RequestModel;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

//网站消息的列表

public class WebsiteLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    /**
     * Set by ButterKnife in createContentView and null before that call.
     */
    @BindView(R.id.refresh_list)
    PullToRefreshListView refreshList;

    /**
     * The inner ListView of refreshList, taken in initRefreshView; the adapter and click listener
     * are attached to it.
     */
    private ListView listView;
    private WebsiteLetterBean.DataEntity dataEntity;
    private String pageSize;
    private String pageNub;
    /**
     * Holds every letter loaded so far, in display order, and is shared by the adapter and
     * onItemClick.
     */
    private List<WebsiteLetterBean.DataEntity.ListEntity> letterList = new ArrayList<>();
    private View rootView;

    @Override
    protected PullToRefreshBase initRefreshView() {
        // Image loading pauses while the list scrolls and while it flings, because both flags are
        // true.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

        refreshList.setOnScrollListener(listener);
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
        return refreshList;

    }

    private void showLetterList(List<WebsiteLetterBean.DataEntity.ListEntity> list) {
        // A fresh adapter is built over the given list on every call, using the row layout
        // fragment_website_list.
        WebsiteLetterAdapter adapter = new WebsiteLetterAdapter(getActivity(), list, R.layout.fragment_website_list);
        listView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the view is bound before it is returned, so refreshList
        // exists once the base class asks for the refresh view.
        rootView = inflater.inflate(R.layout.fragment_website_letter, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public RequestModel createRequestModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("customerId", UserPrefs.getUserIdOrDefault());
        // The page number comes from the base class's currentPage, and the page size is fixed at
        // 10 letters.
        requestMap.put("pageNumber",  String.valueOf(currentPage));
        requestMap.put("pageSize", "10");

        // The layout id doubles as the request id, and onRequestSuccess matches it to pick the
        // list case.
        return new WebsiteLetterModel(this, requestMap, R.layout.fragment_website_letter);
    }

    @Override
    public int getTotalPage() {
        // A fixed count that does not depend on the server's page fields.
        return 1000;
    }

    @Override
    public void onRequestSuccess(Object obj, int reqId) {
        switch (reqId) {
            case R.layout.fragment_website_letter:
                WebsiteLetterBean data = (WebsiteLetterBean) obj;
                dataEntity = data.getData();
                pageSize = dataEntity.getPageSize();
                pageNub = dataEntity.getPageNub();
                List<WebsiteLetterBean.DataEntity.ListEntity> list = dataEntity.getList();
                // Each non-empty page gets a new adapter over letterList. Page 1 replaces the
                // letters, and later pages are appended to the earlier ones.
                if(list != null && list.size() > 0){
                    if (currentPage == 1) {
                        letterList.clear();
                    }
                    letterList.addAll(list);
                    showLetterList(letterList);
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
        // A tapped position maps to the letterList index one below it, so position 1 opens
        // letterList[0].
        WebsiteLetterBean.DataEntity.ListEntity letter = letterList.get(position - 1);
        if(letter != null){
            WebsiteLetterDetailActivity.start(getActivity(), letter);
        }
    }
}
