/*
 * Copies view references out of an inflated layout into the fields of a MemberManagementActivity
 * (or subclass) and later clears them. The constructor finds each view by its resource id in
 * source and assigns it to the matching target field, and unbind nulls those same fields and drops
 * the held target. The instance holds the target from construction until unbind, and after one
 * unbind it cannot be used again.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class MemberManagementActivity_ViewBinding<T extends MemberManagementActivity> implements Unbinder {
  /**
   * Strong reference to the bound activity. It is non-null between construction and unbind, and
   * its null value is what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MemberManagementActivity_ViewBinding(T target, View source) {
    // Each lookup below throws if the id is absent from source or the view is not of the given
    // class. The quoted string names the field in that error message.
    this.target = target;

    target.tvMemberManagementInvitationcode = Utils.findRequiredViewAsType(source, R.id.tv_member_management_invitationcode, "field 'tvMemberManagementInvitationcode'", TextView.class);
    target.tvCumulativeTime = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_time, "field 'tvCumulativeTime'", TextView.class);
    target.tvMemberManagementTotaltime = Utils.findRequiredViewAsType(source, R.id.tv_member_management_totaltime, "field 'tvMemberManagementTotaltime'", TextView.class);
    target.tvSaveOil = Utils.findRequiredViewAsType(source, R.id.tv_save_oil, "field 'tvSaveOil'", TextView.class);
    target.tvMemberManagementSavefuel = Utils.findRequiredViewAsType(source, R.id.tv_member_management_savefuel, "field 'tvMemberManagementSavefuel'", TextView.class);
    target.tvReduceEmission = Utils.findRequiredViewAsType(source, R.id.tv_reduce_emission, "field 'tvReduceEmission'", TextView.class);
    target.tvMemberManagementMileage = Utils.findRequiredViewAsType(source, R.id.tv_member_management_mileage, "field 'tvMemberManagementMileage'", TextView.class);
    target.llMemberManagementAccount = Utils.findRequiredViewAsType(source, R.id.ll_member_management_account, "field 'llMemberManagementAccount'", LinearLayout.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.llMemberManagementJifen = Utils.findRequiredViewAsType(source, R.id.ll_member_management_jifen, "field 'llMemberManagementJifen'", LinearLayout.class);
    target.llMemberManagementWebsiteletter = Utils.findRequiredViewAsType(source, R.id.ll_member_management_websiteletter, "field 'llMemberManagementWebsiteletter'", LinearLayout.class);
    target.tvNoAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_no_authentication, "field 'tvNoAuthentication'", TextView.class);
    target.llUserinfoToken = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_token, "field 'llUserinfoToken'", LinearLayout.class);
    target.llWz = Utils.findRequiredViewAsType(source, R.id.ll_wz, "field 'llWz'", LinearLayout.class);
    target.tvMmServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_mm_service_tel, "field 'tvMmServiceTel'", TextView.class);
    // The view under rl_set_one is cast to LinearLayout, so the layout must declare that id on a
    // LinearLayout or a subclass of it, or binding fails here.
    target.rlSetOne = Utils.findRequiredViewAsType(source, R.id.rl_set_one, "field 'rlSetOne'", LinearLayout.class);
    target.vipView = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'vipView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check and throws, because the first call set target to
    // null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be collected even if the activity object outlives its
    // layout. This list must cover every field assigned in the constructor.
    target.tvMemberManagementInvitationcode = null;
    target.tvCumulativeTime = null;
    target.tvMemberManagementTotaltime = null;
    target.tvSaveOil = null;
    target.tvMemberManagementSavefuel = null;
    target.tvReduceEmission = null;
    target.tvMemberManagementMileage = null;
    target.llMemberManagementAccount = null;
    target.tvJifen = null;
    target.llMemberManagementJifen = null;
    target.llMemberManagementWebsiteletter = null;
    target.tvNoAuthentication = null;
    target.llUserinfoToken = null;
    target.llWz = null;
    target.tvMmServiceTel = null;
    target.rlSetOne = null;
    target.vipView = null;

    // Cleared last, so a later unbind is rejected by the check above.
    this.target = null;
  }
}
