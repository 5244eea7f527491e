/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * a search field; each change of its text reaches the OnContentListener, as showContent(text),
 * or clearContent() once it is empty.
 */
package com.spi.library.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.spi.library.view.ClearableEditText;

public class SearcheViewEditText extends ClearableEditText {
    public interface OnContentListener {
        void clearContent();

        void showContent(String content);
    }

    private OnContentListener contentListener;

    public SearcheViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnContentLisnter(OnContentListener listener) {
        contentListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (contentListener == null) {
            return;
        }
        String content = text.toString().trim();
        if (content.isEmpty()) {
            contentListener.clearContent();
        } else {
            contentListener.showContent(content);
        }
    }
}
