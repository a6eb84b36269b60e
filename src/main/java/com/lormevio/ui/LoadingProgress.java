/*
 * Adds nothing to ProgressBar beyond the two constructors, so its look comes entirely from the
 * style and attributes given in the layout.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A small spinning indicator.
 */
public class LoadingProgress extends ProgressBar {

    public LoadingProgress(Context context) {
        super(context);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
