/*
 * Runs a loan calculator screen with three tabs: housing-fund loan, commercial loan, and a mix of
 * both. onCreate inflates the layout, binds every input, picker and button in initViews, then
 * requests rate data with loadRates. Each tab's calculate button is enabled by its
 * update*SubmitState method only while that tab's fields are filled and a repayment mode is set. A
 * click on the button runs the matching calculate method. That method parses and validates the
 * inputs, takes rates from rateInfo or the selected rate item, and passes them to
 * computeRepayment, whose LoanResult fills the tab's result views.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.model.LoanRateData;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.TabButtonLayout;
import com.lormevio.ui.picker.PopupSelector;
import com.lormevio.ui.picker.SectionItem;
import com.lormevio.util.ApiPaths;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A single onClick handles every picker row and calculate button on all three tabs, routed by view
 * id.
 */
public class LoanCalculatorActivity extends BaseActivity implements View.OnClickListener {

    private static final boolean DEBUG = LormevioFund.DEBUG;

    TabButtonLayout tabLayout;

    // 公积金贷款信息
    private EditText gjjAmountEdit;
    private EditText gjjYearsEdit;
    TextView gjjRepayment;
    private TextView gjjRate;
    private TextView gjjResubmit;

    private TextView gjjAmount;
    private TextView gjjMonth;
    private TextView gjjInterest;
    private TextView gjjFirstPayment;
    TextView gjjFirstTip;

    // 商业贷款信息
    private EditText businessAmountEdit;
    private EditText businessYearsEdit;
    TextView businessRepayment;
    TextView businessRate;
    private TextView businessResubmit;

    private TextView businessAmount;
    private TextView businessMonth;
    private TextView businessInterest;
    private TextView businessFirstPayment;
    TextView businessFirstTip;

    // 混合贷款信息
    private EditText mixGjjAmountEdit;
    private EditText mixGjjYearsEdit;
    private EditText mixBusinessAmountEdit;
    private EditText mixBusinessYearsEdit;
    TextView mixRepayment;
    TextView mixRate;
    private TextView mixResubmit;

    private TextView mixAmount;
    private TextView mixMonth;
    private TextView mixInterest;
    private TextView mixFirstPayment;
    TextView mixFirstTip;

    FrameLayout contentFrameLayout;
    /**
     * Package-visible and shared by the commercial and mixed tabs' rate rows. It is created empty;
     * its items are not set in this class.
     */
    PopupSelector<LoanRateData.RateItem> rateSelector;
    /**
     * Holds the two repayment modes and is shared by the repayment rows of all three tabs.
     */
    private PopupSelector<RepaymentMode> repaymentSelector;

    /**
     * Housing-fund rates split by term: five years or less, and over five. Every calculation
     * refuses to run while this is null.
     */
    LoanRateData rateInfo;
    /**
     * Commercial rate item chosen for each tab. The calculate methods null-check it before reading
     * its rate.
     */
    LoanRateData.RateItem businessRateInfo;
    LoanRateData.RateItem mixBusinessRateInfo;

