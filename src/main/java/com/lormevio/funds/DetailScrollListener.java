/*
 * Posts a PagerChangeEvent carrying the fragment's position on every scroll callback, so the
 * receiver always hears the current state, even when it has not changed.
 */
package com.lormevio.funds;

import android.widget.AbsListView;

import com.lormevio.reserved.PagerChangeEvent;

/**
 * Tells the query screen whether the page's list is at its top (state 0), so that pull to refresh
 * is only on while it is.
 */
class DetailScrollListener implements AbsListView.OnScrollListener {
    final GjjDetailFragment fragment;

    DetailScrollListener(GjjDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top means the first item is shown and its top edge is not above the list's top
        // padding, or the list has no children yet. A partly scrolled first item gives 1.
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
        LormevioFund.getEventBus().post(new PagerChangeEvent(fragment.position, atTop ? 0 : 1));
    }
}
