package cn.solvavan.app.callback;

import android.widget.ScrollView;

/**
 * Hands the sliding panel's ScrollView to its host, which arbitrates the touch scrolling.
 */
public interface ScrollCallBack {

    void setScrollView(ScrollView scrollView);
}
