/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the horizontal gallery of car pictures (the platform Gallery).
 */
package com.spi.library.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
