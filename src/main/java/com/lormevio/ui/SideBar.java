/*
 * Splits its height evenly among the letters given by setLetters and draws each one centred in its
 * slot, the chosen one bold and blue. A touch maps the finger's y to a slot, clamps it to the
 * range and calls the listener only when the slot changes; lifting or cancelling clears the
 * choice. With no letters it draws nothing and ignores touches.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of letters. Touching or dragging over it reports the letter under the finger.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private String[] letters = new String[0];
    /**
     * -1 means no letter is chosen; it is reset when the finger lifts or the letters change.
     */
    private int choose = -1;
    private OnLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.length;
        // The text size fits both the slot height and the strip width, whichever is tighter.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            // The baseline sits 80% down each slot: with 26 letters on a 520 px strip each slot is
            // 20 px, so letter 2 is drawn at y 56.
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example y 130 on a 520 px strip with 26 letters gives 130 / 520 * 26 = 6.5,
                // so index 6; the clamp keeps a drag above or below the strip on the first or last
                // letter.
                int index = (int) (event.getY() / getHeight() * letters.length);
                index = Math.max(0, Math.min(letters.length - 1, index));
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
        }
        // Other actions are still consumed so the gesture stays with this view.
        return true;
    }
}
