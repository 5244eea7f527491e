/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a ListView whose rows carry a menu made by the SwipeMenuCreator. A swipe to the left or a long
 * press opens a row's menu, a swipe to the right closes it; a tap on a menu button reaches the
 * OnMenuItemClickListener with the row's adapter position and the button's index, and the menu
 * closes unless the listener returns true.
 */
package com.spi.library.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private MenuAdapter menuAdapter;
    private int openPosition = -1;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return openMenu(position - getHeaderViewsCount());
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    private boolean openMenu(int position) {
        if (menuCreator == null || menuAdapter == null || position < 0 || position >= menuAdapter.getCount()) {
            return false;
        }
        openPosition = position;
        menuAdapter.notifyDataSetChanged();
        return true;
    }

    private void closeMenu() {
        if (openPosition != -1 && menuAdapter != null) {
            openPosition = -1;
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > 2 * touchSlop && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                swiping = true;
                if (dx < 0) {
                    openMenu(pointToPosition((int) downX, (int) downY) - getHeaderViewsCount());
                } else {
                    closeMenu();
                }
                // The rows and the list stop following this gesture: no tap, no long press.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return swiping || super.dispatchTouchEvent(ev);
    }

    /** Wraps the app's adapter: each row is the app's view followed by its menu, shown when open. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    openPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    openPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.addView(content, contentParams);
                if (menuCreator != null) {
                    row.addView(createMenuView(), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
            } else if (row.getChildAt(0) != content) {
                row.removeViewAt(0);
                row.addView(content, 0, contentParams);
            }
            if (row.getChildCount() > 1) {
                View menuView = row.getChildAt(1);
                menuView.setTag(position);
                menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
            }
            return row;
        }

        private View createMenuView() {
            final LinearLayout menuView = new LinearLayout(getContext());
            final SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) menuView.getTag();
                        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            closeMenu();
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            return menuView;
        }
    }
}
