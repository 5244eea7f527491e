/*
 * Shows a membership payment success screen without a title bar and closes it when the tv_know
 * view is tapped. It registers itself with AppManager in onCreate and calls popActivity in
 * onDestroy.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.spi.library.manager.AppManager;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class MemberPaySucessActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_member_pay_sucess);
    AppManager.getInstance().addActivity(MemberPaySucessActivity.this);
    findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Counterpart of the addActivity call made in onCreate.
    AppManager.getInstance().popActivity();
  }
}