    /**
     * Current repayment mode per tab. In initViews each tab starts with the first entry (type 0),
     * so the mode part of the submit-state checks passes from the start.
     */
    RepaymentMode gjjRepaymentMode;
    RepaymentMode businessRepaymentMode;
    RepaymentMode mixRepaymentMode;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an activity,
     * such as an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoanCalculatorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);
        // Views are bound before the rate request is sent, so every view field is set before any
        // later callback can read it.
        initViews();
        loadRates();
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("贷款计算器");

        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_layout);

        // Item selection is handed to a helper that receives this activity; the selector's items
        // are filled elsewhere.
        rateSelector = new PopupSelector<>(this);
        rateSelector.setOnItemSelectedListener(new LoanCalculatorItemSelectListener(this));

        repaymentSelector = new PopupSelector<>(this);
        // Type codes matter: computeRepayment treats 0 as equal installments of principal plus
        // interest and any other value as equal principal. The same two objects are reused as each
        // tab's starting mode.
        ArrayList<RepaymentMode> repaymentModes = new ArrayList<>();
        repaymentModes.add(new RepaymentMode(0, "等额本息"));
        repaymentModes.add(new RepaymentMode(1, "等额本金"));
        repaymentSelector.setItems(repaymentModes);
        repaymentSelector.setOnItemSelectedListener(new LoanTypeSelectListener(this));

        tabLayout = (TabButtonLayout) findViewById(R.id.loan_page_tab_button);
        // The first tab, the housing-fund loan, is selected at start.
        tabLayout.setSelectedIndex(0);
        tabLayout.setOnTabButtonChangedListener(new TabVisibilityListener(this));

        // 公积金贷款信息
        gjjAmountEdit = (EditText) findViewById(R.id.gjj_amount_edit);
        gjjAmountEdit.addTextChangedListener(new GjjAmountWatcher(this));

        gjjYearsEdit = (EditText) findViewById(R.id.gjj_years_edit);
        gjjYearsEdit.addTextChangedListener(new GjjYearsWatcher(this));

        gjjRepaymentMode = repaymentModes.get(0);
        gjjRepayment = (TextView) findViewById(R.id.gjj_replayment);
        gjjRepayment.setText(gjjRepaymentMode.getLabel());
        // The housing-fund tab has no rate picker, because its rate is chosen by term from
        // rateInfo and only shown as text in gjjRate.
        findViewById(R.id.gjj_replayment_layout).setOnClickListener(this);

        gjjRate = (TextView) findViewById(R.id.gjj_rate_edit);

        gjjResubmit = (TextView) findViewById(R.id.loan_gjj_resubmit);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it to
        // keep the button disabled until the inputs are filled.
        gjjResubmit.setOnClickListener(this);
        gjjResubmit.setClickable(false);

        gjjAmount = (TextView) findViewById(R.id.gjj_replayment_amount);
        gjjMonth = (TextView) findViewById(R.id.gjj_replayment_month);
        gjjInterest = (TextView) findViewById(R.id.gjj_replayment_interest);
        gjjFirstPayment = (TextView) findViewById(R.id.gjj_replayment_first);
        gjjFirstTip = (TextView) findViewById(R.id.gjj_replayment_first_tip);

        // 商业贷款信息
        businessAmountEdit = (EditText) findViewById(R.id.business_amount_edit);
        businessAmountEdit.addTextChangedListener(new BusinessAmountWatcher(this));

        businessYearsEdit = (EditText) findViewById(R.id.business_years_edit);
        businessYearsEdit.addTextChangedListener(new BusinessYearsWatcher(this));

        businessRepaymentMode = repaymentModes.get(0);
        businessRepayment = (TextView) findViewById(R.id.business_replayment);
        businessRepayment.setText(businessRepaymentMode.getLabel());

        businessRate = (TextView) findViewById(R.id.business_rate);

        findViewById(R.id.business_replayment_layout).setOnClickListener(this);
        // Unlike the housing-fund tab, the commercial tab lets the user pick its rate, so the rate
        // row also opens a selector.
        findViewById(R.id.business_rate_layout).setOnClickListener(this);

        businessResubmit = (TextView) findViewById(R.id.loan_business_resubmit);
        businessResubmit.setOnClickListener(this);
        businessResubmit.setClickable(false);

        businessAmount = (TextView) findViewById(R.id.business_replayment_amount);
        businessMonth = (TextView) findViewById(R.id.business_replayment_month);
        businessInterest = (TextView) findViewById(R.id.business_replayment_interest);
        businessFirstPayment = (TextView) findViewById(R.id.business_replayment_first);
        businessFirstTip = (TextView) findViewById(R.id.business_replayment_first_tip);

        // 混合贷款信息
        mixGjjAmountEdit = (EditText) findViewById(R.id.mix_gjj_amount_edit);
        mixGjjAmountEdit.addTextChangedListener(new MixGjjAmountWatcher(this));

        mixGjjYearsEdit = (EditText) findViewById(R.id.mix_gjj_years_edit);
        mixGjjYearsEdit.addTextChangedListener(new MixGjjYearsWatcher(this));

        mixBusinessAmountEdit = (EditText) findViewById(R.id.mix_business_amount_edit);
        mixBusinessAmountEdit.addTextChangedListener(new MixBusinessAmountWatcher(this));

        mixBusinessYearsEdit = (EditText) findViewById(R.id.mix_business_years_edit);
        mixBusinessYearsEdit.addTextChangedListener(new MixBusinessYearsWatcher(this));

        // The mixed tab has one repayment mode, which is applied to both its housing-fund part and
        // its commercial part.
        mixRepaymentMode = repaymentModes.get(0);
        mixRepayment = (TextView) findViewById(R.id.mix_replayment);
        mixRepayment.setText(mixRepaymentMode.getLabel());

        mixRate = (TextView) findViewById(R.id.mix_rate);

        findViewById(R.id.mix_replayment_layout).setOnClickListener(this);
        findViewById(R.id.mix_rate_layout).setOnClickListener(this);

        mixResubmit = (TextView) findViewById(R.id.loan_mix_resubmit);
        mixResubmit.setOnClickListener(this);
        mixResubmit.setClickable(false);

        mixAmount = (TextView) findViewById(R.id.mix_replayment_amount);
        mixMonth = (TextView) findViewById(R.id.mix_replayment_month);
        mixInterest = (TextView) findViewById(R.id.mix_replayment_interest);
        mixFirstPayment = (TextView) findViewById(R.id.mix_replayment_first);
        mixFirstTip = (TextView) findViewById(R.id.mix_replayment_first_tip);
    }

    /**
     * When there is no network nothing is requested. In that case rateInfo stays unset and every
     * calculation shows the reload toast instead of a result. The progress dialog is shown before
     * the request so it covers the wait.
     */
    private void loadRates() {
        if (checkNetworkConnected()) {
            showProgressDialog();
            HttpHelper.request(this,
                    ApiPaths.LOAN_RATES,
                    null,
                    new LoanCalculatorResponseHandler(this));
        }
    }

    /**
     * Dereferences rateInfo, so it may be called only after that field is set. Both term rates are
     * shown as the raw strings from the data, before any numeric parsing.
     */
    final void resetRates() {
        gjjRate.setText("5年及以下" + rateInfo.getLessFive() + "%，5年以上" + rateInfo.getMoreFive() + "%");
    }

    /**
     * Enables the button and gives it the green style only when amount and years both hold text
     * and a mode is set. Otherwise it is disabled and greyed out, so clearing either field
     * disables the button again.
     */
    final void updateGjjSubmitState() {
        if (!TextUtils.isEmpty(gjjAmountEdit.getText()) && !TextUtils.isEmpty(gjjYearsEdit.getText()) && gjjRepaymentMode != null) {
            gjjResubmit.setClickable(true);
            gjjResubmit.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            gjjResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_white));
        } else {
            gjjResubmit.setClickable(false);
            gjjResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_login_submit_disabled_color));
            gjjResubmit.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }

    final void updateBusinessSubmitState() {
        if (!TextUtils.isEmpty(businessAmountEdit.getText()) && !TextUtils.isEmpty(businessYearsEdit.getText()) && businessRepaymentMode != null) {
            businessResubmit.setClickable(true);
            businessResubmit.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            businessResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_white));
        } else {
            businessResubmit.setClickable(false);
            businessResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_login_submit_disabled_color));
            businessResubmit.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }

    /**
     * The mixed tab needs all four fields: amount and years for both the housing-fund part and the
     * commercial part.
     */
    final void updateMixSubmitState() {
        if (!TextUtils.isEmpty(mixGjjAmountEdit.getText())
                && !TextUtils.isEmpty(mixGjjYearsEdit.getText())
                && !TextUtils.isEmpty(mixBusinessAmountEdit.getText())
                && !TextUtils.isEmpty(mixBusinessYearsEdit.getText())
                && mixRepaymentMode != null) {
            mixResubmit.setClickable(true);
            mixResubmit.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            mixResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_white));
        } else {
            mixResubmit.setClickable(false);
            mixResubmit.setTextColor(ContextCompat.getColor(this, R.color.gjj_login_submit_disabled_color));
            mixResubmit.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }

    /**
     * Checks run in order: parse both fields, check the format and range of each, then load the
     * rates. The first failure sets an error or shows a toast and stops, so the result views keep
     * their previous values.
     */
    private void calculateGjj() {

        // One-element arrays act as out parameters, because parseInput can return only its success
        // flag.
        double[] gjjAmt = new double[1];
        if (!parseInput(gjjAmountEdit, gjjAmt)) {
            return;
        }

        double[] gjjYears = new double[1];
        if (!parseInput(gjjYearsEdit, gjjYears)) {
            return;
        }

        // matches() requires the whole text to fit the pattern, so only digit strings without a
        // leading zero, or exactly "0", pass. Text that parseDouble accepted, such as "5.5", "05"
        // or "1e3", is rejected here. "0" passes the pattern and is then caught by the less-than-1
        // check.
        boolean validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(gjjAmountEdit.getText()).matches();
        if (!validString) {
            gjjAmountEdit.requestFocus();
            gjjAmountEdit.setError("格式错误！");
            return;
        } else if (gjjAmt[0] < 1) {
            gjjAmountEdit.requestFocus();
            gjjAmountEdit.setError("贷款金额不能为0！");
            return;
        }

        validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(gjjYearsEdit.getText()).matches();
        if (!validString) {
            gjjYearsEdit.requestFocus();
            gjjYearsEdit.setError("格式错误！");
            return;
        } else if (gjjYears[0] > 30) {
            gjjYearsEdit.requestFocus();
            gjjYearsEdit.setError("贷款年限不能大于30年！");
            return;
        } else if (gjjYears[0] < 1) {
            gjjYearsEdit.requestFocus();
            gjjYearsEdit.setError("贷款年限至少需要1年！");
            return;
        }

        if (rateInfo == null) {
            showToast("利率信息未加载成功，请重新加载本页面！");
            return;
        }

        double[] lessFive = new double[1];
        if (!parseNumber(rateInfo.getLessFive(), lessFive)) {
            showToast("利率信息加载错误！");
            return;
        }

        double[] moreFive = new double[1];
        if (!parseNumber(rateInfo.getMoreFive(), moreFive)) {
            showToast("利率信息加载错误！");
            return;
        }

        // The term picks the rate: 5 years uses lessFive, while 6 years uses moreFive.
        double gjjRate = (gjjYears[0] <= 5.0) ? lessFive[0] : moreFive[0];

        LoanResult gjjResult = computeRepayment(gjjAmt[0], gjjRate, gjjYears[0], gjjRepaymentMode);

        gjjAmount.setText(String.format("%.2f", gjjResult.getTotalPayment()));
        gjjMonth.setText(String.format("%.0f", gjjResult.getMonths()));
        gjjInterest.setText(String.format("%.2f", gjjResult.getTotalInterest()));
        // In equal-installment mode this payment is the same every month. In equal-principal mode
        // it is only the first, largest month's payment.
        gjjFirstPayment.setText(String.format("%.2f", gjjResult.getMonthlyPayment()));
    }

    /**
     * Returns totals and the first monthly payment for one loan. amount is in units of ten
     * thousand, yearPercent is an annual percentage, and years is a whole number of years.
     */
    private LoanResult computeRepayment(double amount, double yearPercent, double years,
                                        RepaymentMode repaymentMode) {

        LoanResult result = new LoanResult();

        // Converts the entered amount into base units: an input of 10 becomes 100000.
        double principal = amount * 10000;
        // Turns an annual percentage into a monthly fraction: 4.8 becomes 4.8 / 12 * 0.01 = 0.004.
        double monthRate = yearPercent / 12 * 0.01;
        double monthCount = years * 12;

        double monthlyPayment = 0;
        double totalPayment = 0;
        double totalInterest = 0;

        if (repaymentMode.getType() == 0) { // 等额本息
            // Standard annuity payment P*r*(1+r)^n / ((1+r)^n - 1). With P = 100000, r = 0.004 and
            // n = 12, (1+r)^n is about 1.04907, so the payment is about 8551.6, the total about
            // 102619 and the interest about 2619.
            monthlyPayment = (principal * monthRate * Math.pow(1 + monthRate, monthCount)) / (Math.pow(monthRate + 1, monthCount) - 1);
            totalPayment = monthCount * monthlyPayment;
            totalInterest = totalPayment - principal;
        } else { // 等额本金
            // The first month pays interest on the full principal plus an equal share of
            // principal. With P = 100000, r = 0.004 and n = 12, that is 400 + 8333.33 = 8733.33.
            monthlyPayment = principal * monthRate + principal / monthCount;
            // Month k pays interest on the principal still owed, r*P*(n-k+1)/n. Summing over n
            // months gives r*P*(n+1)/2. With the same figures that is 0.004 * 13 * 100000 / 2 =
            // 2600, for a total of 102600.
            totalInterest = monthRate * ((1 + monthCount) * principal) * 0.5;
            totalPayment = totalInterest + principal;
        }

        result.setTotalPayment(totalPayment);
        result.setMonthlyPayment(monthlyPayment);
        result.setTotalInterest(totalInterest);
        result.setMonths(monthCount);

        return result;
    }

    /**
     * Follows the same steps as calculateGjj, but the rate comes from businessRateInfo whatever
     * the term, and this calculation also stops if no rate item has been chosen.
     */
    private void calculateBusiness() {
        double[] businessAmt = new double[1];
        if (!parseInput(businessAmountEdit, businessAmt))
            return;

        double[] businessYears = new double[1];
        if (!parseInput(businessYearsEdit, businessYears))
            return;

        boolean validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(businessAmountEdit.getText()).matches();
        if (!validString) {
            businessAmountEdit.requestFocus();
            businessAmountEdit.setError("格式错误！");
            return;
        } else if (businessAmt[0] < 1) {
            businessAmountEdit.requestFocus();
            businessAmountEdit.setError("贷款金额不能为0！");
            return;
        }

        validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(businessYearsEdit.getText()).matches();
        if (!validString) {
            businessYearsEdit.requestFocus();
            businessYearsEdit.setError("格式错误！");
            return;
        } else if (businessYears[0] > 30) {
            businessYearsEdit.requestFocus();
            businessYearsEdit.setError("贷款年限不能大于30年！");
            return;
        } else if (businessYears[0] < 1) {
            businessYearsEdit.requestFocus();
            businessYearsEdit.setError("贷款年限至少需要1年！");
            return;
        }

        // rateInfo is required here even though this tab only reads businessRateInfo.
        if (rateInfo == null || businessRateInfo == null) {
            showToast("利率信息未加载成功，请重新加载本页面！");
            return;
        }

        double[] rate = new double[1];
        if (!parseNumber(businessRateInfo.getRate(), rate)) {
            showToast("利率信息加载错误！");
            return;
        }

        LoanResult result = computeRepayment(businessAmt[0], rate[0], businessYears[0], businessRepaymentMode);

        businessAmount.setText(String.format("%.2f", result.getTotalPayment()));
        businessMonth.setText(String.format("%.0f", result.getMonths()));
        businessInterest.setText(String.format("%.2f", result.getTotalInterest()));
        businessFirstPayment.setText(String.format("%.2f", result.getMonthlyPayment()));
    }

    /**
     * Validates the housing-fund part completely before it parses the commercial part. An error is
     * therefore reported on the first bad field in that order, and later fields are not checked.
     */
    private void calculateMix() {
        double[] mixGjjAmt = new double[1];
        if (!parseInput(mixGjjAmountEdit, mixGjjAmt))
            return;

        double[] mixGjjYears = new double[1];
        if (!parseInput(mixGjjYearsEdit, mixGjjYears))
            return;

        boolean validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(mixGjjAmountEdit.getText()).matches();
        if (!validString) {
            mixGjjAmountEdit.requestFocus();
            mixGjjAmountEdit.setError("格式错误！");
            return;
        } else if (mixGjjAmt[0] < 1) {
            mixGjjAmountEdit.requestFocus();
            mixGjjAmountEdit.setError("贷款金额不能为0！");
            return;
        }

        validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(mixGjjYearsEdit.getText()).matches();
        if (!validString) {
            mixGjjYearsEdit.requestFocus();
            mixGjjYearsEdit.setError("格式错误！");
            return;
        } else if (mixGjjYears[0] > 30) {
            mixGjjYearsEdit.requestFocus();
            mixGjjYearsEdit.setError("贷款年限不能大于30年！");
            return;
        } else if (mixGjjYears[0] < 1) {
            mixGjjYearsEdit.requestFocus();
            mixGjjYearsEdit.setError("贷款年限至少需要1年！");
            return;
        }

        double[] mixBusinessAmt = new double[1];
        if (!parseInput(mixBusinessAmountEdit, mixBusinessAmt))
            return;

        double[] mixBusinessYears = new double[1];
        if (!parseInput(mixBusinessYearsEdit, mixBusinessYears))
            return;

        validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(mixBusinessAmountEdit.getText()).matches();
        if (!validString) {
            mixBusinessAmountEdit.requestFocus();
            mixBusinessAmountEdit.setError("格式错误！");
            return;
        } else if (mixBusinessAmt[0] < 1) {
            mixBusinessAmountEdit.requestFocus();
            mixBusinessAmountEdit.setError("贷款金额不能为0！");
            return;
        }

        validString = Pattern.compile("^([1-9]\\d*)|0$").matcher(mixBusinessYearsEdit.getText()).matches();
        if (!validString) {
            mixBusinessYearsEdit.requestFocus();
            mixBusinessYearsEdit.setError("格式错误！");
            return;
        } else if (mixBusinessYears[0] > 30) {
            mixBusinessYearsEdit.requestFocus();
            mixBusinessYearsEdit.setError("商业贷款年限不能大于30年！");
            return;
        } else if (mixBusinessYears[0] < 1) {
            mixBusinessYearsEdit.requestFocus();
            mixBusinessYearsEdit.setError("商业贷款年限至少需要1年！");
            return;
        }

        if (rateInfo == null || mixBusinessRateInfo == null) {
            showToast("利率信息未加载成功，请重新加载本页面！");
            return;
        }

        double[] rate = new double[1];
        if (!parseNumber(mixBusinessRateInfo.getRate(), rate)) {
            showToast("利率信息加载错误！");
            return;
        }

        double[] lessFive = new double[1];
        if (!parseNumber(rateInfo.getLessFive(), lessFive)) {
            showToast("利率信息加载错误！");
            return;
        }

        double[] moreFive = new double[1];
        if (!parseNumber(rateInfo.getMoreFive(), moreFive)) {
            showToast("利率信息加载错误！");
            return;
        }

        // The housing-fund part's rate depends on its own term; the commercial part uses the
        // chosen rate item whatever its term.
        double mixGjjRate = (mixGjjYears[0] <= 5.0) ? lessFive[0] : moreFive[0];

        LoanResult mixGjjResult = computeRepayment(mixGjjAmt[0], mixGjjRate, mixGjjYears[0], mixRepaymentMode);
        // Both parts use the single mixRepaymentMode, so the two cannot be computed with different
        // modes.
        LoanResult mixBusinessResult = computeRepayment(mixBusinessAmt[0], rate[0], mixBusinessYears[0], mixRepaymentMode);

        mixAmount.setText(String.format("%.2f", mixGjjResult.getTotalPayment() + mixBusinessResult.getTotalPayment()));
        // The month count shown is the longer of the two terms. For example, 10 years and 20 years
        // show 240.
        mixMonth.setText(String.format("%.0f", mixGjjResult.getMonths() > mixBusinessResult.getMonths() ? mixGjjResult.getMonths() : mixBusinessResult.getMonths()));
        mixInterest.setText(String.format("%.2f", mixGjjResult.getTotalInterest() + mixBusinessResult.getTotalInterest()));
        // Sums the first-month payments of both parts. In equal-principal mode that is the
        // combined first month only, and once the shorter term ends the real payment changes.
        mixFirstPayment.setText(String.format("%.2f", mixGjjResult.getMonthlyPayment() + mixBusinessResult.getMonthlyPayment()));
    }

    /**
     * 解析输入数字
     */
    private boolean parseInput(EditText input, double[] result) {
        // Empty text also throws NumberFormatException, so an empty field gets the format error
        // and focus. Text that parseDouble accepts passes here and is left for the regex checks in
        // the callers.
        boolean validInput = true;
        try {
            result[0] = Double.parseDouble(input.getText().toString());
        } catch (NumberFormatException nfe) {
            Log.e("LoanCalculatorActivity", nfe.toString());
            input.requestFocus();
            input.setError("格式错误！");
            validInput = false;
        }

        return validInput;
    }

    /**
     * Used for rate strings from the data, so it gives no feedback on a view. The callers show a
     * toast when it returns false.
     */
    private boolean parseNumber(String input, double[] result) {
        boolean validInput = true;
        try {
            result[0] = Double.parseDouble(input);
        } catch (NumberFormatException nfe) {
            Log.e("LoanCalculatorActivity", nfe.toString());
            validInput = false;
        }

        return validInput;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three repayment rows open the same selector.
            case R.id.gjj_replayment_layout:
                repaymentSelector.show();
                break;

            case R.id.loan_gjj_resubmit:
                calculateGjj();
                break;

            case R.id.business_replayment_layout:
                repaymentSelector.show();
                break;

            case R.id.business_rate_layout:
                rateSelector.show();
                break;

            case R.id.loan_business_resubmit:
                calculateBusiness();
                break;

            case R.id.mix_replayment_layout:
                repaymentSelector.show();
                break;

            case R.id.mix_rate_layout:
                rateSelector.show();
                break;

            case R.id.loan_mix_resubmit:
                calculateMix();
                break;
        }
    }

    /**
     * An inner class, so each instance holds a reference to the activity. getSectionTitle supplies
     * the label that PopupSelector shows in its list.
     */
    public class RepaymentMode implements SectionItem {

        private int type;
        private String label;

        public RepaymentMode(int type, String label) {
            this.type = type;
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String getSectionTitle() {
            return getLabel();
        }
    }

    /**
     * Plain result holder filled by computeRepayment. months is a double so it can be formatted
     * with %.0f alongside the money values.
     */
    public class LoanResult {

        private double totalPayment;
        private double monthlyPayment;
        private double totalInterest;
        private double months;

        public LoanResult() {

        }

        public double getTotalPayment() {
            return totalPayment;
        }

        public void setTotalPayment(double totalPayment) {
            this.totalPayment = totalPayment;
        }

        public double getMonths() {
            return months;
        }

        public void setMonths(double months) {
            this.months = months;
        }

        public double getTotalInterest() {
            return totalInterest;
        }

        public void setTotalInterest(double totalInterest) {
            this.totalInterest = totalInterest;
        }

        public double getMonthlyPayment() {
            return monthlyPayment;
        }

        public void setMonthlyPayment(double monthlyPayment) {
            this.monthlyPayment = monthlyPayment;
        }
    }
}
