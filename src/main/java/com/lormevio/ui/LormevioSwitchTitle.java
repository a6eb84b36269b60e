/*
 * Keeps a row of equal-width text tabs in step with a ViewPager in both directions. setParams
 * rebuilds the tabs from the titles and hooks the pager, and highlight colours the tab whose index
 * matches the page. Tab order must match the pager's page order, since a tab's index is used
 * directly as the page position.
 */
package com.lormevio.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs, one per title, that follows a ViewPager and switches it.
 */
public class LormevioSwitchTitle extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int NORMAL_COLOR = Color.parseColor("#757575");

    public LormevioSwitchTitle(Context context) {
        super(context);
    }

    public LormevioSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one tab per title. A tab click shows its page; a page change highlights its tab and
     * then tells the listener, after the pager's current item has changed.
     */
    public void setParams(final ViewPager pager, List<String> titles, final OnTabSelectedListener listener) {
        // Old tabs are removed so the row matches the new titles.
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // These paddings are raw pixels, not dp.
            tab.setPadding(0, 24, 0, 24);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: with four titles each tab gets a
            // quarter of the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The current page is highlighted now because onPageSelected only fires on later changes.
        highlight(pager.getCurrentItem());
        // Each call adds one more listener to the pager; listeners from earlier calls are not
        // removed.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // setSelected lets state-list drawables follow the tab while the colour is set
            // directly; a position past the last tab leaves every tab unselected.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
