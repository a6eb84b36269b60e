/*
 * Opens a news article in WebActivity when its item is clicked, passing the full address and a
 * page title as extras.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lormevio.model.PolicyNewsData;
import com.lormevio.util.ApiPaths;

class NewsItemClickListener implements View.OnClickListener {
    final Activity activity;
    final PolicyNewsData item;

    NewsItemClickListener(Activity activity, PolicyNewsData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A null or empty article path makes the click do nothing, so items without a link start
        // no page.
        if (!TextUtils.isEmpty(item.getArcUrl())) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The article path is appended to the server's host, so it must start with a slash.
            intent.putExtra("WEBPAGE_URL", ApiPaths.HOST + item.getArcUrl());
            // Every article gets the same fixed title string, "资讯".
            intent.putExtra("WEBPAGE_TITLE", "资讯");
            activity.startActivity(intent);
        }
    }
}
