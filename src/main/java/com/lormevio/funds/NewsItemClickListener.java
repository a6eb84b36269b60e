package com.lormevio.funds;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lormevio.model.PolicyNewsData;

/**
 * Opens one news item in the in-app web page.
 */
class NewsItemClickListener implements View.OnClickListener {
    final FundMainActivity activity;
    final PolicyNewsData item;

    NewsItemClickListener(FundMainActivity activity, PolicyNewsData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Items without an article path do nothing on tap.
        if (!TextUtils.isEmpty(item.getArcUrl())) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The article path is appended to a fixed host, so it must start with a slash.
            intent.putExtra("WEBPAGE_URL", "http://cms.example" + item.getArcUrl());
            intent.putExtra("WEBPAGE_TITLE", "资讯");
            activity.startActivity(intent);
        }
    }
}
