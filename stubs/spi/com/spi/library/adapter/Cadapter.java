/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the older name of CommonAdapter.
 */
package com.spi.library.adapter;

import android.content.Context;

import java.util.List;

public abstract class Cadapter<T> extends CommonAdapter<T> {
    public Cadapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }
}
