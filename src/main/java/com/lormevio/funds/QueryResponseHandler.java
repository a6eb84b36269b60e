/*
 * Applies an account-query response to the query screen. A code-1 response is read into a primary
 * and an optional secondary AccountData, and its list and listBCgjj arrays are grouped into
 * per-year PaymentRecord lists. The screen then shows one detail page, or two when the secondary
 * account has an account number. The refresh indicator is stopped on both paths, and
 * refreshDisplay runs only after a code-1 response.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lormevio.model.AccountData;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.PaymentRecord;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryResponseHandler implements ResultCallback {
    final GjjQueryActivity activity;

    QueryResponseHandler(GjjQueryActivity gjjQueryActivity) {
        this.activity = gjjQueryActivity;
    }

    @Override
    public void onResult(JsonResponse jsonResponse) {
        // Only code 1 is handled; other codes are logged and the refresh indicator is stopped.
        if (jsonResponse.getCode() == 1) {
            if (GjjQueryActivity.DEBUG) {
                Log.i("GjjQueryActivity", jsonResponse.getJson().toString());
            }
            // Start time for the debug timing log at the end.
            long currentTimeMillis = System.currentTimeMillis();
            this.activity.refreshLayout.setRefreshing(false);
            JSONObject results = jsonResponse.getJson().optJSONObject("results");
            // accountInfoBCgjj is optional; when it is absent, only the primary account is shown.
            JSONObject accountInfo = results.optJSONObject("accountInfo");
            JSONObject secondaryAccountInfo = results.optJSONObject("accountInfoBCgjj");
            AccountData accountData = new AccountData();
            accountData.parseJson(accountInfo);
            this.activity.primaryData = accountData;
            // Cleared before parsing, so a secondary account from an earlier refresh cannot
            // outlive a response that lacks one.
            this.activity.secondaryData = null;
            if (secondaryAccountInfo != null) {
                this.activity.secondaryData = new AccountData();
                this.activity.secondaryData.parseJson(secondaryAccountInfo);
            }
            if (GjjQueryActivity.DEBUG) {
                Log.i("GjjQueryActivity", "公积金账户信息:" + this.activity.primaryData.toString());
            }
            JSONArray yearArray = results.optJSONArray("list");
            LinkedHashMap<String, ArrayList<PaymentRecord>> recordsByYear = new LinkedHashMap<>();
            // Each year object adds its record entries to the list for its year string; a missing
            // list array leaves the map empty.
            if (yearArray != null) {
                for (int i = 0; i < yearArray.length(); i++) {
                    try {
                        JSONObject yearObject = (JSONObject) yearArray.get(i);
                        String year = yearObject.optString("year");
                        if (GjjQueryActivity.DEBUG) {
                            Log.i("GjjQueryActivity", "year:" + year);
                        }
                        JSONArray recordArray = yearObject.optJSONArray("record");
                        // A year whose record array is absent or holds a non-object fails inside
                        // the try. The catch blocks log it and show a toast, records added so far
                        // stay, and later years still run.
                        for (int j = 0; j < recordArray.length(); j++) {
                            PaymentRecord paymentRecord = new PaymentRecord();
                            paymentRecord.parseJson((JSONObject) recordArray.get(j));
                            if (recordsByYear.get(year) == null) {
                                ArrayList<PaymentRecord> records = new ArrayList<>();
                                records.add(paymentRecord);
                                recordsByYear.put(year, records);
                            } else {
                                ArrayList<PaymentRecord> records = recordsByYear.get(year);
                                records.add(paymentRecord);
                                // Removing and re-putting moves the year to the end of the
                                // LinkedHashMap's order. A year repeated later in the array is
                                // therefore listed after the years in between; for example, 2020,
                                // 2019, 2020 gives 2019 then 2020.
                                recordsByYear.remove(year);
                                recordsByYear.put(year, records);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("GjjQueryActivity", e.toString());
                        this.activity.showToast("数据格式解析错误!");
                    } catch (Exception e) {
                        Log.e("GjjQueryActivity", e.toString());
                        this.activity.showToast("数据格式解析错误!");
                    }
                }
            }
            LinkedHashMap<String, ArrayList<PaymentRecord>> secondaryRecordsByYear = new LinkedHashMap<>();
            // The secondary list is grouped the same way, but a failing year is only logged, with
            // no toast.
            yearArray = results.optJSONArray("listBCgjj");
            if (yearArray != null) {
                for (int i = 0; i < yearArray.length(); i++) {
                    try {
                        JSONObject yearObject = (JSONObject) yearArray.get(i);
                        String year = yearObject.optString("year");
                        if (GjjQueryActivity.DEBUG) {
                            Log.i("GjjQueryActivity", "year:" + year);
                        }
                        JSONArray recordArray = yearObject.optJSONArray("record");
                        // A year without a "record" array adds nothing.
                        for (int j = 0; recordArray != null && j < recordArray.length(); j++) {
                            PaymentRecord paymentRecord = new PaymentRecord();
                            paymentRecord.parseJson((JSONObject) recordArray.get(j));
                            if (secondaryRecordsByYear.get(year) == null) {
                                ArrayList<PaymentRecord> records = new ArrayList<>();
                                records.add(paymentRecord);
                                secondaryRecordsByYear.put(year, records);
                            } else {
                                ArrayList<PaymentRecord> records = secondaryRecordsByYear.get(year);
                                records.add(paymentRecord);
                                secondaryRecordsByYear.remove(year);
                                secondaryRecordsByYear.put(year, records);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("GjjQueryActivity", e.toString());
                    }
                }
            }
            // A secondary AccountData with an empty account counts as absent.
            if (this.activity.secondaryData == null || TextUtils.isEmpty(this.activity.secondaryData.getAccount())) {
                this.activity.switchTitle.setVisibility(View.GONE);
                // The fragment list is rebuilt on each response, so no page from the previous
                // layout is carried over in it.
                this.activity.fragments.clear();
                this.activity.fragments.add(this.activity.detailFragment);
                this.activity.pagerAdapter.setFragments(this.activity.fragments);
                // In single-page mode the secondary map is not shown, though it still counts for
                // the no-data check below.
                this.activity.detailFragment.showData(recordsByYear);
            } else {
                this.activity.switchTitle.setVisibility(View.VISIBLE);
                // The secondary page is created once, with arguments from newArguments(1), and
                // reused on later refreshes.
                if (this.activity.secondaryFragment == null) {
                    this.activity.secondaryFragment = new GjjDetailFragment();
                    this.activity.secondaryFragment.setArguments(GjjDetailFragment.newArguments(1));
                }
                this.activity.fragments.clear();
                this.activity.fragments.add(this.activity.detailFragment);
                this.activity.fragments.add(this.activity.secondaryFragment);
                this.activity.pagerAdapter.setFragments(this.activity.fragments);
                this.activity.secondaryFragment.showData(secondaryRecordsByYear);
                this.activity.detailFragment.showData(recordsByYear);
                // The pager returns to the primary page after each two-page update.
                this.activity.pager.setCurrentItem(0);
            }
            // The no-data image shows only when neither map got a record.
            if (recordsByYear.size() > 0 || secondaryRecordsByYear.size() > 0) {
                this.activity.refreshLayout.setNoDataDrawableVisible(false);
            } else {
                this.activity.refreshLayout.setNoDataDrawableVisible(true);
            }
            if (GjjQueryActivity.DEBUG) {
                Log.i("GjjQueryActivity", "time cost:" + (System.currentTimeMillis() - currentTimeMillis));
            }
            // Runs last, after both account objects and the pages are set.
            this.activity.refreshDisplay();
            return;
        }
        // Codes other than 1 leave the existing data and pages as they were.
        this.activity.refreshLayout.setRefreshing(false);
        Log.e("GjjQueryActivity", jsonResponse.getDesc());
    }
}
