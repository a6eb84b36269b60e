/*
 * Drives FundMainActivity under Robolectric against the shared local test server and checks the
 * home screen's balance, news, city switch, version prompt, broadcasts, app-bar colouring and
 * navigation. Each test first sets the login state, either through TestSupport.login or with saved
 * preferences, and only then builds the activity with open(), so the state is in place for the
 * activity's first loads. Loading finishes off the test thread, so assertions wait on dataLoaded
 * or on view state through TestSupport.waitFor instead of checking at once. Expected balances are
 * read back from the server's own HOME_DATA answer rather than written into the tests.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class FundMainActivityTest {
    // The server's seeded user, with two bound accounts.
    private static final String PHONE = "13800138000";

    /**
     * Runs once per class; the returned server is dropped here, because the call is made only so
     * the server is up before any test posts to it.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Writes to the same preference store that Utility.getStringPref reads; tests use it to set
     * the city code or the appId/accessToken pair before building the activity.
     */
    private static void save(String key, String value) {
        Utility.saveString(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist and its first loads have begun when this returns.
     */
    private static FundMainActivity open() {
        return Robolectric.buildActivity(FundMainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities, so two calls in
     * a row read two different starts; it throws if nothing was started.
     */
    private static String nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsBalanceAndUpdateTimeOfDefaultAccount() throws Exception {
        TestSupport.login(PHONE);
        // Posts the same appId and accessToken that the activity sends, so the server's cbalance
        // is the exact text the screen must show.
        FormEncodingBuilder token = new FormEncodingBuilder().add("appId", Utility.getStringPref(RuntimeEnvironment.getApplication(), "appId"))
                .add("accessToken", Utility.getStringPref(RuntimeEnvironment.getApplication(), "accessToken"));
        String balance = TestSupport.post(ApiPaths.HOME_DATA, token).getJSONObject("results").getString("cbalance");

        FundMainActivity a = open();
        TestSupport.waitFor(() -> a.dataLoaded);
        assertEquals(balance, text(a, R.id.main_balance));
        // The update time must be 更新于 followed by a four-digit year and two-digit month and day,
        // each followed by 年, 月 or 日.
        assertTrue(text(a, R.id.main_update_time).matches("更新于\\d{4}年\\d{2}月\\d{2}日"));
        assertEquals(View.VISIBLE, a.contentView.getVisibility());

        // 提取评估 opens the withdrawal estimate form, which starts from the shown balance.
        a.findViewById(R.id.main_extract_calc).performClick();
        Intent estimate = shadowOf(a).getNextStartedActivity();
        assertEquals(LoanCalcActivity.CalcType.ExtractCalc, estimate.getSerializableExtra("CALC_TYPE"));
        // The BALANCE extra is the balance with everything from its first dot removed, e.g.
        // "12345.67" becomes "12345"; a balance with no dot is passed unchanged.
        assertEquals(balance.replaceAll("\\..*", ""), estimate.getStringExtra("BALANCE"));
    }

    @Test
    public void chosenCityShowsItsNews() {
        save("PARAMS_USER_CITYCODE", "021");
        FundMainActivity a = open();
        LinearLayout news = (LinearLayout) a.findViewById(R.id.main_news_list);
        // Waiting for the first news rows keeps the later wait from being satisfied by the first
        // load instead of the reload after the city change.
        TestSupport.waitFor(() -> news.getChildCount() > 0);
        a.findViewById(R.id.main_city).performClick();
        // The intent is passed back unchanged in receiveResult below, so the shadow can match the
        // result to this request.
        Intent choice = shadowOf(a).getNextStartedActivityForResult().intent;
        CityChooseActivity choose = Robolectric.buildActivity(CityChooseActivity.class, choice).setup().get();
        TestSupport.waitFor(() -> choose.cityData != null);
        // get() throws if 杭州 is missing from the hot-city list, which fails the test early.
        choose.onCitySelected(choose.cityData.getHotCity().stream().filter(c -> "杭州".equals(c.getCityName())).findFirst().get());
        shadowOf(a).receiveResult(choice, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Only the first row is checked; the wait passes once the list has been rebuilt with the
        // chosen city's headline.
        TestSupport.waitFor(() -> "杭州公积金贷款最高额度调整".equals(((TextView) news.getChildAt(0).findViewById(R.id.news_title)).getText().toString()));
    }

    @Test
    public void failedHomeLoadShowsServerDesc() {
        // Tokens the server doesn't know make the home load fail; the content view must still
        // become visible, with "--" in place of a balance.
        save("appId", "unknown");
        save("accessToken", "unknown");
        FundMainActivity a = open();
        TestSupport.waitFor(() -> a.contentView.getVisibility() == View.VISIBLE);
        assertEquals("token失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("--", text(a, R.id.main_balance));
    }

    @Test
    public void newsTapOpensArticleAndMoreOpensNewsList() throws Exception {
        FundMainActivity a = open();
        LinearLayout news = (LinearLayout) a.findViewById(R.id.main_news_list);
        TestSupport.waitFor(() -> news.getChildCount() > 0);
        // The loading view has to be hidden by the time the news rows are shown.
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertTrue(((TextView) news.getChildAt(0).findViewById(R.id.news_title)).length() > 0);

        news.getChildAt(0).performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // Article links are built on ApiPaths.HOST, followed by the /web/news/ path.
        assertTrue(article.getStringExtra("WEBPAGE_URL").startsWith(ApiPaths.HOST + "/web/news/"));

        a.findViewById(R.id.main_news_more).performClick();
        assertEquals(PolicyNewsActivity.class.getName(), nextScreen(a));

        // An answer with paging info but no data array shows no news.
        new FundListLoadCallback(a).onResult(new JsonResponse(new JSONObject("{\"code\": 1, \"results\": {\"page\": {\"pn\": \"1\"}}}")));
        // No children also shows that the rows from the earlier load were cleared rather than
        // kept.
        assertEquals(0, news.getChildCount());
    }

    @Test
    public void newerServerVersionOffersDownload() {
        // Part by part 1.1.0 is newer than 1.0.10; what follows a part's digits is left out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.10-beta";
        // The version name is set on the shadow's package info before open(), so the activity's
        // version check sees "1.0.10-beta".
        FundMainActivity a = open();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("新增贷款额度测算"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built on the test server's base URL, and it is opened with
        // ACTION_VIEW rather than inside the app.
        assertEquals(TestSupport.server().baseUrl() + "/web/app/upgrade.html", download.getDataString());
    }

    @Test
    public void logoutClearsBalanceAndRefreshReloadsIt() throws Exception {
        TestSupport.login(PHONE);
        FundMainActivity a = open();
        TestSupport.waitFor(() -> a.dataLoaded);
        String balance = text(a, R.id.main_balance);

        // The logout broadcast leaves the saved token alone, so the refresh broadcast below can
        // load the same balance again.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("MSG_LOGOUT_SUCCESS"));
        TestSupport.waitFor(() -> "--".equals(text(a, R.id.main_balance)));
        // Besides the shown text, the cached balanceInfo must also be cleared.
        assertNull(a.balanceInfo);

        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("HOME_REFRESH_BCAST"));
        TestSupport.waitFor(() -> balance.equals(text(a, R.id.main_balance)));
    }

    @Test
    public void collapsingAppBarColoursStatusBar() {
        FundMainActivity a = open();
        AppBarLayout bar = (AppBarLayout) a.findViewById(R.id.app_bar);
        int collapsed = ContextCompat.getColor(a, R.color.gjj_text_blue);
        int expanded = ContextCompat.getColor(a, R.color.colorPrimaryDark);
        // Passing false skips the animation, so the bar is fully collapsed at once; collapsed maps
        // to gjj_text_blue and expanded back to colorPrimaryDark.
        bar.setExpanded(false, false);
        TestSupport.waitFor(() -> a.getWindow().getStatusBarColor() == collapsed);
        bar.setExpanded(true, false);
        TestSupport.waitFor(() -> a.getWindow().getStatusBarColor() == expanded);
    }

    @Test
    public void hubOpensEveryScreenAndAvatarOpensLoginOrUserCentre() {
        // Empty appId and accessToken count as logged out, so the avatar opens LoginActivity in
        // the loop below.
        save("appId", "");
        save("accessToken", "");
        FundMainActivity a = open();
        // entries and screens are parallel arrays of equal length: clicking entries[i] must start
        // screens[i], and both calculator entries start LoanCalcActivity.
        int[] entries = {R.id.main_details, R.id.main_accounts, R.id.main_city, R.id.main_branch, R.id.main_loan_calculator,
                R.id.main_loan_calc, R.id.main_extract_calc, R.id.main_loan_guide, R.id.main_extract_guide, R.id.main_avatar};
        Class<?>[] screens = {GjjQueryActivity.class, AccountListActivity.class, CityChooseActivity.class,
                GjjCityBranchActivity.class, LoanCalculatorActivity.class, LoanCalcActivity.class, LoanCalcActivity.class,
                LoanGuideActivity.class, ExtractGuideActivity.class, LoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(a));
        }
        // The activity is not rebuilt, so the avatar must check the saved preferences at click
        // time to open UserInfoActivity now.
        save("appId", "id");
        save("accessToken", "token");
        a.findViewById(R.id.main_avatar).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextScreen(a));
    }
}
