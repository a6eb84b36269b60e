/*
 * Tracks one touched row per gesture and one open row across gestures. onInterceptTouchEvent
 * records the down point and the row under it, closing any other open row; once a move passes the
 * touch slop and is more horizontal than vertical, startSwipe takes the gesture from the list, and
 * onTouchEvent slides the row's face between 0 and minus the button width. On release the face
 * snaps fully open past the halfway point and closed otherwise. Setting a new adapter closes the
 * open row first so no reused row view stays shifted.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped left to reveal a button. A row can be swiped when its root
 * view holds two or more children: the last child (the row's face) slides left by the width of
 * the first one (the button lying under it). One row is open at a time.
 */
public class SwipeListView extends ListView {
    private final int touchSlop;
    /**
     * Header and footer rows can swipe unless setFooterAndHeaderCanSwipe turns that off.
     */
    private boolean footerCanSwipe = true;
    private boolean headerCanSwipe = true;
    private float downX, downY;
    private ViewGroup touchedRow;
    private ViewGroup openRow;
    private boolean swiping;
    /**
     * The face's translation when the swipe began, so dragging an open row starts from its open
     * place instead of jumping back to closed.
     */
    private float startOffset;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFooterAndHeaderCanSwipe(boolean footerCanSwipe, boolean headerCanSwipe) {
        this.footerCanSwipe = footerCanSwipe;
        this.headerCanSwipe = headerCanSwipe;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeOpenRow();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = findSwipeableRow(pointToPosition((int) downX, (int) downY));
                // Touching another row or empty space closes the open row; touching the open row
                // keeps it so it can be dragged shut.
                if (openRow != null && openRow != touchedRow) {
                    closeOpenRow();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedRow != null && startSwipe(ev)) {
                    return true;
                }
                break;
        }
        // While not swiping, the list keeps its normal interception, so scrolling and clicks still
        // work.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swipe can also start here, for moves the list gets directly without intercepting them.
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        View face = face(touchedRow);
        // The button is child 0, so its width bounds how far the face may slide.
        float maxOffset = touchedRow.getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + ev.getX() - downX;
                // For example with a 200 px button and the face closed, a 250 px drag left gives
                // -250, clamped to -200; a drag right from closed stays at 0.
                face.setTranslationX(Math.max(-maxOffset, Math.min(0, offset)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Released more than half open it snaps fully open: with a 200 px button, -120
                // opens and -90 closes.
                if (-face.getTranslationX() > maxOffset / 2) {
                    face.setTranslationX(-maxOffset);
                    openRow = touchedRow;
                } else {
                    face.setTranslationX(0);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
                break;
        }
        return true;
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startOffset = face(touchedRow).getTranslationX();
            // downX restarts at this point so the distance that crossed the slop does not make the
            // face jump.
            downX = ev.getX();
            // Stops parents, such as a pager, from taking the horizontal drag away.
            requestDisallowInterceptTouchEvent(true);
            // Rows under the finger must not take the drag as a click or a long press.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    private ViewGroup findSwipeableRow(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        if (!headerCanSwipe && position < getHeaderViewsCount()) {
            return null;
        }
        if (!footerCanSwipe && position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        // Child views cover only the visible rows, so the adapter position is shifted by the first
        // visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return (ViewGroup) row;
        }
        return null;
    }

    private static View face(ViewGroup row) {
        return row.getChildAt(row.getChildCount() - 1);
    }

    private void closeOpenRow() {
        if (openRow != null) {
            face(openRow).setTranslationX(0);
            openRow = null;
        }
    }
}
