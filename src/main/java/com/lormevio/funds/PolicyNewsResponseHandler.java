/*
 * Turns a policy news page reply into list items and paging state for PolicyNewsActivity. On code
 * 1 with a non-empty results object, each data entry is parsed into PolicyNewsData. The page
 * fields tr, tp and pn become a PageInfo, which is stored on the activity and on the load-more
 * view. The adapter then gets the items with the append flag, and the refresh spinner stops. An
 * empty results object, a JSONException or a non-1 code instead ends in
 * PolicyNewsActivity.finishLoading, with a toast in the last two cases.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.PageInfo;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PolicyNewsResponseHandler implements ResultCallback {
    final PolicyNewsActivity activity;
    /**
     * The load-more listener passes true and the pull-to-refresh listener passes false. The flag
     * goes unchanged to setData and finishLoading.
     */
    final boolean append;

    PolicyNewsResponseHandler(PolicyNewsActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onResult(JsonResponse res) {
        if (res.getCode() == 1) {
            List<PolicyNewsData> items = new ArrayList<>();
            try {
                JSONObject json = res.getJson().optJSONObject("results");
                if (json != null && json.length() > 0) {
                    JSONArray array = json.optJSONArray("data");
                    JSONObject page = json.optJSONObject("page");
                    // No "data" array (only paging info) counts as no items.
                    for (int i = 0; array != null && i < array.length(); ++i) {
                        JSONObject item = (JSONObject) array.get(i);
                        PolicyNewsData data = new PolicyNewsData();
                        data.parseJson(item);
                        items.add(data);
                    }
                    String total_records = page.optString("tr");
                    String total_pages = page.optString("tp");
                    String page_num = page.optString("pn");
                    PageInfo pageInfo = new PageInfo();
                    // Example: tr "25", tp "3" and pn "1" give a PageInfo for page 1 of 3 with 25
                    // records. The load-more listener turns that into a request for page 2.
                    pageInfo.setPageNum(Integer.valueOf(page_num));
                    pageInfo.setTotalPages(Integer.valueOf(total_pages));
                    pageInfo.setTotalRecords(Integer.valueOf(total_records));
                    activity.pageInfo = pageInfo;
                    activity.loadMoreView.setPageInfo(pageInfo);
                    activity.newsAdapter.setData(items, append);
                    activity.refreshLayout.setRefreshing(false);
                } else {
                    PolicyNewsActivity.finishLoading(activity, append);
                }
            } catch (JSONException ex) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                PolicyNewsActivity.finishLoading(activity, append);
            }
        } else {
            String msg = res.getDesc();
            if (!TextUtils.isEmpty(msg)) {
                activity.showToast(msg);
            } else {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
            PolicyNewsActivity.finishLoading(activity, append);
        }
    }
}
