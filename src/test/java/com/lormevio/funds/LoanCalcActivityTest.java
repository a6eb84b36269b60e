/*
 * Walks the housing-fund estimate screens the way a user would: from a guide screen into
 * LoanCalcActivity, page by page, and back to the guide with the stored result. Views are located
 * by their visible label text, not by id, through a depth-first search. A field is the EditText or
 * switch that sits under the same parent as its label. Each flow waits on the activity finishing,
 * because the estimate comes back asynchronously from the server started once for the class.
 * Results are checked both in the per-city preference keys and in the guide's text.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.CityUrls;
import com.lormevio.ui.SlideSwitch;
import com.lormevio.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanCalcActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Every test starts as a Shanghai user (city code 021) with both cached estimates blank. The
     * guide screens therefore begin with no result, and a result seen afterwards must come from
     * the current test.
     */
    @Before
    public void shanghaiWithoutEstimates() {
        Application app = RuntimeEnvironment.getApplication();
        Utility.saveString(app, "PARAMS_USER_CITYCODE", "021");
        Utility.saveString(app, "LOCAL_LOAN_CALC_RESULT_KEY_021", "");
        Utility.saveString(app, "LOCAL_EXTRACT_CALC_RESULT_KEY_021", "");
    }

    /**
     * Takes the latest intent started through the application, checks its target class and builds
     * that activity from the intent. Each hop in a flow is followed as Android would launch it.
     * The intent is consumed, so every call needs a new start before it.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view (depth first) that passes the test. */
    private static View find(View root, Predicate<View> test) {
        // Pre-order search: the root is tested before its children, and the first child subtree
        // with a match wins. A non-ViewGroup simply skips the loop.
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The plain TextView, or else the radio button, with the text. */
    private static View label(View root, String text) {
        // The exact-class check leaves out EditText, Button and RadioButton, all TextView
        // subclasses. A plain label therefore wins over a control showing the same text. Radio
        // buttons are only searched when no plain label matches.
        View v = find(root, x -> x.getClass() == TextView.class && ((TextView) x).getText().toString().equals(text));
        return v != null ? v : find(root, x -> x instanceof RadioButton && ((TextView) x).getText().toString().equals(text));
    }

    /** The EditText or switch in the row labelled so. */
    private static <T extends View> T field(View page, String label, Class<T> cls) {
        // Only the label's parent is searched, so the field must share the label's row. When no
        // field is found, cls.cast(null) yields null rather than throwing.
        return cls.cast(find((View) label(page, label).getParent(), cls::isInstance));
    }

    private static EditText edit(View page, String label) {
        return field(page, label, EditText.class);
    }

    private static boolean shown(View page, String text) {
        // Walks up from the label to the page, stopping before the page. Any ancestor that is not
        // VISIBLE counts as hidden, but the page's own visibility is never checked.
        for (View v = label(page, text); v != page; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static List<String> texts(View group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            // Assumes every child of the group is a TextView.
            texts.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void tap(View page, String text) {
        // The click goes to the label view itself, so the matching handler must sit on that label
        // or radio button.
        label(page, text).performClick();
    }

    @Test
    public void shanghaiLoanEstimatePageByPageWithSpouse() {
        // The balance passed to the guide is carried into the first page's balance field.
        LoanGuideActivity.start(RuntimeEnvironment.getApplication(), "20000");
        LoanGuideActivity guide = next(LoanGuideActivity.class);
        assertEquals("尚未测算", text(guide, R.id.guide_result));
        guide.findViewById(R.id.guide_calc_button).performClick();
        LoanCalcActivity a = next(LoanCalcActivity.class);

        View first = a.tabLayout.getChildAt(0);
        assertEquals("20000", edit(first, "您的公积金余额").getText().toString());
        edit(first, "您的月缴存金额").setText("2000");
        edit(first, "缴存比例").setText("5");
        tap(first, "下一步");
        // The rate's own rule (min 7) stops the page.
        assertEquals("缴存比例不能小于7.0%", String.valueOf(edit(first, "缴存比例").getError()));
        // A failed check on the first page leaves the spouse page hidden.
        assertEquals(View.GONE, a.tabLayout.getChildAt(1).getVisibility());

        edit(first, "缴存比例").setText("7");
        assertFalse(shown(first, "补充公积金余额"));
        // Toggling the supplementary-fund switch shows and then hides its balance row. The switch
        // is left off before moving on.
        field(first, "是否有补充公积金", SlideSwitch.class).performClick();
        assertTrue(shown(first, "补充公积金余额"));
        field(first, "是否有补充公积金", SlideSwitch.class).performClick();
        // Turning on the married switch is what makes the next step open the spouse page instead
        // of skipping it.
        field(first, "是否已婚", SlideSwitch.class).performClick();
        tap(first, "下一步");
        View second = a.tabLayout.getChildAt(1);
        assertEquals(View.VISIBLE, second.getVisibility());
        edit(second, "配偶的公积金余额").setText("10000");
        edit(second, "配偶的月缴存金额").setText("1500");
        tap(second, "下一步");
        View third = a.tabLayout.getChildAt(2);
        assertEquals(View.VISIBLE, third.getVisibility());
        edit(third, "实际购房款").setText("300");
        tap(third, "开始测算");
        // The estimate request is asynchronous. The activity finishes only once the result has
        // come back.
        TestSupport.waitFor(a::isFinishing);

        // The server's rule takes the least of its limits; here 20 × the couple's balances (20000 + 10000), which
        // needs the spouse page's values (alone it would be 400000).
        assertEquals("600000", Utility.getStringPref(guide, "LOCAL_LOAN_CALC_RESULT_KEY_021"));
        // The guide refreshes its text from the stored result after the calculator closes.
        TestSupport.waitFor(() -> text(guide, R.id.guide_result).equals("预计可贷额度：600000元"));
    }

    @Test
    public void singleApplicantSkipsTheSpousePageBothWays() {
        LoanCalcActivity.start(RuntimeEnvironment.getApplication(), LoanCalcActivity.CalcType.LoanCalc, "20000");
        LoanCalcActivity a = next(LoanCalcActivity.class);
        edit(a.tabLayout.getChildAt(0), "您的月缴存金额").setText("2000");
        tap(a.tabLayout.getChildAt(0), "下一步");
        // With no spouse, the next step goes straight from the first page to the third.
        assertEquals(View.VISIBLE, a.tabLayout.getChildAt(2).getVisibility());
        // The page slid out is hidden when its animation ends.
        TestSupport.waitFor(() -> a.tabLayout.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.tabLayout.getChildAt(1).getVisibility());
        // Going back from the third page also skips the spouse page and returns to the first.
        tap(a.tabLayout.getChildAt(2), "上一步");
        assertEquals(View.VISIBLE, a.tabLayout.getChildAt(0).getVisibility());
        TestSupport.waitFor(() -> a.tabLayout.getChildAt(2).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.tabLayout.getChildAt(1).getVisibility());
    }

    @Test
    public void shanghaiWithdrawalEstimate() {
        ExtractGuideActivity.start(RuntimeEnvironment.getApplication(), "18500");
        ExtractGuideActivity guide = next(ExtractGuideActivity.class);
        guide.findViewById(R.id.guide_calc_button).performClick();
        LoanCalcActivity a = next(LoanCalcActivity.class);
        // The withdrawal estimate is a single page whose rows depend on the chosen purpose.
        assertEquals(1, a.tabLayout.getChildCount());
        View page = a.tabLayout.getChildAt(0);
        assertTrue(shown(page, "实际买房款"));

        // Choosing this purpose hides the purchase-price row and shows the work-status row.
        tap(page, "离职/退休");
        assertFalse(shown(page, "实际买房款"));
        assertTrue(shown(page, "您的工作状况"));
        // isRetired also needs workType 已退休 (its parallel key).
        assertFalse(shown(page, "是否已达到法定退休年龄"));
        tap(page, "已退休");
        assertTrue(shown(page, "是否已达到法定退休年龄"));

        // Changing the purpose hides the retirement question again, even though the retired radio
        // button is still checked.
        tap(page, "还贷款");
        assertFalse(shown(page, "是否已达到法定退休年龄"));
        // The page description sits just above the page's buttons.
        ViewGroup content = (ViewGroup) ((ViewGroup) page).getChildAt(0);
        TextView desc = (TextView) content.getChildAt(content.getChildCount() - 2);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertTrue(desc.getText().toString().contains("逐月还款法"));

        // The renting purpose has no description, so the text view is hidden rather than emptied.
        tap(page, "租房");
        assertEquals(View.GONE, desc.getVisibility());
        edit(page, "每月房租").setText("1000");
        tap(page, "开始测算");
        TestSupport.waitFor(a::isFinishing);
        // Server rule for renting: 12 × the rent, under the balance and the city's yearly cap.
        TestSupport.waitFor(() -> text(guide, R.id.guide_result).equals("预计可提取金额：12000元"));
    }

    @Test
    public void hangzhouEstimatesReadTheFieldsAsTheFormsAskThem() {
        // Overrides the @Before city with Hangzhou (0571). A null balance leaves the first page's
        // field for the test to fill.
        Utility.saveString(RuntimeEnvironment.getApplication(), "PARAMS_USER_CITYCODE", "0571");
        LoanCalcActivity.start(RuntimeEnvironment.getApplication(), LoanCalcActivity.CalcType.LoanCalc, null);
        LoanCalcActivity loan = next(LoanCalcActivity.class);
        edit(loan.tabLayout.getChildAt(0), "您的公积金近12个月平均余额").setText("15000");
        tap(loan.tabLayout.getChildAt(0), "下一步");
        edit(loan.tabLayout.getChildAt(2), "实际购房款").setText("300");
        tap(loan.tabLayout.getChildAt(2), "开始测算");
        TestSupport.waitFor(loan::isFinishing);
        // 20 × the 12-month average balance, not a repayment ability from it as a monthly deposit.
        assertEquals("300000", Utility.getStringPref(loan, "LOCAL_LOAN_CALC_RESULT_KEY_0571"));

        LoanCalcActivity.start(RuntimeEnvironment.getApplication(), LoanCalcActivity.CalcType.ExtractCalc, "30000");
        LoanCalcActivity extract = next(LoanCalcActivity.class);
        View page = extract.tabLayout.getChildAt(0);
        tap(page, "离职");
        // The value is entered as years, the unit the form asks for.
        edit(page, "离职待业时间").setText("2");
        tap(page, "开始测算");
        TestSupport.waitFor(extract::isFinishing);
        // Two years (as the form asks) out of work: the whole balance.
        assertEquals("30000", Utility.getStringPref(extract, "LOCAL_EXTRACT_CALC_RESULT_KEY_0571"));
    }

    @Test
    public void loanGuideRowOpensWebPage() {
        LoanGuideActivity.start(RuntimeEnvironment.getApplication(), null);
        LoanGuideActivity guide = next(LoanGuideActivity.class);
        ViewGroup list = (ViewGroup) guide.findViewById(R.id.guide_list);
        // The guide list is filled from an asynchronous answer, so the test waits for its first
        // row.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        // Each topic once: the city's pages, then the server's other topics.
        assertEquals(Arrays.asList("贷款条件", "贷款流程", "贷款材料"), texts(guide.findViewById(R.id.guide_city_list)));
        assertEquals(Arrays.asList("还款方式", "提前还款"), texts(list));
        list.getChildAt(1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("提前还款", web.getStringExtra("WEBPAGE_TITLE"));
        // The web page URL carries the city code, here 021 from @Before.
        assertTrue(web.getStringExtra("WEBPAGE_URL").endsWith("/web/guide/021/loan/4.html"));
    }

    @Test
    public void extractGuideOpensCityPageAndPurposes() {
        ExtractGuideActivity.start(RuntimeEnvironment.getApplication(), null);
        ExtractGuideActivity guide = next(ExtractGuideActivity.class);
        ViewGroup cityList = (ViewGroup) guide.findViewById(R.id.guide_city_list);
        ViewGroup list = (ViewGroup) guide.findViewById(R.id.guide_list);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("提取条件", "到账时间"), texts(list));
        // The second city row opens the extract-process page for the current city.
        cityList.getChildAt(1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CityUrls.getExtractProcessUrl("021"), web.getStringExtra("WEBPAGE_URL"));

        cityList.getChildAt(0).performClick();
        // The first city row opens the purpose screen. It has four layouts, and the first purpose
        // is shown at start.
        ExtractCalcActivity purposes = next(ExtractCalcActivity.class);
        assertEquals(4, purposes.layouts.size());
        assertEquals(View.VISIBLE, purposes.layouts.get(0).getVisibility());
        // The decor view is searched because the radio button may sit outside the layouts list.
        tap(purposes.getWindow().getDecorView(), "租房");
        assertEquals(View.GONE, purposes.layouts.get(0).getVisibility());
        assertEquals(View.VISIBLE, purposes.layouts.get(1).getVisibility());
        assertNotNull(label(purposes.layouts.get(1), "每月房租（元）"));
    }

    @Test
    public void unknownCitySaysSoAndCloses() {
        Utility.saveString(RuntimeEnvironment.getApplication(), "PARAMS_USER_CITYCODE", "0592");
        LoanCalcActivity.start(RuntimeEnvironment.getApplication(), LoanCalcActivity.CalcType.LoanCalc, null);
        LoanCalcActivity a = next(LoanCalcActivity.class);
        // Code 0592 is not supported. The activity shows a toast and finishes during setup, before
        // any page is used.
        assertTrue(a.isFinishing());
        assertEquals("当前城市暂不支持贷款测算", ShadowToast.getTextOfLatestToast());
    }
}
