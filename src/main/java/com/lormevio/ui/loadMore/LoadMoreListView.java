/*
 * Lets a list fetch its data page by page through a footer row. A footer click records a request
 * and calls the listener. The owner then reports back through setPageInfo on success or
 * onLoadError on failure. Both hand the pending request to the footer and clear it, and only then
 * does the next click start another load.
 */
package com.lormevio.ui.loadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.lormevio.model.PageInfo;

/**
 * A list with a load-more footer. A click on the footer asks the listener for the next page while
 * the page number is below the total pages.
 */
public class LoadMoreListView extends ListView implements View.OnClickListener {
    private LoadMoreFooter footer;
    private LoadMorePageListener listener;
    private PageInfo pageInfo;
    /**
     * Non-null only between a footer click and the matching setPageInfo or onLoadError; onClick
     * refuses to start a second load while it is set.
     */
    private LoadMoreRequest request;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        footer.updatePage(null);
        footer.setOnClickListener(this);
        addFooterView(footer, null, false);
    }

    public void setLoadMorePageListener(LoadMorePageListener listener) {
        this.listener = listener;
    }

    /** A page has arrived: ends the footer's loading and shows whether more can be loaded. */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        footer.onLoadSuccess(request, pageInfo);
        request = null;
    }

    /** Loading the next page failed: the footer shows the failure, a click retries. */
    public void onLoadError(int errorCode, String error) {
        footer.onLoadError(request, errorCode, error);
        request = null;
    }

    @Override
    public void onClick(View v) {
        // Example: pageNum 3 with totalPages 3 does nothing, and before any setPageInfo call
        // clicks are ignored too.
        if (request == null && listener != null && pageInfo != null
                && pageInfo.getPageNum() < pageInfo.getTotalPages()) {
            request = new LoadMoreRequest();
            footer.onLoadStart(request);
            listener.onPageUpdated(pageInfo);
        }
    }
}
