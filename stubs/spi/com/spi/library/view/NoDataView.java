/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the view a list shows in its place when it has no rows.
 */
package com.spi.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoDataView extends LinearLayout {
    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("暂无数据");
        text.setTextColor(Color.GRAY);
        text.setTextSize(16);
        addView(text);
    }
}
