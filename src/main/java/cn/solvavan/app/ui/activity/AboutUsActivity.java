/*
 * Shows an about-us screen and replaces the layout's text with the brief introduction stored in
 * user preferences, when there is one.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import commonlibrary.userdata.UserPrefs;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class AboutUsActivity extends AppBaseActivity {
    @BindView(R.id.tv_about_us_content)
    TextView tvAboutUsContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must come after setContentView, because the view is looked up in the content
        // just set; loadAboutContent needs tvAboutUsContent to be non-null.
        ButterKnife.bind(this);
        setTitle("关于我们");
        loadAboutContent();
    }

    private void loadAboutContent() {
        // A user id of "-1" counts as no signed-in user. In that case, or when the brief is null
        // or empty, the layout's own text stays.
        if (!UserPrefs.getUserId().equals("-1")) {
            String brief = UserPrefs.getBriefIntro();
            if (!TextUtils.isEmpty(brief)) tvAboutUsContent.setText(brief);
        }
    }
}
