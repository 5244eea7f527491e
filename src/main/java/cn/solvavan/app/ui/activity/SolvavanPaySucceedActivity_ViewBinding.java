/*
 * Connects SolvavanPaySucceedActivity's fields to views in its inflated layout, and forwards
 * clicks on three views to its onClick, close and loadPhoto methods. The constructor must run on
 * the UI thread after the layout is set. It keeps the three clickable views so that unbind can
 * detach their listeners. unbind then nulls every bound field and the target, so nothing holds the
 * activity's views after release.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * Binds views and click handlers for SolvavanPaySucceedActivity. Every view looked up here is
 * required, and a missing id fails binding.
 */
public class SolvavanPaySucceedActivity_ViewBinding<T extends SolvavanPaySucceedActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View commitDiscussView;

    private View closeView;

    private View choosePhotoView;

    @UiThread
    public SolvavanPaySucceedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or of another type, naming the field in
        // its message.
        target.ivIconSucceed = Utils.findRequiredViewAsType(source, R.id.iv_icon_succeed, "field 'ivIconSucceed'", ImageView.class);
        target.tvOrderSucceed = Utils.findRequiredViewAsType(source, R.id.tv_order_succeed, "field 'tvOrderSucceed'", TextView.class);
        target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
        target.tvTalkTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_talk_title_one, "field 'tvTalkTitleOne'", TextView.class);
        target.tvTalkTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_talk_title_two, "field 'tvTalkTitleTwo'", TextView.class);
        target.rbtnSmile = Utils.findRequiredViewAsType(source, R.id.rbtn_smile, "field 'rbtnSmile'", RadioButton.class);
        target.rbtnCry = Utils.findRequiredViewAsType(source, R.id.rbtn_cry, "field 'rbtnCry'", RadioButton.class);
        target.llSmile = Utils.findRequiredViewAsType(source, R.id.ll_smile, "field 'llSmile'", RadioGroup.class);
        // The submit view is looked up once and cast, so the same view both fills tvComitDiscuss
        // and carries the onClick listener.
        view = Utils.findRequiredView(source, R.id.tv_comit_discuss, "field 'tvComitDiscuss' and method 'onClick'");
        target.tvComitDiscuss = Utils.castView(view, R.id.tv_comit_discuss, "field 'tvComitDiscuss'", TextView.class);
    commitDiscussView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap sends a single
        // review request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.cetEnter = Utils.findRequiredViewAsType(source, R.id.cet_enter, "field 'cetEnter'", ClearableEditText.class);
        // The close view works the same way, calling close, which sends the default review and
        // finishes.
        view = Utils.findRequiredView(source, R.id.iv_ps_close, "field 'ivPsClose' and method 'close'");
        target.ivPsClose = Utils.castView(view, R.id.iv_ps_close, "field 'ivPsClose'", ImageView.class);
    closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.beforeView = Utils.findRequiredViewAsType(source, R.id.iv_icon_before, "field 'beforeView'", ImageView.class);
        // The photo area has no field; the view is only needed for its listener, which opens the
        // photo chooser.
        view = Utils.findRequiredView(source, R.id.rl_show_choise_dialog, "method 'loadPhoto'");
    choosePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivIconSucceed = null;
        target.tvOrderSucceed = null;
        target.tvPayTitle = null;
        target.tvTalkTitleOne = null;
        target.tvTalkTitleTwo = null;
        target.rbtnSmile = null;
        target.rbtnCry = null;
        target.llSmile = null;
        target.tvComitDiscuss = null;
        target.cetEnter = null;
        target.ivPsClose = null;
        target.beforeView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    commitDiscussView.setOnClickListener(null);
    commitDiscussView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
        // Clearing target last is what makes a repeat unbind fail.
        this.target = null;
    }
}
