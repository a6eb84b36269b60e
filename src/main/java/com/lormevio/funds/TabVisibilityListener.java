/*
 * Shows the content panel for the chosen calculator tab. It hides contentFrameLayout's child at
 * the old index and shows the one at the new index, so tab order must match child order. A
 * negative index skips its side; for example, oldIndex -1 only shows the new panel.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.ui.TabButtonLayout;

class TabVisibilityListener implements TabButtonLayout.TabSelectListener {
    final LoanCalculatorActivity activity;

    TabVisibilityListener(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int oldIndex, int newIndex) {
        if (oldIndex >= 0) {
            activity.contentFrameLayout.getChildAt(oldIndex).setVisibility(View.GONE);
        }

        if (newIndex >= 0) {
            activity.contentFrameLayout.getChildAt(newIndex).setVisibility(View.VISIBLE);
        }
    }
}
