/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a list of choices in a dialog at the bottom of the screen; a tap on a row reaches the
 * OnItemClickListener. Not expanded, the list takes the height of its rows.
 */
package com.spi.library.view.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class DialogPlus {
    private final Dialog dialog;

    private DialogPlus(Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(builder.context);
        listView.setAdapter(builder.adapter);
        final OnItemClickListener listener = builder.listener;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(DialogPlus.this, parent.getItemAtPosition(position), view, position);
                }
            }
        });
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                builder.expanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private BaseAdapter adapter;
        private OnItemClickListener listener;
        private boolean expanded;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
