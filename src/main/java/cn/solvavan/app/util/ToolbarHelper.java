/*
 * Wraps a screen's layout in a vertical LinearLayout whose first child is the shared toolbar
 * layout. An activity sets getContentView() as its content and reaches the toolbar through
 * getToolBar(). The toolbar is looked up once, in the constructor.
 */
package cn.solvavan.app.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * Puts a screen's layout under the shared toolbar layout (a Toolbar holding tv_title and iv_title).
 */
public class ToolbarHelper {

    private final LinearLayout contentView;
    private final Toolbar toolBar;

    public ToolbarHelper(Context context, @LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the toolbar layout sits first in the column, above
        // the screen's layout that is added next.
        inflater.inflate(R.layout.layout_toolbar, contentView, true);
        toolBar = (Toolbar) contentView.findViewById(R.id.toolbar);
        // Inflated without attaching, then added with height 0 and weight 1, so the screen's
        // layout takes all the height the toolbar leaves.
        View userView = inflater.inflate(layoutId, contentView, false);
        contentView.addView(userView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public View getContentView() {
        return contentView;
    }

    public void setToolBarVisibility(int visibility) {
        if (toolBar != null) {
            toolBar.setVisibility(visibility);
        }
    }
}
