/*
 * Contract for a view that shows load-more state. updatePage reflects the current paging, and
 * onLoadStart, onLoadSuccess and onLoadError track each request.
 */
package com.lormevio.ui.loadMore;

import com.lormevio.model.PageInfo;

public interface LoadMoreView {
    void updatePage(PageInfo pageInfo);

    void onLoadStart(LoadMoreRequest request);

    void onLoadSuccess(LoadMoreRequest request, PageInfo pageInfo);
    void onLoadError(LoadMoreRequest request, int errorCode, String error);

}
