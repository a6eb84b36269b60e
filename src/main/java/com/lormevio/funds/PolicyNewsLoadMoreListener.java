/*
 * Load-more callback that requests the page after the activity's stored pageNum in append mode;
 * for example, stored page 2 requests page 3.
 */
package com.lormevio.funds;

import com.lormevio.model.PageInfo;
import com.lormevio.ui.loadMore.LoadMorePageListener;

class PolicyNewsLoadMoreListener implements LoadMorePageListener {
    final PolicyNewsActivity activity;

    PolicyNewsLoadMoreListener(PolicyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageUpdated(PageInfo page) {
        activity.loadPolicyNews(true, activity.pageInfo.getPageNum() + 1);
    }
}
