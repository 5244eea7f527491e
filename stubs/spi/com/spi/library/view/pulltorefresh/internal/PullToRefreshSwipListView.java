/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the pull-to-refresh list whose rows open a swipe menu.
 */
package com.spi.library.view.pulltorefresh.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipListView extends PullToRefreshBase<SwipeMenuListView> {
    public PullToRefreshSwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context) {
        return new SwipeMenuListView(context);
    }
}
