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
import com.lormevio.model.LoanCalcItem;
import com.lormevio.nets.CityUrls;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import java.util.ArrayList;

/**
 * 提取指南: the last withdrawal estimate, the entries to the estimate form and to the withdrawal
 * purposes, the city's pages and the guide links from the server. It reloads when an estimate is
 * saved.
 */
public class ExtractGuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_BALANCE = "BALANCE";

    private String balance;
    private TextView resultView;
    private LinearLayout guideList;
    private ExtractGuideReceiver receiver;

    /**
     * @param balance the fund balance in whole 元, digits only, or null
     */
    public static void start(Context context, String balance) {
        Intent intent = new Intent(context, ExtractGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BALANCE, balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_guide);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("提取指南");

        balance = getIntent().getStringExtra(EXTRA_BALANCE);
        resultView = (TextView) findViewById(R.id.guide_result);
        TextView calcButton = (TextView) findViewById(R.id.guide_calc_button);
        calcButton.setText("提取测算");
        calcButton.setOnClickListener(this);
        guideList = (LinearLayout) findViewById(R.id.guide_list);

        String city = Utility.getUserCityCode(this);
        LinearLayout cityList = (LinearLayout) findViewById(R.id.guide_city_list);
        LoanCalcItem purpose = ExtractCalcActivity.getPurposeItem(city);
        if (purpose != null) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_picker_dialog_item, cityList, false);
            row.setText(purpose.getItemDesc());
            row.setOnClickListener(this);
            cityList.addView(row);
        }
        if (CityUrls.isSupportedCity(city)) {
            addRow(cityList, "提取流程", CityUrls.getExtractProcessUrl(city));
            addRow(cityList, "提取材料", CityUrls.getExtractMaterialsUrl(city));
        }

        receiver = new ExtractGuideReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("UPDATE_EXTRACT_GUIDE_VIRSUAL_STATE"));
        loadGuideData();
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
        row.setOnClickListener(new LinkClickListener2(this, pair));
        list.addView(row);
    }

    void showGuideItems(ArrayList<KeyValuePair> items) {
        guideList.removeAllViews();
        for (KeyValuePair item : items) {
            addRow(guideList, item.getKey(), item.getValue());
        }
    }

    void loadGuideData() {
        String result = Utility.getStringPref(this, "LOCAL_EXTRACT_CALC_RESULT_KEY_" + Utility.getUserCityCode(this));
        resultView.setText(TextUtils.isEmpty(result) ? "尚未测算" : "预计可提取金额：" + result + "元");
        if (checkNetworkConnected()) {
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.EXTRACT_GUIDE, null, new ExtractGuideCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_calc_button) {
            LoanCalcActivity.start(this, LoanCalcActivity.CalcType.ExtractCalc, balance);
        } else {
            ExtractCalcActivity.start(this);
        }
    }
}
