/*
 * Makes every child present after inflation a tab and keeps the selected flag on exactly one of
 * them. setSelectedIndex is the single path for both taps and code, and it calls the listener with
 * the old and new index only when the index actually changes.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tab buttons: its children, in order, are the tabs. Tapping a child selects its index.
 * No tab is selected (index -1) until setSelectedIndex is called.
 */
public class TabButtonLayout extends LinearLayout implements View.OnClickListener {

    private int selectedIndex = -1;
    private TabSelectListener tabSelectListener;

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children added after inflation get no click listener, so they do not act as tabs.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setSelectedIndex(indexOfChild(v));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // A repeated tap on the selected tab does nothing and fires no callback.
        if (index == selectedIndex) {
            return;
        }
        int oldIndex = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (tabSelectListener != null) {
            // The first selection reports an oldIndex of -1.
            tabSelectListener.onTabSelected(oldIndex, index);
        }
    }

    public void setOnTabButtonChangedListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public interface TabSelectListener {
        void onTabSelected(int oldIndex, int newIndex);
    }
}
