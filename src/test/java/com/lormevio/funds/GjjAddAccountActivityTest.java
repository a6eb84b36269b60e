/*
 * Tests GjjAddAccountActivity, which binds an account for a chosen city, together with the home
 * screen's re-login path, under Robolectric against the shared test server. The site's part runs
 * in a WebView page, and the tests play that page. They fake the end of its load with
 * onPageFinished, with PageShadow supplying the title. They read the javascript: URLs the activity
 * loads into the view, and they answer through the page's jsobj bridge with pageSends. Captcha
 * codes are read from the server's log, which records each code it draws for a cid. Every
 * logged-in test uses a fresh phone number from the phones counter, so accounts bound in one test
 * never show in another's account list.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormevio.TestSupport;
import com.lormevio.event.AccountChangedEvent;
import com.lormevio.fundgjj.R;
import com.lormevio.model.GjjCityData;
import com.lormevio.server.FundServer;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers PageShadow, so every WebView built in these tests reports PageShadow.title as its
 * title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GjjAddAccountActivityTest.PageShadow.class)
public class GjjAddAccountActivityTest {
    /**
     * Static because JUnit makes a new instance for each test; each login uses "1391234" followed
     * by 1000 plus the count, e.g. 13912341000 and then 13912341001, so the numbers stay distinct
     * within a run.
     */
    private static int phones;

    /** Robolectric's WebView title is the last URL; here it is the title of the page the test plays. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Shared by every WebView in the process; reset() clears it before each test, and the
         * tests set it just before they fake a finished load.
         */
        static String title;

        @Override
        @Implementation
        protected String getTitle() {
            return title;
        }
    }

    /**
     * An Otto subscriber that counts AccountChangedEvent posts while it is registered.
     */
    public static class Events {
        int accountChanged;

        @Subscribe
        public void onAccountChanged(AccountChangedEvent event) {
            accountChanged++;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        // Clears the title so one that was set in an earlier test can't make a page look loaded.
        PageShadow.title = null;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a new form on each call, because callers append their own fields to it; it reads the
     * current preferences, so it carries the token of the latest login.
     */
    private static FormEncodingBuilder token() {
        return new FormEncodingBuilder().add("appId", Utility.getStringPref(app(), "appId"))
                .add("accessToken", Utility.getStringPref(app(), "accessToken"));
    }

    /**
     * Every captcha the server draws for cid adds one log line, so a rise in this count shows that
     * a new captcha was fetched.
     */
    private static long captchas(String cid) {
        return TestSupport.server().log().stream().filter(line -> line.startsWith("Captcha " + cid + ": ")).count();
    }

    /** Binds an account to the logged-in user through the server's API (its captcha read from the log). */
    private static void bindOnServer(String account, String password) throws Exception {
        // The image is fetched and thrown away only so that the server draws and logs a code for
        // cid t-api, which lastLogged then reads for the binding post.
        new OkHttpClient().newCall(new Request.Builder().url(ApiPaths.WEB_BASE + "captcha?cid=t-api").build()).execute().body().bytes();
        TestSupport.post(ApiPaths.GJJ_LOGIN, token().add("lparam", "1").add("caccount", account).add("cpassword", password)
                .add("cyzm", TestSupport.lastLogged("Captcha t-api: (\\d+)")).add("cid", "t-api"));
    }

    /** What the page sends through the web view's window.jsobj. */
    private static void pageSends(WebView webView, String name, String json) throws Exception {
        // The bridge object's class isn't visible here, so notify is found by reflection and made
        // accessible; idling the main looper afterwards runs any work the callback posted before
        // the test goes on.
        Object jsobj = shadowOf(webView).getJavascriptInterface("jsobj");
        Method notify = jsobj.getClass().getMethod("notify", String.class, String.class);
        notify.setAccessible(true);
        notify.invoke(jsobj, name, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GjjAddAccountActivity open(Intent intent) {
        GjjAddAccountActivity a = Robolectric.buildActivity(GjjAddAccountActivity.class, intent).setup().get();
        // The tests treat a set selectedField as the form for the city being ready to use.
        TestSupport.waitFor(() -> a.selectedField != null);
        return a;
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // With id 0 each child is itself the TextView, as with the tabs; otherwise the
            // TextView with that id is looked up inside each row. A view that is not a TextView
            // throws ClassCastException.
            View v = id == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(id);
            list.add(((TextView) v).getText().toString());
        }
        return list;
    }

    /** The page the test plays finished loading. */
    private static void pageLoaded(GjjAddAccountActivity a) {
        // The title is set before onPageFinished is called, so getTitle() returns it while the
        // client handles the finished load.
        PageShadow.title = "account.example";
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, a.webView.getUrl());
    }

    /** What the page sends through window.jsobj. */
    private static void pageSends(GjjAddAccountActivity a, String name, String json) throws Exception {
        pageSends(a.webView, name, json);
    }

    /** The portal page's check of a typed captcha with the site: the answer's code. */
    private static int pageChecks(String cid, String code) throws Exception {
        // cid and code go into the URL unencoded; the tests expect the answer's code to be 1 for a
        // right code and 0 for a wrong one.
        String url = ApiPaths.WEB_BASE + "check?cid=" + cid + "&code=" + code;
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string()).getInt("code");
    }

    private static String script(GjjAddAccountActivity a) {
        // javascript: calls are loaded as URLs, so the last loaded URL is also the last script the
        // activity ran in the page.
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    /**
     * row counts children of add_account_inputs; for 021's first login method row 0 is the account
     * and row 1 is the password.
     */
    private static void type(Activity a, int row, String text) {
        ViewGroup inputs = (ViewGroup) a.findViewById(R.id.add_account_inputs);
        ((EditText) inputs.getChildAt(row).findViewById(R.id.add_account_input_edit)).setText(text);
    }

    /** Gets a captcha from the page (id cid) and returns the code the server drew on it. */
    private static String captcha(GjjAddAccountActivity a, String cid) throws Exception {
        a.findViewById(R.id.add_account_captcha_get).performClick();
        // The page is already loaded here, so the tap runs getCode directly instead of reloading
        // the page.
        assertEquals("javascript:getCode(true);", script(a));
        pageSends(a, "captcha", "{\"url\": \"" + ApiPaths.WEB_BASE + "captcha?cid=" + cid + "\"}");
        ImageView image = (ImageView) a.findViewById(R.id.add_account_captcha_image);
        // The activity fetches the image from the URL the page sent, and that fetch is what makes
        // the server draw and log the code returned below.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        return TestSupport.lastLogged("Captcha " + cid + ": (\\d+)");
    }

    /** Fills the form of 021's first method, binds, and plays the page's part (its captcha cid) up to the binding request. */
    private static void submit(GjjAddAccountActivity a, String account, String password, String code, String cid) throws Exception {
        type(a, 0, account);
        type(a, 1, password);
        ((EditText) a.findViewById(R.id.add_account_captcha_input)).setText(code);
        a.findViewById(R.id.add_account_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form goes to the page as one JSON string, quoted by JSONObject.quote into a single
        // JS string argument; the field order and the absence of spaces have to match exactly.
        assertEquals("javascript:osCallbackJson('getGjjData', " + JSONObject.quote("{\"account\":\"" + account + "\",\"password\":\""
                + password + "\",\"yzm\":\"" + code + "\"}") + ");", script(a));
        // A progress dialog stays open while the binding is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pageSends(a, "getGjjData", "{\"code\": 1, \"cid\": \"" + cid + "\"}");
        // After the page reports code 1, the activity asks the page for details and passes a
        // start_date.
        assertTrue(script(a).startsWith("javascript:osCallbackJson('getGjjDetails', '{\"start_date\": \""));
        pageSends(a, "getGjjDetails", "{\"account\": \"" + account + "\"}");
    }

    @Test
    public void pickedCityShowsItsLoginMethodsInputsAndCaptchaRow() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        GjjAddAccountActivity a = Robolectric.buildActivity(GjjAddAccountActivity.class,
                GjjAddAccountActivity.createIntent(app())).setup().get();
        // An intent without a city starts the city picker for a result.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GjjCitiesActivity.class.getName(), picker.getComponent().getClassName());
        // The entity carries only ccitycode; the 上海 checked below therefore does not come from the
        // entity.
        GjjCityData.GjjCityEntity city = new Gson().fromJson("{\"ccitycode\": \"021\"}", GjjCityData.GjjCityEntity.class);
        // Result code 0 is passed, and the entity extra is still taken up by the activity.
        shadowOf(a).receiveResult(picker, 0, new Intent().putExtra("entity", city));
        TestSupport.waitFor(() -> a.selectedField != null);

        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.add_account_tabs);
        ViewGroup inputs = (ViewGroup) a.findViewById(R.id.add_account_inputs);
        assertEquals("上海", ((TextView) a.findViewById(R.id.add_account_city)).getText().toString());
        assertEquals(java.util.Arrays.asList("公积金账号", "身份证号"), texts(tabs, 0));
        assertEquals(java.util.Arrays.asList("公积金账号", "密码"), texts(inputs, R.id.add_account_input_label));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_account_captcha_row).getVisibility());
        // On choosing a city, the activity also loads that city's account page.
        assertEquals(ApiPaths.WEB_BASE + "account.html?city=021", script(a));

        // Tab selection is exclusive, and switching tabs replaces the input rows with that
        // method's labels.
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(java.util.Arrays.asList("身份证号", "密码"), texts(inputs, R.id.add_account_input_label));

        a.findViewById(R.id.add_account_question).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // startsWith leaves room for a query after the city's help page.
        assertTrue(web.getStringExtra("WEBPAGE_URL").startsWith(ApiPaths.WEB_BASE + "help/021.html"));
    }

    @Test
    public void cityWithoutCaptchaHasNoCaptchaRow() {
        // For 0571 there is a single login method and no captcha, so the captcha row is hidden.
        GjjAddAccountActivity a = open(GjjAddAccountActivity.createIntent(app(), "0571"));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.add_account_tabs)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.add_account_captcha_row).getVisibility());
    }

    @Test
    public void cityNotServedShowsServerDesc() {
        // open() isn't used because selectedField is never set for a city that the server doesn't
        // serve; the server's desc is shown as a toast.
        GjjAddAccountActivity a = Robolectric.buildActivity(GjjAddAccountActivity.class,
                GjjAddAccountActivity.createIntent(app(), "0999")).setup().get();
        TestSupport.waitFor(() -> "该城市暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.add_account_tabs)).getChildCount());
    }

    @Test
    public void getCodeLoadsPageRunsGetCodeAndShowsAndReloadsCaptcha() throws Exception {
        GjjAddAccountActivity a = open(GjjAddAccountActivity.createIntent(app(), "021"));
        TextView get = (TextView) a.findViewById(R.id.add_account_captcha_get);
        // The quiet preload has not finished: the tap loads the page, which then runs getCode.
        get.performClick();
        assertEquals(ApiPaths.WEB_BASE + "account.html?city=021", script(a));
        // The button shows a progress label until the captcha image arrives.
        assertEquals("获取中…", get.getText().toString());
        // An icon on the page fails to load; the page itself loaded.
        WebResourceRequest icon = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(a.webView).getWebViewClient().onReceivedError(a.webView, icon, null);
        // An alert on the page is answered, so its script goes on.
        boolean[] answered = {false};
        // The JsResult's listener records what the activity answered; onJsAlert must return true
        // and confirm the alert.
        assertTrue(shadowOf(a.webView).getWebChromeClient().onJsAlert(a.webView, null, "提示", new JsResult(r -> answered[0] = r.getResult())));
        assertTrue(answered[0]);
        pageLoaded(a);
        assertTrue(captcha(a, "t-get").matches("\\d{4}"));
        assertEquals("获取验证码", get.getText().toString());

        // Tapping the image fetches a new captcha for the same cid, which the rising log count
        // shows.
        long before = captchas("t-get");
        a.findViewById(R.id.add_account_captcha_image).performClick();
        TestSupport.waitFor(() -> captchas("t-get") > before);
    }

    @Test
    public void pageLoginPostsBindingAndAccountIsBound() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        List<Intent> broadcasts = new ArrayList<>();
        // Registered before the activity opens, so no success broadcast can be missed.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("ACTION_GJJ_LOGIN_SUCCESS"));
        GjjAddAccountActivity a = open(GjjAddAccountActivity.createIntent(app(), "021"));
        pageLoaded(a);
        String code = captcha(a, "t-bind");

        submit(a, "2100654321", "sh654321", code, "t-bind");
        TestSupport.waitFor(() -> a.loadState == GjjAddAccountActivity.LoadState.DONE);
        // The subscriber is registered after DONE, and idleFor moves the main looper clock ten
        // seconds ahead so delayed work runs; exactly one event and one broadcast must follow, and
        // the activity must finish.
        Events events = new Events();
        LormevioFund.getEventBus().register(events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        LormevioFund.getEventBus().unregister(events);
        assertTrue(a.isFinishing());
        assertEquals(1, broadcasts.size());
        assertEquals(1, events.accountChanged);
        // The bound account must show in the server's account list for this user.
        assertTrue(TestSupport.post(ApiPaths.ACCOUNT_LIST, token()).getJSONArray("list").toString().contains("\"caccount\":\"2100654321\""));
    }

    @Test
    public void wrongCaptchaOrPageErrorShowsErrorAndFormStaysUsable() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        GjjAddAccountActivity a = open(GjjAddAccountActivity.createIntent(app(), "021"));
        pageLoaded(a);
        captcha(a, "t-wrong");
        // The code of a captcha that another page showed is wrong here.
        new OkHttpClient().newCall(new Request.Builder().url(ApiPaths.WEB_BASE + "captcha?cid=t-other").build()).execute().body().bytes();

        submit(a, "2100123456", "sh123456", TestSupport.lastLogged("Captcha t-other: (\\d+)"), "t-wrong");
        TestSupport.waitFor(() -> a.loadState == GjjAddAccountActivity.LoadState.ERROR);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // On an error the dialog is closed, the activity stays open, the captcha field is cleared
        // and nothing is bound.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertEquals("", ((EditText) a.findViewById(R.id.add_account_captcha_input)).getText().toString());
        assertEquals(0, TestSupport.post(ApiPaths.ACCOUNT_LIST, token()).getJSONArray("list").length());

        // The form works again; this time the page itself reports an error.
        ((EditText) a.findViewById(R.id.add_account_captcha_input)).setText("1234");
        a.findViewById(R.id.add_account_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(script(a).startsWith("javascript:osCallbackJson('getGjjData', "));
        pageSends(a, "error", "{\"msg\": \"网站繁忙\"}");
        assertEquals("网站繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(GjjAddAccountActivity.LoadState.ERROR, a.loadState);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedPasswordOnHomeOpensBindingForTheCity() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        FundMainActivity main = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        // Other screens may be started first, so each poll moves every started intent into started
        // and then looks for the binding screen.
        TestSupport.waitFor(() -> {
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> GjjAddAccountActivity.class.getName().equals(i.getComponent().getClassName()));
        });
        Intent bind = started.stream().filter(i -> GjjAddAccountActivity.class.getName().equals(i.getComponent().getClassName()))
                .findFirst().get();
        // The binding screen gets the city through PARAM_CITY_CODE, and it shows that city's name
        // once opened.
        assertEquals("021", bind.getStringExtra("PARAM_CITY_CODE"));
        GjjAddAccountActivity a = open(bind);
        assertEquals("上海", ((TextView) a.findViewById(R.id.add_account_city)).getText().toString());
    }

    @Test
    public void expiredFundSiteSessionReLogsInOnHomeWithCaptcha() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        // Binds a 021 account and then expires the server's sessions, so the home load that
        // follows has to log in again.
        bindOnServer("2100123456", "sh123456");
        TestSupport.server().expireSessions();
        FundMainActivity main = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        // Home answers -2223 with the portal's login config: the captcha dialog, and the portal page loads.
        TestSupport.waitFor(() -> main.dialog != null && main.dialog.isShowing());
        assertEquals(ApiPaths.WEB_BASE + "portal.html?city=021", shadowOf(main.webView).getLastLoadedUrl());
        PageShadow.title = "portal.fund.example";
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, main.webView.getUrl());
        // Once the portal page has loaded, the activity runs getCode in it.
        assertEquals("javascript:getCode(true);", shadowOf(main.webView).getLastLoadedUrl());
        pageSends(main.webView, "captcha", "{\"url\": \"" + ApiPaths.WEB_BASE + "captcha?cid=t-main\"}");
        TestSupport.waitFor(() -> main.captchaImage.getDrawable() != null);

        String code = TestSupport.lastLogged("Captcha t-main: (\\d+)");

        // A wrong code: the page's check fails and it reports the error; details it did not check renew nothing.
        String wrong = "0000".equals(code) ? "1111" : "0000";
        main.captchaInput.setText(wrong);
        main.dialog.findViewById(R.id.captcha_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("javascript:osCallbackJson('getGjjData', "));
        assertEquals(0, pageChecks("t-main", wrong));
        pageSends(main.webView, "error", "{\"msg\": \"验证码错误\"}");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(FundMainActivity.LoadState.ERROR, main.loadState);
        // Reset so that the wait below only passes on a toast shown after the stray details.
        ShadowToast.reset();
        // Details sent after a failed check must not renew the session; the home data still
        // answers -2223.
        pageSends(main.webView, "getGjjDetails", "{\"start_date\": \"2020-01-01\", \"cid\": \"t-main\"}");
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-2223, TestSupport.post(ApiPaths.HOME_DATA, token()).getInt("code"));

        // The same dialog and page are reused, and the right code now passes the page's check.
        main.captchaInput.setText(code);
        main.dialog.findViewById(R.id.captcha_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("javascript:osCallbackJson('getGjjData', "));
        assertEquals(1, pageChecks("t-main", code));
        pageSends(main.webView, "getGjjData", "{\"code\": 1, \"cid\": \"t-main\"}");
        TestSupport.waitFor(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("javascript:osCallbackJson('getGjjDetails', "));
        pageSends(main.webView, "getGjjDetails", "{\"start_date\": \"2020-01-01\", \"cid\": \"t-main\"}");
        // The details renew the session; the home data then loads.
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper clock ahead 500 ms, so delayed reload work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return main.dataLoaded;
        });
        JSONObject home = TestSupport.post(ApiPaths.HOME_DATA, token());
        assertEquals(1, home.getInt("code"));
        // The shown balance must match the server's answer once the session is renewed.
        assertEquals(home.getJSONObject("results").getString("cbalance"), ((TextView) main.findViewById(R.id.main_balance)).getText().toString());
    }

    @Test
    public void expiredFundSiteSessionReLogsInQuietlyWhereNoCaptchaIsAsked() throws Exception {
        TestSupport.login("1391234" + (1000 + phones++));
        // No captcha or cid is sent, since binding 0571 needs none.
        TestSupport.post(ApiPaths.GJJ_LOGIN, token().add("lparam", "1").add("caccount", "5710012345").add("cpassword", "hz123456"));
        TestSupport.server().expireSessions();
        FundMainActivity main = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        // Home answers -2222: the portal's config, then its page loads, with no dialog.
        TestSupport.waitFor(() -> (ApiPaths.WEB_BASE + "portal.html?city=0571").equals(shadowOf(main.webView).getLastLoadedUrl()));
        PageShadow.title = "portal.fund.example";
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, main.webView.getUrl());
        TestSupport.waitFor(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("javascript:osCallbackJson('getGjjData', "));
        // An empty cid is sent here, as the page reports no captcha.
        pageSends(main.webView, "getGjjData", "{\"code\": 1, \"cid\": \"\"}");
        TestSupport.waitFor(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("javascript:osCallbackJson('getGjjDetails', "));
        pageSends(main.webView, "getGjjDetails", "{\"start_date\": \"2020-01-01\", \"cid\": \"\"}");
        // The percentage ticks to its end on the main screen while the details renew the session and the home data loads.
        View percent = main.findViewById(R.id.main_progress_text);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The wait needs both the loaded data and a hidden percentage text, so it can't pass
            // mid-count.
            return main.dataLoaded && percent.getVisibility() == View.GONE;
        });
        assertEquals(TestSupport.post(ApiPaths.HOME_DATA, token()).getJSONObject("results").getString("cbalance"),
                ((TextView) main.findViewById(R.id.main_balance)).getText().toString());
    }
}
