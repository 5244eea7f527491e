/*
 * Disables a TextView for 60 seconds while its text counts down once a second, then restores its
 * original text and enables it again.
 */
package cn.solvavan.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown of the SMS code button: disabled for 60 seconds, then its text comes back.
 */
public class CountdownHelper {

    private final TextView view;
    private final CharSequence text;
    private final CountDownTimer timer;

    public CountdownHelper(TextView sendCodeView) {
        view = sendCodeView;
        // Captured once at construction for reset to restore, so the helper must be built before
        // any countdown text is shown.
        text = sendCodeView.getText();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up to whole seconds: 59,990 ms left shows 60 and 1 ms shows 1,
                // so the label never reads 0.
                view.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public CountdownHelper start() {
        view.setEnabled(false);
        timer.start();
        return this;
    }

    /**
     * Stops the timer and restores the view at once; CountDownTimer does not call onFinish after a
     * cancel.
     */
    public void cancel() {
        timer.cancel();
        reset();
    }

    private void reset() {
        view.setEnabled(true);
        view.setText(text);
    }
}
