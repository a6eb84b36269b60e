/*
 * Draws a one-dp stroke rectangle over the normal text after TextView has painted itself. The flag
 * set by setParams decides whether onDraw adds the border, and the same call marks the view
 * selected, so selector backgrounds or text colours follow the border. init runs from every
 * constructor so the paint is ready whichever one the layout uses.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormevio.util.Utility;

/**
 * A TextView that draws a border around itself while it is selected.
 */
public class BorderTextVeiw extends TextView {
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#2196F3");
    private final Paint paint = new Paint();
    private boolean bordered;

    public BorderTextVeiw(Context context) {
        super(context);
        init(context);
    }

    public BorderTextVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderTextVeiw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utility.dpToPx(context, 1));
        paint.setColor(DEFAULT_BORDER_COLOR);
    }

    /**
     * @param bordered whether the border is drawn
     * @param color    the border colour, or null for the default
     */
    public void setParams(boolean bordered, Integer color) {
        this.bordered = bordered;
        // A null colour goes back to the default, so a colour from an earlier call does not stay.
        paint.setColor(color == null ? DEFAULT_BORDER_COLOR : color);
        setSelected(bordered);
        invalidate();
    }

    /**
     * @param isDp true when value is in dp, false when it is already in pixels
     */
    public void setPaddingLeft(int value, boolean isDp) {
        // Only the left padding changes; the other three are read back so they keep their values.
        int left = isDp ? Utility.dpToPx(getContext(), value) : value;
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bordered) {
            // A stroke is centred on the rectangle's edge, so insetting by half its width keeps it
            // inside the view; with a 3 px stroke the rectangle runs from 1.5 to the width minus
            // 1.5.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
