/*
 * Fills CalcGuideActivity's shared screen with the loan variant: titles, a LoanGuideReceiver,
 * three city page rows and the loan guide endpoint. onCreate sets the guide up first, then adds
 * rows and loads, and a tap on the entry opens LoanCalcActivity in LoanCalc mode.
 */
package com.lormevio.funds;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lormevio.model.KeyValuePair;
import com.lormevio.nets.CityUrls;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

/**
 * 贷款指南: the last loan estimate, the entry to the estimate form, the city's pages and the guide
 * links from the server. It reloads when an estimate is saved.
 */
public class LoanGuideActivity extends CalcGuideActivity {

    /**
     * @param balance the fund balance in whole 元, digits only, or null
     */
    public static void start(Context context, String balance) {
        start(context, LoanGuideActivity.class, balance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpGuide("贷款指南", "贷款测算", new LoanGuideReceiver(this), "UPDATE_LOAN_GUIDE_VIRSUAL_STATE");

        String city = Utility.getUserCityCode(this);
        // Unsupported cities get no condition, process or material rows.
        if (CityUrls.isSupportedCity(city)) {
            addRow(cityList, "贷款条件", CityUrls.getLoanConditionsUrl(city));
            addRow(cityList, "贷款流程", CityUrls.getLoanProcessUrl(city));
            addRow(cityList, "贷款材料", CityUrls.getMaterialsUrl(city));
        }
        reload();
    }

    @Override
    View.OnClickListener linkListener(KeyValuePair pair) {
        return new LoanGuideItemClickListener(this, pair);
    }

    /**
     * Package-private, so other classes in the package can ask for a fresh load; each call makes a
     * new response handler.
     */
    void reload() {
        loadGuide("LOCAL_LOAN_CALC_RESULT_KEY_", "预计可贷额度：", ApiPaths.LOAN_GUIDE, new LoanGuideResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        // balance comes from the superclass and may be null, as start allows.
        LoanCalcActivity.start(this, LoanCalcActivity.CalcType.LoanCalc, balance);
    }
}
