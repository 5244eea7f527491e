/*
 * Connects UserInfoTokenActivity's fields to views in the inflated layout and routes clicks on
 * four views to activity methods. The constructor looks up each view by id, casts it, and stores
 * it on the activity. For clickable views it also keeps the view here and attaches a listener.
 * unbind reverses all of this once: it clears the activity's fields, detaches the four listeners
 * and drops the target, so a second call throws.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class UserInfoTokenActivity_ViewBinding<T extends UserInfoTokenActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null is the signal that the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * This and the next three fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View tvComitView;

  private View rlUpUserCarImgView;

  private View rlUpUserTokenImgView;

  private View rlUpUserImgView;

  @UiThread
  public UserInfoTokenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view is not a ClearableEditText; the quoted
    // text names the field in that error.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", ClearableEditText.class);
    target.etUserNum = Utils.findRequiredViewAsType(source, R.id.et_user_num, "field 'etUserNum'", ClearableEditText.class);
    target.tvUpUserCarImg = Utils.findRequiredViewAsType(source, R.id.tv_up_user_car_img, "field 'tvUpUserCarImg'", TextView.class);
    target.tvUpUserTokenImg = Utils.findRequiredViewAsType(source, R.id.tv_up_user_token_img, "field 'tvUpUserTokenImg'", TextView.class);
    // Lookup and cast are split because the same view also needs a click listener. The description
    // names both the field and the click method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_comit, "field 'tvComit' and method 'comitPhoto'");
    target.tvComit = Utils.castView(view, R.id.tv_comit, "field 'tvComit'", TextView.class);
    tvComitView = view;
    // Butter Knife's debouncing listener ignores clicks that reach it before handling of the
    // previous click has been released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comitPhoto();
      }
    });
    target.ivCarCard = Utils.findRequiredViewAsType(source, R.id.iv_car_card, "field 'ivCarCard'", ImageView.class);
    target.ivUserCard = Utils.findRequiredViewAsType(source, R.id.iv_user_card, "field 'ivUserCard'", ImageView.class);
    // The field is bound to the view with id iv_user_papers; the id, not the field name, decides
    // which view is bound.
    target.ivUserInfoCard = Utils.findRequiredViewAsType(source, R.id.iv_user_papers, "field 'ivUserInfoCard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_up_user_car_img, "field 'rlUpUserCarImg' and method 'setSelectPhoto'");
    target.rlUpUserCarImg = Utils.castView(view, R.id.rl_up_user_car_img, "field 'rlUpUserCarImg'", RelativeLayout.class);
    rlUpUserCarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSelectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_up_user_token_img, "field 'rlUpUserTokenImg' and method 'setUserSelectPhoto'");
    target.rlUpUserTokenImg = Utils.castView(view, R.id.rl_up_user_token_img, "field 'rlUpUserTokenImg'", RelativeLayout.class);
    rlUpUserTokenImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserSelectPhoto();
      }
    });
    target.tv_bg_drive_papers = Utils.findRequiredViewAsType(source, R.id.tv_bg_drive_papers, "field 'tv_bg_drive_papers'", TextView.class);
    target.tv_bg_user_and_papers = Utils.findRequiredViewAsType(source, R.id.tv_bg_user_and_papers, "field 'tv_bg_user_and_papers'", TextView.class);
    target.tv_bg_user_papers = Utils.findRequiredViewAsType(source, R.id.tv_bg_user_papers, "field 'tv_bg_user_papers'", TextView.class);
    target.tv_up_user_img = Utils.findRequiredViewAsType(source, R.id.tv_up_user_img, "field 'tv_up_user_img'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_up_user_img, "field 'rl_up_user_img' and method 'setUserInfoPhoto'");
    target.rl_up_user_img = Utils.castView(view, R.id.rl_up_user_img, "field 'rl_up_user_img'", RelativeLayout.class);
    rlUpUserImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserInfoPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; only the first call finds a non-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the layout's views.
    target.etUserName = null;
    target.etUserNum = null;
    target.tvUpUserCarImg = null;
    target.tvUpUserTokenImg = null;
    target.tvComit = null;
    target.ivCarCard = null;
    target.ivUserCard = null;
    target.ivUserInfoCard = null;
    target.rlUpUserCarImg = null;
    target.rlUpUserTokenImg = null;
    target.tv_bg_drive_papers = null;
    target.tv_bg_user_and_papers = null;
    target.tv_bg_user_papers = null;
    target.tv_up_user_img = null;
    target.rl_up_user_img = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    tvComitView.setOnClickListener(null);
    tvComitView = null;
    rlUpUserCarImgView.setOnClickListener(null);
    rlUpUserCarImgView = null;
    rlUpUserTokenImgView.setOnClickListener(null);
    rlUpUserTokenImgView = null;
    rlUpUserImgView.setOnClickListener(null);
    rlUpUserImgView = null;

    // Set last, so an exception earlier in unbind leaves target in place.
    this.target = null;
  }
}
