/*
 * Sets a ListView's height to the sum of its rows' measured heights, its dividers and its vertical
 * padding, so a ScrollView around it can show every row. It must be called after the adapter is
 * set, and again whenever the row count changes.
 */
package cn.solvavan.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Makes a ListView inside a ScrollView as tall as all its rows.
 */
public class ListViewHelper {

    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left as it was.
        if (adapter == null) {
            return;
        }
        int contentWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Before the list is laid out its width is 0, so in that case rows are measured with no
        // width limit.
        int widthSpec = contentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, purely to be measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Dividers sit only between rows: three 50 px rows with a 2 px divider and 10 px top and
        // bottom padding give 150 + 4 + 20 = 174.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
