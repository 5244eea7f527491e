/*
 * A DatePickerDialog whose onStop is empty, so the superclass onStop never runs when the dialog
 * stops; everything else is inherited.
 */
package cn.solvavan.app.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NoStopDatePickerDialog extends DatePickerDialog {
    public NoStopDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    @Override
    protected void onStop() {

    }
}
