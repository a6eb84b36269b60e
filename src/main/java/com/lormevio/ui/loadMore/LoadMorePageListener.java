/*
 * Callback that receives updated paging info.
 */
package com.lormevio.ui.loadMore;

import com.lormevio.model.PageInfo;

public interface LoadMorePageListener {
    void onPageUpdated(PageInfo page);
}
