/*
 * Works only in afterTextChanged: it first trims any overflow, then refreshes the counter, so the
 * counter reflects the trimmed length. The other two TextWatcher callbacks are empty.
 */
package commonlibrary.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Cuts the text of an input to maxLength characters and says so; counter (if any) shows
 * "length/maxLength", tip (if any) replaces the default message.
 */
public class TextLengthWatcher implements TextWatcher {
    private final Context context;
    private final EditText editText;
    private final TextView counter;
    private final int maxLength;
    private final String tip;

    public TextLengthWatcher(Context context, EditText editText, TextView counter, int maxLength, String tip) {
        this.context = context;
        this.editText = editText;
        this.counter = counter;
        this.maxLength = maxLength;
        this.tip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting from the Editable fires this watcher again; that pass finds the length
            // equal to maxLength and only updates the counter. For example, pasting 12 characters
            // with a max of 10 deletes 2.
            s.delete(maxLength, s.length());
            // Moves the cursor to the end, because its old position may lie past the cut.
            editText.setSelection(s.length());
            Toast.makeText(context, tip != null ? tip : "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
        }
        if (counter != null) {
            // For example, 7 characters with a max of 10 show "7/10".
            counter.setText(s.length() + "/" + maxLength);
        }
    }
}
