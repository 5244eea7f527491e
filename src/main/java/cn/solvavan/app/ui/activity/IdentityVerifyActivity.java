/*
 * Shows an identity form with name and ID-number inputs, two upload links and a submit control.
 * initViews looks up each view and registers this activity as the click listener on the three
 * tappable ones, and onClick switches on the clicked view's id.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.widget.MaterialRippleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class IdentityVerifyActivity extends AppBaseActivity implements View.OnClickListener {
    private ClearableEditText nameEdit;
    private ClearableEditText idCardEdit;
    private TextView uploadLicenceView;
    private TextView uploadIdCardView;
    private MaterialRippleLayout submitLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);
        // Must follow setContentView, because findViewById searches the layout set there.
        initViews();
    }

    private void initViews() {
        nameEdit = (ClearableEditText) findViewById(R.id.et_identity_verify_name);
        idCardEdit = (ClearableEditText) findViewById(R.id.et_identity_verify_idcardnumber);
        uploadLicenceView = (TextView) findViewById(R.id.tv_identity_verify_uploaddrivinglicence);
        uploadLicenceView.setOnClickListener(this);
        uploadIdCardView = (TextView) findViewById(R.id.tv_identity_verify_uploadidcard);
        uploadIdCardView.setOnClickListener(this);
        submitLayout = (MaterialRippleLayout) findViewById(R.id.ripple_identity_verify_submit);
        submitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
