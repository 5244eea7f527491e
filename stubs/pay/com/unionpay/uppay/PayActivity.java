/*
 * Stand-in for the UnionPay plugin's PayActivity (com.unionpay.uppay), its payment screen: it
 * finishes at once, giving back the answer UPPayAssistEx chose in the "pay_result" extra.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", getIntent().getStringExtra("pay_result")));
        finish();
    }
}
