/*
 * Sets up the shared guide with the withdrawal title, button text and reload action, then adds the
 * city rows and starts loading. Every view that listens with the activity itself ends in onClick.
 * The estimate button opens the withdrawal estimate form with the balance. The purpose row opens
 * the purposes screen.
 */
package com.lormevio.funds;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.KeyValuePair;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.nets.CityUrls;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

/**
 * 提取指南: the last withdrawal estimate, the entries to the estimate form and to the withdrawal
 * purposes, the city's pages and the guide links from the server. It reloads when an estimate is
 * saved.
 */
public class ExtractGuideActivity extends CalcGuideActivity {

    /**
     * @param balance the fund balance in whole 元, digits only, or null
     */
    public static void start(Context context, String balance) {
        start(context, ExtractGuideActivity.class, balance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpGuide("提取指南", "提取测算", new ExtractGuideReceiver(this), "UPDATE_EXTRACT_GUIDE_VIRSUAL_STATE");

        String city = Utility.getUserCityCode(this);
        LoanCalcItem purpose = ExtractCalcActivity.getPurposeItem(city);
        if (purpose != null) {
            // The purpose row listens with the activity itself, unlike the link rows from addRow,
            // so its tap reaches onClick. It appears only when the city's form has a purpose item.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_picker_dialog_item, cityList, false);
            row.setText(purpose.getItemDesc());
            row.setOnClickListener(this);
            cityList.addView(row);
        }
        // The process and materials pages are added only for cities that CityUrls supports.
        if (CityUrls.isSupportedCity(city)) {
            addRow(cityList, "提取流程", CityUrls.getExtractProcessUrl(city));
            addRow(cityList, "提取材料", CityUrls.getExtractMaterialsUrl(city));
        }
        loadGuideData();
    }

    @Override
    View.OnClickListener linkListener(KeyValuePair pair) {
        return new ExtractGuideItemClickListener(this, pair);
    }

    void loadGuideData() {
        // The saved withdrawal estimate is read under this key prefix followed by the city code.
        loadGuide("LOCAL_EXTRACT_CALC_RESULT_KEY_", "预计可提取金额：", ApiPaths.EXTRACT_GUIDE, new ExtractGuideCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_calc_button) {
            LoanCalcActivity.start(this, LoanCalcActivity.CalcType.ExtractCalc, balance);
        } else {
            // Apart from the estimate button, only the purpose row listens with this activity, so
            // any other view here is that row.
            ExtractCalcActivity.start(this);
        }
    }
}
