/*
 * Builds a password field with a show/hide toggle and a clear button, set up from styled
 * attributes. The constructor reads the attributes, then initViews inflates the layout, applies
 * the values that were given and wires the listeners. Both buttons appear only while the layout
 * has focus and the field holds text. Losing focus hides them and masks the text again. onClick
 * handles both buttons and then returns focus to the field.
 */
package cn.solvavan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solvavan.app.AppRes;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class PwdVisibleLayout extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private float textSize;
    private int textColor;
    private int hintColor;
    private String hintText;
    private String text;
    private CheckedTextView toggleView;
    private Drawable checkMarkDrawable;
    private ImageView clearButton;
    private String digits;

    public PwdVisibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppRes.Styleable.pwdVisible);

        // -1 marks an attribute as not given, and initViews skips any value still equal to -1;
        // textSize is a dimension in pixels.
        textSize = typedArray.getDimension(0, -1);
        hintColor = typedArray.getColor(2, -1);
        textColor = typedArray.getColor(1, -1);
        hintText = typedArray.getString(3);
        text = typedArray.getString(5);
        checkMarkDrawable = typedArray.getDrawable(4);
        digits = typedArray.getString(6);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this, so the cast to
        // LinearLayout holds.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_pwd_visible, this);

        editText = (EditText) root.findViewById(R.id.et_password);
        toggleView = (CheckedTextView) root.findViewById(R.id.ctv);
        clearButton = (ImageView) root.findViewById(R.id.img_clear);

        // The field starts masked with both buttons hidden, before any attribute text is set.
        hidePassword();
        hideClearAndToggle();

        if (textSize != -1) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != -1) {
            editText.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        if (hintColor != -1) {
            editText.setHintTextColor(hintColor);
        }
        if (checkMarkDrawable != null) {
            toggleView.setCheckMarkDrawable(checkMarkDrawable);
        }
        // A digits string limits the accepted characters through DigitsKeyListener; null keeps the
        // layout's key listener.
        if (digits != null) {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        toggleView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(getPwd())) {
                        showClearAndToggle();
                    }
                } else {
                    // Leaving the field switches a shown password back to masked and unchecks the
                    // toggle so the two agree.
                    if (toggleView.isChecked()) {
                        toggleView.toggle();
                        hidePassword();
                    }
                    hideClearAndToggle();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // hasFocus is true when this layout or a child has focus, so text set while
                // unfocused, e.g. the attribute text in initViews, does not show the buttons.
                if (hasFocus()) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        showClearAndToggle();
                    } else {
                        hideClearAndToggle();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv:
                // Checked means plain text is shown; unchecked means it is masked.
                toggleView.toggle();
                if (!toggleView.isChecked()) {
                    hidePassword();
                } else {
                    showPassword();
                }
                // Places the cursor after the last character once the transformation has changed.
                editText.setSelection(editText.getText().length());
                break;
            case R.id.img_clear:
                // Clearing also masks the text and unchecks the toggle, so the next input starts
                // hidden.
                editText.setText("");
                hidePassword();
                hideClearAndToggle();
                if(toggleView.isChecked()){
                    toggleView.toggle();
                }
                break;
        }
        // Runs after either button so focus returns to the field.
        editText.requestFocus();
    }

    private void hidePassword() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // postInvalidate requests a redraw and can be called off the UI thread.
        editText.postInvalidate();
    }

    private void showPassword() {
        // HideReturnsTransformationMethod shows the characters as typed.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.postInvalidate();
    }

    private void hideClearAndToggle() {
        clearButton.setVisibility(GONE);
        toggleView.setVisibility(GONE);
    }

    private void showClearAndToggle() {
        clearButton.setVisibility(VISIBLE);
        toggleView.setVisibility(VISIBLE);
    }

    public String getPwd() {
        // Returns the raw text whether it is masked or not.
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
