/*
 * Footer for paged lists. It shows a spinner while a page loads, a tap-to-load prompt when more
 * pages remain, and a failure message on error. It hides itself when there is nothing more to
 * load. Every visibility change goes to the inflated child, because setVisibility is overridden to
 * forward to rootView.
 */
package com.lormevio.ui.loadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.model.PageInfo;
import com.lormevio.fundgjj.R;
import com.lormevio.funds.LormevioFund;
import com.lormevio.ui.LoadingProgress;

public class LoadMoreFooter extends FrameLayout implements LoadMoreView {
    private View rootView;
    private LoadingProgress progressBar;
    private TextView descView;

    public LoadMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflated without attaching so that addView below can give it MATCH_PARENT width and
        // WRAP_CONTENT height.
        rootView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
        progressBar = (LoadingProgress) rootView.findViewById(R.id.load_more_footer_progress);
        descView = (TextView) rootView.findViewById(R.id.load_more_footer_desc);

        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * DEBUG has the same value as LormevioFund.DEBUG; the & true does not change it.
     */
    private static final boolean DEBUG = LormevioFund.DEBUG & true;

    @Override
    public void updatePage(PageInfo pageInfo) {
        // Hidden when there is no page info, no records, or at most one page. Otherwise it shows
        // only while pageNum is below totalPages: page 2 of 5 shows, page 5 of 5 hides.
        if (pageInfo == null || pageInfo.getTotalRecords() == 0 || pageInfo.getTotalPages() <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(pageInfo.getPageNum() < pageInfo.getTotalPages() ? VISIBLE : GONE);
        }
    }

    @Override
    public void onLoadStart(LoadMoreRequest request) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        descView.setText("加载中...");
    }

    @Override
    public void onLoadSuccess(LoadMoreRequest request, PageInfo pageInfo) {
        // Uses the same hiding rule as updatePage; it also stops the spinner and restores the
        // prompt while pages remain.
        if (pageInfo == null || pageInfo.getTotalRecords() == 0 || pageInfo.getTotalPages() <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);

            if (pageInfo.getPageNum() < pageInfo.getTotalPages()) {
                descView.setText("点击加载更多");
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onLoadError(LoadMoreRequest request, int errorCode, String error) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        if (DEBUG) {
            // Debug builds add the numeric error code to the failure text.
            descView.setText("加载失败 code=" + errorCode);
        } else {
            descView.setText("加载失败");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only rootView changes; the FrameLayout's own visibility is left alone, so getVisibility
        // on the footer does not reflect these calls.
        rootView.setVisibility(visibility);
    }
}
