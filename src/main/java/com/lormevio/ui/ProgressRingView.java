/*
 * An always-indeterminate ProgressBar whose start and cancel only toggle visibility; cancel uses
 * INVISIBLE, so the ring keeps its space in the layout while hidden.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning ring shown while a long request runs.
 */
public class ProgressRingView extends ProgressBar {

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void cancel() {
        setVisibility(INVISIBLE);
    }
}
