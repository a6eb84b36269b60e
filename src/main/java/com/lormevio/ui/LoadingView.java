/*
 * A plain TextView that only gains setContent, another name for setText; its one constructor needs
 * an AttributeSet, as inflation supplies.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tells that a part of the screen is still loading; the content is the message shown.
 */
public class LoadingView extends TextView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(CharSequence content) {
        setText(content);
    }
}
