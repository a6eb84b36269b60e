package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.KeyValuePair;
import com.lormevio.nets.CityUrls;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import java.util.ArrayList;

/**
 * 贷款指南: the last loan estimate, the entry to the estimate form, the city's pages and the guide
 * links from the server. It reloads when an estimate is saved.
 */
public class LoanGuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_BALANCE = "BALANCE";

    private String balance;
    private TextView resultView;
    private LinearLayout guideList;
    private LoanGuideReceiver receiver;

    /**
     * @param balance the fund balance in whole 元, digits only, or null
     */
    public static void start(Context context, String balance) {
        Intent intent = new Intent(context, LoanGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BALANCE, balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_guide);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("贷款指南");

        balance = getIntent().getStringExtra(EXTRA_BALANCE);
        resultView = (TextView) findViewById(R.id.guide_result);
        TextView calcButton = (TextView) findViewById(R.id.guide_calc_button);
        calcButton.setText("贷款测算");
        calcButton.setOnClickListener(this);
        guideList = (LinearLayout) findViewById(R.id.guide_list);

        String city = Utility.getUserCityCode(this);
        if (CityUrls.isSupportedCity(city)) {
            LinearLayout cityList = (LinearLayout) findViewById(R.id.guide_city_list);
            addRow(cityList, "贷款条件", CityUrls.getLoanConditionsUrl(city));
            addRow(cityList, "贷款流程", CityUrls.getLoanProcessUrl(city));
            addRow(cityList, "贷款材料", CityUrls.getMaterialsUrl(city));
        }

        receiver = new LoanGuideReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("UPDATE_LOAN_GUIDE_VIRSUAL_STATE"));
        reload();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void addRow(LinearLayout list, String title, String url) {
        KeyValuePair pair = new KeyValuePair();
        pair.setKey(title);
        pair.setValue(url);
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_picker_dialog_item, list, false);
        row.setText(title);
        row.setOnClickListener(new LoanGuideItemClickListener(this, pair));
        list.addView(row);
    }

    void showGuideItems(ArrayList<KeyValuePair> items) {
        guideList.removeAllViews();
        for (KeyValuePair item : items) {
            addRow(guideList, item.getKey(), item.getValue());
        }
    }

    void reload() {
        String result = Utility.getStringPref(this, "LOCAL_LOAN_CALC_RESULT_KEY_" + Utility.getUserCityCode(this));
        resultView.setText(TextUtils.isEmpty(result) ? "尚未测算" : "预计可贷额度：" + result + "元");
        if (checkNetworkConnected()) {
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.LOAN_GUIDE, null, new LoanGuideResponseHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        LoanCalcActivity.start(this, LoanCalcActivity.CalcType.LoanCalc, balance);
    }
}
