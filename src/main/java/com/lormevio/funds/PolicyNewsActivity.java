/*
 * Requests news pages from NEWS_LIST with the type and city code taken from the intent, and passes
 * each reply to PolicyNewsResponseHandler with a flag for appending or replacing. onCreate starts
 * the spinner and loads page 1. PolicyNewsRefreshListener and PolicyNewsLoadMoreListener receive
 * this activity for later loads, and taps open the row's item through NewsItemClickListener.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.lormevio.adapter.PolicyNewsAdapter;
import com.lormevio.fundgjj.R;
import com.lormevio.model.PageInfo;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.loadMore.LoadMoreListView;
import com.lormevio.util.ApiPaths;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * Paged policy news of one city: pull to refresh reloads page 1, the footer loads the next page.
 */
public class PolicyNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PageInfo pageInfo = new PageInfo();
    LoadMoreListView loadMoreView;
    PolicyNewsAdapter newsAdapter;
    SwipeRefreshLayout refreshLayout;
    private String type;
    private String cityCode;

    /**
     * Builds the intent without flags, so callers outside an activity must add
     * FLAG_ACTIVITY_NEW_TASK themselves.
     */
    public static Intent createIntent(Context context, String type, String cityCode) {
        Intent intent = new Intent(context, PolicyNewsActivity.class);
        intent.putExtra("NEWS_TYPE", type);
        intent.putExtra("CITY_CODE", cityCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_news);
        type = getIntent().getStringExtra("NEWS_TYPE");
        cityCode = getIntent().getStringExtra("CITY_CODE");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.gjj_policy_news_title));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PolicyNewsRefreshListener(this));
        loadMoreView = (LoadMoreListView) findViewById(R.id.list);
        loadMoreView.setLoadMorePageListener(new PolicyNewsLoadMoreListener(this));
        newsAdapter = new PolicyNewsAdapter(this);
        loadMoreView.setAdapter(newsAdapter);
        loadMoreView.setOnItemClickListener(this);

        // The spinner is set by hand, since setRefreshing does not trigger the refresh listener;
        // the first load replaces rather than appends.
        refreshLayout.setRefreshing(true);
        loadPolicyNews(false, 1);
    }

    void loadPolicyNews(boolean append, int pageNum) {
        if (!checkNetworkConnected()) {
            // Offline, the spinner stops at once and a next-page load is marked failed.
            finishLoading(this, append);
            return;
        }
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("type", type);
        params.add("ccitycode", cityCode);
        // Page numbers start at 1, as the first load shows.
        params.add("pn", String.valueOf(pageNum));
        HttpHelper.request(this, ApiPaths.NEWS_LIST, params, new PolicyNewsResponseHandler(this, append));
    }

    /** Ends the loading after a failure: the spinner stops, a failed next page shows in the footer. */
    static void finishLoading(PolicyNewsActivity activity, boolean append) {
        activity.refreshLayout.setRefreshing(false);
        if (append) {
            // A failed first page or refresh only stops the spinner; the list keeps what it had.
            activity.loadMoreView.onLoadError(0, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a news item are ignored.
        PolicyNewsData item = (PolicyNewsData) parent.getItemAtPosition(position);
        if (item != null) {
            // Calls NewsItemClickListener's onClick directly with the tapped row view rather than
            // registering it on the view.
            new NewsItemClickListener(this, item).onClick(view);
        }
    }
}
