/*
 * Shows a web page in a full-screen WebView. The title and URL arrive as intent extras and are
 * read before the toolbar and the page are set up. Links open inside the same view, and a share
 * menu action appears only for a fixed set of share page addresses. On finishing, the view tree is
 * removed from the window, and the WebView is destroyed in onDestroy.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormevio.fundgjj.R;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;

public class WebActivity extends BaseActivity {

    /**
     * Equal to LormevioFund.DEBUG; it only gates the page-finished log.
     */
    private static final boolean debugEnabled = LormevioFund.DEBUG & true;

    private WebView webView;
    private String url;
    /**
     * title and progressBar are package-private, so other classes in the package that receive this
     * activity, such as WebViewChromeClient and WebMenuItemClickListener, can reach them.
     */
    String title;
    private MenuItem rightMenuItem;
    ContentLoadingSmoothProgressBar progressBar;
    private boolean needToken = false;
    private boolean firstRecharge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // Must run before setupToolbar and loadUrl, because they read title and url.
        parseIntent(getIntent());

        setupToolbar();

        webView = (WebView) findViewById(R.id.alipay_web_view);
        progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);


        WebSettings settings = webView.getSettings();

        // JavaScript, DOM storage and databases are enabled for the page; zoom controls and
        // multiple windows are allowed.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode lays pages out at their own width, then zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // With LOAD_NO_CACHE and the app cache off, every load is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client keeps navigation inside this view; the chrome client receives the activity
        // itself.
        webView.setWebViewClient(new UrlOverrideClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));


        webView.loadUrl(url);
    }

    /**
     * A null intent leaves title and url null and both flags false.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("WEBPAGE_TITLE");
            url = intent.getStringExtra("WEBPAGE_URL");
            needToken = intent.getBooleanExtra("WEBPAGE_NEEDTOKEN", false);
            firstRecharge = intent.getBooleanExtra("WEBPAGE_ISFIRST_RECHARGE", false);
        }
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // An empty or missing title falls back to the app name string.
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.gjj_app_name));
        } else {
            setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.gjj_menu_web, menu);

        // The item is cleared and hidden first, so it stays invisible on any page not matched
        // below.
        rightMenuItem = menu.findItem(R.id.web_right_link);
        rightMenuItem.setTitle("");
        rightMenuItem.setVisible(false);

        // Only the share pages get the share action
        if (!TextUtils.isEmpty(url) && (url.contains("http://www.invest.example/static/share/invite.html") ||
                url.contains("http://www.invest.example/static/share/welcome.html") ||
                url.contains("http://www.invest.example/static/mobile/test/report/index.html"))) {
            rightMenuItem.setTitle("分享");
            rightMenuItem.setVisible(true);
            rightMenuItem.setOnMenuItemClickListener(new WebMenuItemClickListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key handling is left to the default activity behaviour, so the back key does not step
        // through the WebView's history.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The decor view's children, including the WebView, are removed before the activity
        // finishes; the WebView itself is destroyed later, in onDestroy.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    public static void start(Context context, String title, String url) {

        Intent intent = new Intent(context, WebActivity.class);
        // NEW_TASK lets callers pass a non-activity Context. No token or recharge extras are set,
        // so those flags stay false.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("WEBPAGE_URL", url);

        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // webView is assigned in onCreate, which always runs before onDestroy.
        webView.destroy();
        super.onDestroy();
    }


    /**
     * Loads every requested URL into the activity's webView and returns true, so the system never
     * hands the link to another app. A load that throws is logged, and the navigation is still
     * consumed.
     */
    class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                Log.e("WebActivity", e.toString());
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (debugEnabled) {
                Log.d("WebActivity", "page finish");
            }
        }
    }
}
