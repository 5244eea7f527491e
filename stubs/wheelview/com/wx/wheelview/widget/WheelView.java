/*
 * Stand-in for WheelView (com.wx.wheelview.widget), a list picker. This one is a ListView that
 * keeps one selected row: a tap selects a row, and when a scroll settles the row at the middle of
 * the view is selected. The selected row's text is drawn in the style's selected colour and
 * zoom, the others at the style's text alpha; the Holo skin draws lines above and below it.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin {
        Holo
    }

    /** The wheel's style. */
    public static class WheelViewStyle {
        /** The colour of the Holo skin's lines. */
        public int holoBorderColor = 0xFFB0B0B0;
        /** The selected row's text colour; 0 keeps the row's own. */
        public int selectedTextColor;
        /** The alpha of the other rows' text. */
        public float textAlpha = 1f;
        /** The selected row's text zoom. */
        public float selectedTextZoom = 1f;
    }

    private BaseWheelAdapter<T> adapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private int selection;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        super.setAdapter(rows);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int position = pointToPosition(getWidth() / 2, getHeight() / 2);
                    if (position != INVALID_POSITION) {
                        select(position);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        rows.notifyDataSetChanged();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
        select(Math.min(selection, Math.max(0, data == null ? 0 : data.size() - 1)));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        rows.notifyDataSetChanged();
    }

    /** Selects the row and scrolls to it. */
    @Override
    public void setSelection(int position) {
        select(position);
        super.setSelection(position);
    }

    /** The selected item, or null when the wheel is empty. */
    public T getSelectionItem() {
        return adapter == null || selection >= adapter.getCount() ? null : adapter.getItem(selection);
    }

    private void select(int position) {
        selection = position;
        rows.notifyDataSetChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(selection - getFirstVisiblePosition());
        if (skin == Skin.Holo && row != null) {
            Paint paint = new Paint();
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), paint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), paint);
        }
    }

    /** The app's rows, each built afresh so that a restyled row never carries an old style. */
    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = adapter.getView(position, null, parent);
            boolean selected = position == selection;
            style(row, selected);
            return row;
        }
    };

    private void style(View view, boolean selected) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (selected && style.selectedTextColor != 0) {
                text.setTextColor(style.selectedTextColor);
            }
            text.setAlpha(selected ? 1f : style.textAlpha);
            text.setScaleX(selected ? style.selectedTextZoom : 1f);
            text.setScaleY(selected ? style.selectedTextZoom : 1f);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                style(((ViewGroup) view).getChildAt(i), selected);
            }
        }
    }
}
