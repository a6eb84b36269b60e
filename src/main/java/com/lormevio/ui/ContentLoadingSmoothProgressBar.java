/*
 * Only adds constructors; show() and hide() come from ContentLoadingProgressBar, which delays
 * showing and keeps the bar up a minimum time so short loads do not flash.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;

/**
 * A thin horizontal progress bar with show() and hide() (set its style in the layout).
 */
public class ContentLoadingSmoothProgressBar extends ContentLoadingProgressBar {

    public ContentLoadingSmoothProgressBar(Context context) {
        this(context, null);
    }

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
