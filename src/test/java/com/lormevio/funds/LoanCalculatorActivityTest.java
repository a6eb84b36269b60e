/*
 * Checks the mortgage calculator's three tabs (fund, business and mixed loans) against payments
 * that raw() recomputes with the textbook annuity and equal-principal formulas. Each test first
 * waits for the server's rate list, because the business rate and the pickers depend on it. Inputs
 * are typed into the fields and then submitted. The four result views of a tab are read through
 * ids built from the tab prefix, and compared with format() of the expected values.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorActivityTest {
    // The stand-in server's rates (server/fund.json): fund 2.10 / 2.60, business list 3.50, 3.60, ...
    private static final double LESS_FIVE = 2.10, MORE_FIVE = 2.60, FIRST_BUSINESS = 3.50, SECOND_BUSINESS = 3.60;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static LoanCalculatorActivity open() {
        LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        // businessRateInfo is set only after the rates arrive. Until then the rate rows and
        // results cannot be checked.
        TestSupport.waitFor(() -> activity.businessRateInfo != null);
        return activity;
    }

    private static String text(LoanCalculatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the fields' text watchers, which decide whether the submit buttons are
     * clickable.
     */
    private static void type(LoanCalculatorActivity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Taps a row that opens a picker and picks the item at the position. */
    private static void pick(LoanCalculatorActivity a, int rowId, int position) {
        a.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        // The item view is built from the adapter and clicked directly, so the picker's handling
        // must sit on the item view. Picking an item also has to dismiss the dialog.
        list.getAdapter().getView(position, null, list).performClick();
        assertFalse(dialog.isShowing());
    }

    /** {total, months, interest, monthly or first-month payment} of amount 万元 at rate % over years. */
    private static double[] raw(double amount, double rate, int years, boolean equalPrincipal) {
        // The amount is in units of 10000 and the rate is a yearly percent, so r is the monthly
        // fraction. Equal principal example: 100 at 2.60% over 20 years gives p=1000000,
        // r≈0.0021667 and n=240. Interest is 0.0021667×241×1000000/2 ≈ 261083.33, and the first
        // month is 2166.67+4166.67 = 6833.33.
        double p = amount * 10000, r = rate / 1200, n = years * 12;
        if (equalPrincipal) {
            double interest = r * (n + 1) * p / 2;
            return new double[]{p + interest, n, interest, p * r + p / n};
        }
        // Level payment per month from the annuity formula. The total interest is all payments
        // minus the principal.
        double pay = p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        return new double[]{pay * n, n, pay * n - p, pay};
    }

    private static String[] format(double[] v) {
        // Months are shown without decimals, while money has two decimal places.
        return new String[]{String.format("%.2f", v[0]), String.format("%.0f", v[1]), String.format("%.2f", v[2]),
                String.format("%.2f", v[3])};
    }

    private static void assertResult(LoanCalculatorActivity a, String prefix, String[] expected) {
        // Each tab's result ids must follow the pattern prefix + suffix, for example
        // gjj_replayment_amount. Otherwise getIdentifier returns 0 and the lookup fails.
        String[] names = {"_replayment_amount", "_replayment_month", "_replayment_interest", "_replayment_first"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], text(a, a.getResources().getIdentifier(prefix + names[i], "id", a.getPackageName())));
        }
    }

    @Test
    public void ratesLoadAndTheFirstBusinessRateIsChosen() {
        LoanCalculatorActivity a = open();
        String first = a.rateInfo.getBusinessLoan().get(0).getDate();
        assertEquals(first, text(a, R.id.business_rate));
        assertEquals(first, text(a, R.id.mix_rate));
        assertEquals(FIRST_BUSINESS, Double.parseDouble(a.businessRateInfo.getRate()), 0);
        a.findViewById(R.id.business_rate_layout).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(a.rateInfo.getBusinessLoan().size(), list.getAdapter().getCount());
        assertEquals(first, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void fundLoanInBothRepaymentModes() {
        LoanCalculatorActivity a = open();
        // The submit button stays unclickable until both amount and years hold text.
        assertFalse(a.findViewById(R.id.loan_gjj_resubmit).isClickable());
        type(a, R.id.gjj_amount_edit, "100");
        type(a, R.id.gjj_years_edit, "20");
        assertTrue(a.findViewById(R.id.loan_gjj_resubmit).isClickable());
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        assertResult(a, "gjj", format(raw(100, MORE_FIVE, 20, false)));
        assertEquals("月均还款:", text(a, R.id.gjj_replayment_first_tip));

        // Position 1 in the repayment picker is equal principal. Choosing it also changes the tip
        // to the first-month wording.
        pick(a, R.id.gjj_replayment_layout, 1);
        assertEquals("等额本金", text(a, R.id.gjj_replayment));
        assertEquals("首月还款:", text(a, R.id.gjj_replayment_first_tip));
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        assertResult(a, "gjj", format(raw(100, MORE_FIVE, 20, true)));
    }

    @Test
    public void fundRateTierChangesAfterFiveYears() {
        LoanCalculatorActivity a = open();
        type(a, R.id.gjj_amount_edit, "30");
        type(a, R.id.gjj_years_edit, "5");
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        // Five years still uses the lower fund rate and six years uses the higher one, so the tier
        // boundary includes five.
        assertResult(a, "gjj", format(raw(30, LESS_FIVE, 5, false)));
        type(a, R.id.gjj_years_edit, "6");
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        assertResult(a, "gjj", format(raw(30, MORE_FIVE, 6, false)));
    }

    @Test
    public void businessLoanWithThePickedRate() {
        LoanCalculatorActivity a = open();
        ((ViewGroup) a.findViewById(R.id.loan_page_tab_button)).getChildAt(1).performClick();
        assertEquals(View.GONE, a.contentFrameLayout.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, a.contentFrameLayout.getChildAt(1).getVisibility());

        type(a, R.id.business_amount_edit, "100");
        type(a, R.id.business_years_edit, "30");
        a.findViewById(R.id.loan_business_resubmit).performClick();
        assertResult(a, "business", format(raw(100, FIRST_BUSINESS, 30, false)));

        pick(a, R.id.business_rate_layout, 1);
        assertEquals(a.rateInfo.getBusinessLoan().get(1).getDate(), text(a, R.id.business_rate));
        a.findViewById(R.id.loan_business_resubmit).performClick();
        assertResult(a, "business", format(raw(100, SECOND_BUSINESS, 30, false)));
    }

    @Test
    public void mixedLoanSumsBothParts() {
        LoanCalculatorActivity a = open();
        ((ViewGroup) a.findViewById(R.id.loan_page_tab_button)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, a.contentFrameLayout.getChildAt(2).getVisibility());
        type(a, R.id.mix_gjj_amount_edit, "60");
        type(a, R.id.mix_gjj_years_edit, "20");
        type(a, R.id.mix_business_amount_edit, "40");
        // The mixed submit needs all four fields, so three filled fields are not enough.
        assertFalse(a.findViewById(R.id.loan_mix_resubmit).isClickable());
        type(a, R.id.mix_business_years_edit, "30");
        pick(a, R.id.mix_replayment_layout, 1);
        assertEquals("首月还款:", text(a, R.id.mix_replayment_first_tip));
        a.findViewById(R.id.loan_mix_resubmit).performClick();

        double[] fund = raw(60, MORE_FIVE, 20, true), business = raw(40, FIRST_BUSINESS, 30, true);
        // The month count is 360, the longer of the two terms (20 and 30 years). Totals, interest
        // and first-month payments add up across the two parts.
        assertResult(a, "mix", format(new double[]{fund[0] + business[0], 360, fund[2] + business[2], fund[3] + business[3]}));
    }

    @Test
    public void wrongInputShowsTheMessageAndNoResult() {
        LoanCalculatorActivity a = open();
        type(a, R.id.gjj_amount_edit, "1.5");
        type(a, R.id.gjj_years_edit, "20");
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        // A fractional amount is refused with an error on the field, and no result is written.
        assertEquals("格式错误！", String.valueOf(((EditText) a.findViewById(R.id.gjj_amount_edit)).getError()));
        assertEquals("", text(a, R.id.gjj_replayment_amount));

        type(a, R.id.gjj_amount_edit, "100");
        type(a, R.id.gjj_years_edit, "31");
        a.findViewById(R.id.loan_gjj_resubmit).performClick();
        // Thirty years is the upper limit, so 31 is refused in the same way.
        assertEquals("贷款年限不能大于30年！", String.valueOf(((EditText) a.findViewById(R.id.gjj_years_edit)).getError()));
        assertEquals("", text(a, R.id.gjj_replayment_amount));
    }
}
