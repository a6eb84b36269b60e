/*
 * Draws a rounded pill in the on or off colour, with a white knob at the right end when on and the
 * left end when off. The view is its own click listener, so a tap toggles the state, redraws and
 * then notifies; setState only redraws, which lets code set the state without a callback. A state
 * other than 0 or 1 draws as off and becomes on at the next tap.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.fundgjj.R;

/**
 * A two-state slide toggle. State 1 is on, 0 is off; a tap flips it and tells the listener.
 */
public class SlideSwitch extends View implements View.OnClickListener {

    private int state = 0;
    private OnSwitchChangeListener switchChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any click listener set later replaces this one, and taps then no longer toggle.
        setOnClickListener(this);
    }

    public int getState() {
        return state;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        setState(state == 1 ? 0 : 1);
        if (switchChangeListener != null) {
            switchChangeListener.onStateChanged(this, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp, e.g. 156 by 90 px at density 3, unless the parent sets other
        // sizes.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(ContextCompat.getColor(getContext(), state == 1 ? R.color.loan_switch_on : R.color.loan_switch_off));
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 3 px smaller than half the height so a ring of track shows around it; its
        // centre sits half a height in from either end.
        float radius = h / 2 - 3;
        canvas.drawCircle(state == 1 ? w - h / 2 : h / 2, h / 2, radius, paint);
    }

    public interface OnSwitchChangeListener {
        void onStateChanged(SlideSwitch slideSwitch, int state);
    }
}
