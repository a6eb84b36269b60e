/*
 * Checks the policy news list and the web page it opens, running both screens under Robolectric
 * against the server that TestSupport provides. Each test opens the list through open(), which
 * returns only after the first load has ended. The test then reads the adapter and the load-more
 * footer that the helpers below pull out of the list. The page size set on the server decides
 * whether one page holds all six news of 021, and the @After method puts that size back for the
 * next test. The last test starts WebActivity directly, with the two extras that the list sends.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.util.ApiPaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PolicyNewsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void defaultPageSize() {
        // Six news at 15 a page fit on one page, which is what tapOpensArticleInWebPage expects
        // when it finds the footer hidden; a page size of 4 left over from another test would show
        // the footer there.
        TestSupport.server().setNewsPageSize(15);
    }

    private static PolicyNewsActivity open(String city) {
        // The second argument is "0" in every test here; the screen is built from the same intent
        // that the app's own createIntent makes, then set up through resume.
        Intent intent = PolicyNewsActivity.createIntent(RuntimeEnvironment.getApplication(), "0", city);
        PolicyNewsActivity activity = Robolectric.buildActivity(PolicyNewsActivity.class, intent).setup().get();
        // Waiting for the refresh indicator to go off ties the return to the end of the first
        // load, so callers can read the adapter at once.
        TestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing());
        return activity;
    }

    /** The list's load-more footer (the clickable view). */
    private static View footer(PolicyNewsActivity activity) {
        ListAdapter adapter = activity.loadMoreView.getAdapter();
        // The footer is taken to be the last position of the adapter that the list hands back;
        // asking getView for that position with no view to reuse returns the footer row the list
        // holds.
        return adapter.getView(adapter.getCount() - 1, null, activity.loadMoreView);
    }

    private static String footerText(PolicyNewsActivity activity) {
        return ((TextView) footer(activity).findViewById(R.id.load_more_footer_desc)).getText().toString();
    }

    private static boolean footerShown(PolicyNewsActivity activity) {
        // The footer row itself stays in the list, so whether it is shown is read from the
        // visibility of its first child.
        return ((ViewGroup) footer(activity)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapOpensArticleInWebPage() {
        PolicyNewsActivity activity = open("021");
        assertTrue(activity.newsAdapter.getCount() > 0);
        // One page only: the footer is hidden.
        assertFalse(footerShown(activity));
        PolicyNewsData first = activity.newsAdapter.getItem(0);
        // Position 0 is the first news item, the same one read above; the click needs no row view.
        activity.loadMoreView.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The page URL is HOST followed by the item's arcUrl, and the title is the fixed "资讯", not
        // the article's own title.
        assertEquals(ApiPaths.HOST + first.getArcUrl(), next.getStringExtra("WEBPAGE_URL"));
        assertEquals("资讯", next.getStringExtra("WEBPAGE_TITLE"));
    }

    @Test
    public void loadMoreAppendsUntilLastPageAndRefreshReplaces() {
        TestSupport.server().setNewsPageSize(4);
        PolicyNewsActivity activity = open("021");
        // With 4 news a page, the first load brings 4 of the 6 news and leaves the footer offering
        // more.
        assertEquals(4, activity.newsAdapter.getCount());
        assertTrue(footerShown(activity));
        assertEquals("点击加载更多", footerText(activity));

        footer(activity).performClick();
        TestSupport.waitFor(() -> activity.newsAdapter.getCount() > 4);
        // 6 news in 021: the second page is the last, so the footer hides.
        assertEquals(6, activity.newsAdapter.getCount());
        // The page counter moved from 1 to 2 with the appended page.
        assertEquals(2, activity.pageInfo.getPageNum());
        assertFalse(footerShown(activity));

        // The indicator is set first because the wait below ends as soon as it is off; if it were
        // left off, the wait would pass before the refresh had answered.
        activity.refreshLayout.setRefreshing(true);
        new PolicyNewsRefreshListener(activity).onRefresh();
        TestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing());
        // A refresh starts again from the first page and replaces the list: 4 items rather than 6
        // plus 4, with the footer shown again.
        assertEquals(4, activity.newsAdapter.getCount());
        assertTrue(footerShown(activity));
    }

    @Test
    public void pageWithoutDataArrayAddsNothing() throws Exception {
        PolicyNewsActivity activity = open("021");
        int count = activity.newsAdapter.getCount();
        // The results hold page info but no data array, and tr, tp and pn are all given as
        // strings; the handler must add nothing and must not throw.
        new PolicyNewsResponseHandler(activity, true).onResult(new JsonResponse(new JSONObject(
                "{\"code\": 1, \"results\": {\"page\": {\"tr\": \"6\", \"tp\": \"1\", \"pn\": \"1\"}}}")));
        assertEquals(count, activity.newsAdapter.getCount());
    }

    @Test
    public void failedPageShowsInFooterAndClickRetries() {
        TestSupport.server().setNewsPageSize(4);
        PolicyNewsActivity activity = open("021");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back; setting no active network makes the
        // next load fail.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        footer(activity).performClick();
        // The failure text is read straight after the click with no wait, so the failed page must
        // show in the footer at once, and the list keeps its 4 items.
        assertTrue(footerText(activity).startsWith("加载失败"));
        assertEquals(4, activity.newsAdapter.getCount());

        // A click on the failed footer tries the same page again.
        shadowOf(cm).setActiveNetworkInfo(network);
        footer(activity).performClick();
        // A count of 6 means the retry fetched the second page again; appending page 1 again would
        // give 4 plus 4, that is 8.
        TestSupport.waitFor(() -> activity.newsAdapter.getCount() == 6);
    }

    @Test
    public void webPageLoadsUrlTakesPageTitleAndHidesProgress() {
        // WebActivity is started here with the same two extras the list puts on its intent,
        // without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("WEBPAGE_URL", "http://cms.example/web/news/101.html");
        intent.putExtra("WEBPAGE_TITLE", "资讯");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.alipay_web_view);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://cms.example/web/news/101.html", web.getLastLoadedUrl());
        assertEquals("资讯", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // The bar stays visible at 60, and only progress 100 hides it.
        web.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // A title received from the page replaces the one passed in the extra.
        web.getWebChromeClient().onReceivedTitle(webView, "利率下调");
        assertEquals("利率下调", activity.getSupportActionBar().getTitle());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
