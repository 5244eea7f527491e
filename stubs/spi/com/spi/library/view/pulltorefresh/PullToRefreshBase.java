/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a list that refreshes when pulled. A drag down at the top of the list calls onPullDownToRefresh,
 * a drag up at its end calls onPullUpToRefresh, as far as the mode allows; a spinner in the list's
 * header or footer row shows until onRefreshComplete (or a new mode) ends the refresh.
 */
package com.spi.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends ListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        headerSpinner = addSpinner(true);
        footerSpinner = addSpinner(false);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullDistance = (int) (40 * getResources().getDisplayMetrics().density);
    }

    protected abstract T createRefreshableView(Context context);

    private ProgressBar addSpinner(boolean header) {
        FrameLayout row = new FrameLayout(getContext());
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setVisibility(View.GONE);
        row.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (header) {
            refreshableView.addHeaderView(row, null, false);
        } else {
            refreshableView.addFooterView(row, null, false);
        }
        return spinner;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** A new mode also ends a running refresh: callers set it when a page has arrived. */
    public void setMode(Mode mode) {
        this.mode = mode;
        onRefreshComplete();
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerSpinner.setVisibility(View.GONE);
        footerSpinner.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !refreshableView.canScrollVertically(-1)) {
                pull(true);
            } else if (-dy > pullDistance && !refreshableView.canScrollVertically(1)) {
                pull(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pull(boolean down) {
        boolean allowed = mode == Mode.BOTH || mode == (down ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        if (!allowed || refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        (down ? headerSpinner : footerSpinner).setVisibility(View.VISIBLE);
        if (down) {
            refreshListener.onPullDownToRefresh(this);
        } else {
            refreshListener.onPullUpToRefresh(this);
        }
    }
}
