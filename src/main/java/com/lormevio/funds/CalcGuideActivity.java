/*
 * Base for the loan and withdrawal guide screens. A subclass calls setUpGuide early in onCreate:
 * it sets the layout, finds the views the other methods use, and registers the receiver that
 * onDestroy unregisters. loadGuide then shows the saved estimate for the user's city and asks the
 * server for links. The subclass's callback hands the links to showGuideItems, and each link row's
 * tap comes from the subclass's linkListener.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.KeyValuePair;
import com.lormevio.nets.HttpHelper;
import com.lormevio.nets.ResultCallback;
import com.lormevio.util.Utility;

import java.util.ArrayList;

/**
 * What the loan and the withdrawal guide share: the last estimate, the entry to the estimate form,
 * the city's pages and the guide links from the server. It reloads when an estimate is saved.
 */
abstract class CalcGuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_BALANCE = "BALANCE";

    /**
     * The balance passed to start, read in setUpGuide. ExtractGuideActivity passes it on to the
     * estimate form.
     */
    String balance;
    /**
     * Container for the city rows, which subclasses fill after setUpGuide.
     */
    LinearLayout cityList;
    private TextView resultView;
    private LinearLayout guideList;
    private BroadcastReceiver receiver;

    /**
     * @param balance the fund balance in whole 元, digits only, or null
     */
    static void start(Context context, Class<? extends CalcGuideActivity> type, String balance) {
        Intent intent = new Intent(context, type);
        // NEW_TASK lets callers start it from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BALANCE, balance);
        context.startActivity(intent);
    }

    /** Shows the guide with its title and estimate button; the receiver hears the given action. */
    void setUpGuide(String title, String calcText, BroadcastReceiver receiver, String action) {
        setContentView(R.layout.activity_calc_guide);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(title);

        balance = getIntent().getStringExtra(EXTRA_BALANCE);
        resultView = (TextView) findViewById(R.id.guide_result);
        TextView calcButton = (TextView) findViewById(R.id.guide_calc_button);
        calcButton.setText(calcText);
        calcButton.setOnClickListener(this);
        guideList = (LinearLayout) findViewById(R.id.guide_list);
        cityList = (LinearLayout) findViewById(R.id.guide_city_list);

        this.receiver = receiver;
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** What a tap on a link row does. */
    abstract View.OnClickListener linkListener(KeyValuePair pair);

    void addRow(LinearLayout list, String title, String url) {
        // Title and url are wrapped in a pair so that linkListener receives both.
        KeyValuePair pair = new KeyValuePair();
        pair.setKey(title);
        pair.setValue(url);
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_picker_dialog_item, list, false);
        row.setText(title);
        row.setOnClickListener(linkListener(pair));
        list.addView(row);
    }

    void showGuideItems(ArrayList<KeyValuePair> items) {
        // Earlier rows are removed first, so a reload replaces the links instead of adding to
        // them.
        guideList.removeAllViews();
        for (KeyValuePair item : items) {
            addRow(guideList, item.getKey(), item.getValue());
        }
    }

    /** Shows the estimate saved for the user's city, then asks the server for the guide links. */
    void loadGuide(String resultKey, String resultLabel, String api, ResultCallback callback) {
        // The saved estimate is keyed per city: resultKey followed by the user's city code, so
        // after a city change the screen shows that city's own result. Without a saved result the
        // fixed placeholder text shows; with one, the label, the result and 元.
        String result = Utility.getStringPref(this, resultKey + Utility.getUserCityCode(this));
        resultView.setText(TextUtils.isEmpty(result) ? "尚未测算" : resultLabel + result + "元");
        // When offline, only the saved estimate is shown, and neither the request nor the progress
        // dialog starts.
        if (checkNetworkConnected()) {
            showProgressDialog();
            HttpHelper.request(this, api, null, callback);
        }
    }
}
