package cn.solvavan.app;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * The styleables the widgets read by index (res/values/attrs.xml keeps the attribute order).
 */
public class AppRes {

    public static class Styleable {
        public static final int[] ChangableEditText = R.styleable.ChangableEditText;
        public static final int[] pwdVisible = R.styleable.pwdVisible;
    }
}
