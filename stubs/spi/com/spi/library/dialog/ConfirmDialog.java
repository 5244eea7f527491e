/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a dialog with an optional title, a message and an OK and a cancel button. A button given no
 * text says 确定 or 取消; either button closes the dialog, then calls its listener.
 * setStyle picks the buttons: 1 OK only, 2 cancel only, 3 both (the default).
 */
package com.spi.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    public interface ConfirmDialogOkListener {
        void onConfirm();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;
    private Runnable okAction;
    private Runnable cancelAction;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        messageView.setTextSize(16);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = addButton(buttons, android.R.id.button2, "取消");
        okButton = addButton(buttons, android.R.id.button1, "确定");
        root.addView(buttons);
        setContentView(root);
    }

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,
                         ConfirmDialogOkListener okListener, ConfirmDialogOkListener cancelListener) {
        this(context);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        setMessage(message);
        setPositiveButton(okText, okListener);
        setNegativeButton(cancelText, cancelListener);
    }

    private Button addButton(LinearLayout row, int id, String defaultText) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(defaultText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Runnable action = v == okButton ? okAction : cancelAction;
                if (action != null) {
                    action.run();
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, final ConfirmDialogOkListener listener) {
        okButton.setText(TextUtils.isEmpty(text) ? "确定" : text);
        okAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        };
    }

    public void setNegativeButton(String text, final ConfirmDialogOkListener listener) {
        cancelButton.setText(TextUtils.isEmpty(text) ? "取消" : text);
        cancelAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        };
    }

    public void setStyle(int style) {
        okButton.setVisibility((style & 1) != 0 ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility((style & 2) != 0 ? View.VISIBLE : View.GONE);
    }
}
