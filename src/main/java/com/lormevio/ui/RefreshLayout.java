/*
 * Remembers the refresh listener it is given so autoRefresh can call it, since setting refreshing
 * from code does not trigger the listener in SwipeRefreshLayout. It also paints an optional
 * empty-state drawable, centred above its children in dispatchDraw, whenever the visible flag is
 * on.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that can start a refresh from code and draws a picture in its middle when
 * there is no data.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener refreshListener;
    private Drawable noDataDrawable;
    private boolean noDataDrawableVisible;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept here so autoRefresh has a listener to call; passing null clears it too.
        this.refreshListener = listener;
    }

    /**
     * Shows the spinner and calls the refresh listener, as a pull by the user would.
     */
    public void autoRefresh() {
        setRefreshing(true);
        // Without a listener the spinner turns on but nothing loads, and it stays on until
        // finishRefresh is called.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Stops the spinner, then runs onFinished when it is not null.
     */
    public void finishRefresh(Runnable onFinished) {
        setRefreshing(false);
        if (onFinished != null) {
            onFinished.run();
        }
    }

    /**
     * The same as finishRefresh.
     */
    public void onRefreshComplete(Runnable onFinished) {
        finishRefresh(onFinished);
    }

    public void setNoDataDrawable(Drawable drawable) {
        this.noDataDrawable = drawable;
        // invalidate makes the next draw pick up the new drawable.
        invalidate();
    }

    public void setNoDataDrawableVisible(boolean visible) {
        this.noDataDrawableVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the picture sits above them.
        super.dispatchDraw(canvas);
        if (noDataDrawableVisible && noDataDrawable != null) {
            // A drawable with no intrinsic size gets a third of the layout's width and a square
            // shape: on a 900 by 1200 px layout that is 300 by 300 at left 300, top 450.
            int w = noDataDrawable.getIntrinsicWidth() > 0 ? noDataDrawable.getIntrinsicWidth() : getWidth() / 3;
            int h = noDataDrawable.getIntrinsicHeight() > 0 ? noDataDrawable.getIntrinsicHeight() : w;
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            noDataDrawable.setBounds(left, top, left + w, top + h);
            noDataDrawable.draw(canvas);
        }
    }
}
