/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * hears a tap on a row of a DialogPlus.
 */
package com.spi.library.view.dialogplus;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
