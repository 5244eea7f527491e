/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a paged list. Page 1 loads when the fragment starts and again on a pull down; a pull up loads
 * the next page up to getTotalPage(). currentPage (from 1) is the page of the request
 * createRequestModel builds; replies reach onRequestSuccess and end the refresh, and when the
 * request of a next page fails, currentPage goes back to the page before.
 */
package com.spi.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spi.library.view.pulltorefresh.PullToRefreshBase;

import commonlibrary.model.RequestModel;
import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;

public abstract class PageListFragment extends BaseFragment implements NetDataListener, DataCallback {
    protected int currentPage = 1;
    private PullToRefreshBase refreshView;
    private boolean loadingMore;

    /** The fragment's view; the list is in it. */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The pull-to-refresh list of the content view. */
    protected abstract PullToRefreshBase initRefreshView();

    /** Builds (and so sends) the request of page currentPage. */
    public abstract RequestModel createRequestModel();

    public abstract int getTotalPage();

    public abstract void onRequestSuccess(Object data, int requestCode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        refreshView = initRefreshView();
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                if (currentPage < getTotalPage()) {
                    loadingMore = true;
                    loadPage(currentPage + 1);
                } else {
                    toast("没有更多数据");
                    view.onRefreshComplete();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPage(1);
    }

    /** Loads page {@code page}; page 1 again is what a pull down or the host showing the list again does. */
    public void loadPage(int page) {
        currentPage = page;
        createRequestModel();
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        loadingMore = false;
        onRequestSuccess(data, requestCode);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        dismissDialog();
        if (loadingMore) {
            currentPage--;
            loadingMore = false;
        }
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
