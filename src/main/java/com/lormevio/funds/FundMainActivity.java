/*
 * Drives the home screen. It loads policy news at start, refreshes the default account's home data
 * through loadHomeData, and runs the re-login to the fund website in a hidden InvokeWebView. The
 * re-login enters through startLogin. With a config it opens the captcha dialog and loads the
 * portal page. Without one it first fetches the city's config and ticks a percentage on the main
 * screen. submitLoginForm then runs on a worker thread, posts the form to the page and waits on a
 * BlockingResult that the page listener completes. Shared state lives in package fields that the
 * helper listeners and runnables read and write.
 */
package com.lormevio.funds;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lormevio.event.AccountChangedEvent;
import com.lormevio.fundgjj.R;
import com.lormevio.model.BalanceInfo;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.LoginConfig;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.nets.BlockingResult;
import com.lormevio.nets.HttpHelper;
import com.lormevio.nets.ResultCallback;
import com.lormevio.nets.UpgradeChecker;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.ui.ContentLoadingSmoothProgressBar;
import com.lormevio.ui.LoadingView;
import com.lormevio.ui.ProgressRingView;
import com.lormevio.ui.WebView.InvokeWebView;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the default account's balance, the policy news, the entries to every other
 * screen, and the quiet re-login to the fund website when the server asks for it.
 */
public class FundMainActivity extends BaseActivity implements View.OnClickListener {

    static final boolean DEBUG = LormevioFund.DEBUG & true;
    /**
     * Request code that marks the city choice result in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;

    /** Starts at null: nothing asked yet. */
    enum LoadState {
        /**
         * ING means a request is running, DONE that it finished, ERROR that it failed. The same
         * values serve the login in loadState and the captcha in captchaState.
         */
        ING, DONE, ERROR
    }

    /** The collapsing area: its height and minimum height tell whether the app bar is collapsed. */
    CollapsingToolbarLayout toolbar;
    SimpleDraweeView avatarView;
    View contentView;
    View detailsButton;
    LoadingView loadingView;
    ContentLoadingSmoothProgressBar progressBar;
    InvokeWebView webView;
    /**
     * Views of the captcha dialog, null until showCaptchaInput first inflates it.
     * updateCaptchaState and stopProgress check captchaImage and progressView for that reason.
     */
    SimpleDraweeView captchaImage;
    EditText captchaInput;
    ProgressRingView progressView;
    TextView percentText;
    TextView progressText;
    /**
     * The captcha dialog from showCaptchaInput: null until it is first shown, and afterwards
     * always the latest one.
     */
    Dialog dialog;
    /**
     * Shown only while startLogin fetches the city's login config.
     */
    Dialog progressDialog;

    /**
     * State of the re-login. ING blocks a second captcha submit and must still hold for the
     * details step. DONE lets stopProgress close the dialog. ERROR stops the ticker in
     * refreshState.
     */
    LoadState loadState;
    LoadState captchaState;
    boolean captchaRequired;
    /**
     * Completed in onDestroy so that a worker still waiting on it wakes up.
     */
    BlockingResult<String> blockingResult;
    /**
     * Incremented by every startLogin call.
     */
    int retryCount;
    boolean loading;
    boolean progressVisible;
    boolean dataLoaded;
    BalanceInfo balanceInfo;
    String lastUpdateTime;
    /**
     * Percentage shown during the re-login; showLoading and resetLoading set it back to 0.
     */
    int progressValue;
    /**
     * resetLoading restores it to 1000.
     */
    int progressStep = 1000;

    private TextView balanceText;
    private TextView updateTimeText;
    private TextView mainProgressText;
    private LinearLayout newsList;
    /**
     * Created on the first scheduleProgressTick and then reused, so removeCallbacks(ticker)
     * cancels every pending tick.
     */
    private ProgressTickerRunnable ticker;
    private FundMainRefreshReceiver refreshReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, FundMainActivity.class);
        // NEW_TASK lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_main);

        toolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The main screen is the root: no Up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new StatusBarOffsetListener(this));

        avatarView = (SimpleDraweeView) findViewById(R.id.main_avatar);
        contentView = findViewById(R.id.main_content);
        balanceText = (TextView) findViewById(R.id.main_balance);
        updateTimeText = (TextView) findViewById(R.id.main_update_time);
        mainProgressText = (TextView) findViewById(R.id.main_progress_text);
        detailsButton = findViewById(R.id.main_details);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        progressBar = (ContentLoadingSmoothProgressBar) findViewById(R.id.progress_bar);
        newsList = (LinearLayout) findViewById(R.id.main_news_list);
        webView = (InvokeWebView) findViewById(R.id.main_web_view);

        // All entries share onClick, which tells them apart by id.
        int[] entries = {R.id.main_avatar, R.id.main_details, R.id.main_accounts, R.id.main_city, R.id.main_branch,
                R.id.main_loan_calculator, R.id.main_loan_calc, R.id.main_extract_calc, R.id.main_loan_guide,
                R.id.main_extract_guide};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.main_news_more).setOnClickListener(new PolicyNewsClickListener(this));

        refreshReceiver = new FundMainRefreshReceiver(this);
        // One receiver hears the home refresh, login and logout broadcasts; it is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("HOME_REFRESH_BCAST");
        filter.addAction("MSG_LOGIN_SUCCESS");
        filter.addAction("MSG_LOGOUT_SUCCESS");
        filter.addAction("ACTION_GJJ_LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);

        UpgradeChecker.check(this, new UpgradeCheckCallback(this));
        // Posted to contentView so the first refresh runs after onCreate has returned.
        contentView.post(new FundMainRefreshRunnable(this));
        loadNews();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        // Releases a worker still waiting for the page.
        if (blockingResult != null) {
            blockingResult.complete();
        }
        // Stops pending percentage ticks so none run on a destroyed screen.
        contentView.removeCallbacks(ticker);
        if (dialog != null) {
            dialog.dismiss();
        }
        // Releases the hidden web page used for the re-login.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_avatar) {
            // Without saved credentials the avatar leads to login instead of the user's info.
            if (Utility.hasCredentials(this)) {
                startActivity(new Intent(this, UserInfoActivity.class));
            } else {
                LoginActivity.start(this);
            }
        } else if (id == R.id.main_details) {
            startActivity(GjjQueryActivity.createIntent(this));
        } else if (id == R.id.main_accounts) {
            AccountListActivity.start(this);
        } else if (id == R.id.main_city) {
            startActivityForResult(CityChooseActivity.createIntent(this), REQUEST_CITY);
        } else if (id == R.id.main_branch) {
            GjjCityBranchActivity.start(this);
        } else if (id == R.id.main_loan_calculator) {
            LoanCalculatorActivity.start(this);
        } else if (id == R.id.main_loan_calc) {
            LoanCalcActivity.start(this, LoanCalcActivity.CalcType.LoanCalc, wholeBalance());
        } else if (id == R.id.main_extract_calc) {
            LoanCalcActivity.start(this, LoanCalcActivity.CalcType.ExtractCalc, wholeBalance());
        } else if (id == R.id.main_loan_guide) {
            LoanGuideActivity.start(this, wholeBalance());
        } else if (id == R.id.main_extract_guide) {
            ExtractGuideActivity.start(this, wholeBalance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city choice comes back (under RESULT_CANCELED) with the chosen city, now saved: its news.
        if (requestCode == REQUEST_CITY && data != null && data.hasExtra("entity")) {
            loadNews();
        }
    }

    /** Bound, deleted or another default account: the default account's balance anew. */
    @Subscribe
    public void onAccountChanged(AccountChangedEvent event) {
        // Request type 0 with no form params, and the progress bar shown.
        loadHomeData(this, 0, null, true);
    }

    /** The shown balance in whole 元, which the estimate forms start from; null before it loads. */
    private String wholeBalance() {
        // Drops the first dot and everything after it: "12345.67" gives "12345", and "800" stays
        // "800".
        return balanceInfo == null || TextUtils.isEmpty(balanceInfo.getBalance()) ? null
                : balanceInfo.getBalance().replaceAll("\\..*", "");
    }

    /**
     * Asks the home data of the default bound account. showLoading shows the progress bar until
     * the answer.
     */
    static void loadHomeData(FundMainActivity activity, int requestType, FormEncodingBuilder params, boolean showLoading) {
        // Marks a request as in flight before it is sent.
        activity.loading = true;
        if (showLoading) {
            activity.progressBar.show();
        }
        HttpHelper.request(activity, ApiPaths.HOME_DATA, params, new FundMainResponseCallback(activity, requestType));
    }

    private void loadNews() {
        loading = true;
        loadingView.setContent(getString(R.string.gjj_main_loading));
        loadingView.setVisibility(View.VISIBLE);
        // Asks for news with type 0 and ps 5; FundListLoadCallback receives the answer.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("type", "0");
        params.add("ps", "5");
        HttpHelper.request(this, ApiPaths.NEWS_LIST, params, new FundListLoadCallback(this));
    }

    void showNewsList(ArrayList<PolicyNewsData> list) {
        // Rows are rebuilt from scratch each time, so a reload after a city change replaces the
        // old news.
        newsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (PolicyNewsData item : list) {
            View row = inflater.inflate(R.layout.item_policy_news, newsList, false);
            ((TextView) row.findViewById(R.id.news_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.news_date)).setText(item.getDate());
            // Every row is a fresh inflation, so an item without an image leaves the view at its
            // default.
            if (!TextUtils.isEmpty(item.getImage())) {
                ((SimpleDraweeView) row.findViewById(R.id.news_image)).setImageURI(Uri.parse(item.getImage()));
            }
            row.setOnClickListener(new NewsItemClickListener(this, item));
            newsList.addView(row);
        }
    }

    void showBalanceInfo() {
        // balanceInfo must be set. The avatar and update time change only when the data carries
        // them; otherwise the earlier ones stay.
        balanceText.setText(balanceInfo.getBalance());
        if (!TextUtils.isEmpty(balanceInfo.getIcon())) {
            avatarView.setImageURI(Uri.parse(balanceInfo.getIcon()));
        }
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            updateTimeText.setText(getString(R.string.gjj_main_update_time, lastUpdateTime));
        }
    }

    void clearUserData() {
        // Puts back the signed-out look: dashes for the balance, no update time, and dataLoaded
        // false.
        balanceText.setText("--");
        updateTimeText.setText("");
        lastUpdateTime = null;
        dataLoaded = false;
    }

    void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.hide();
    }

    /**
     * Starts the percentage of the re-login: the captcha row fades, then the ring and the ticker
     * run until the home data comes back.
     */
    void showLoading() {
        // progressVisible stays true until stopProgress, or an ERROR in refreshState, turns it
        // off.
        progressValue = 0;
        progressVisible = true;
        // The input fades only while the captcha dialog is showing. On the quiet path only the
        // ticker runs.
        if (dialog != null && dialog.isShowing()) {
            Animator animator = ObjectAnimator.ofFloat(captchaInput, "alpha", 1f, 0.3f).setDuration(300);
            animator.addListener(new FundMainProgressListener(this));
            animator.start();
        }
        scheduleProgressTick();
    }

    void resetLoading() {
        // Cancels pending ticks and sets the percentage and step back to their starting values, so
        // the next run starts from 0.
        contentView.removeCallbacks(ticker);
        progressValue = 0;
        progressStep = 1000;
    }

    void scheduleProgressTick() {
        if (ticker == null) {
            ticker = new ProgressTickerRunnable(this);
        }
        // Runs the ticker 300 ms later on the main thread through contentView's handler.
        contentView.postDelayed(ticker, 300);
    }

    void stopProgress() {
        progressVisible = false;
        progressBar.hide();
        if (progressView != null) {
            progressView.cancel();
        }
        // The dialog closes only after a finished login. After an error it stays open, showing the
        // error text from refreshState.
        if (LoadState.DONE.equals(loadState) && dialog != null) {
            dialog.dismiss();
        }
        refreshState();
    }

    void refreshState() {
        // On ERROR the ticker stops. If the dialog's ring exists, its text shows the friendly
        // error instead of a percentage.
        if (LoadState.ERROR.equals(loadState)) {
            contentView.removeCallbacks(ticker);
            progressVisible = false;
            if (progressView != null) {
                progressView.cancel();
                progressText.setText(R.string.gjj_friendly_error_toast);
            }
        }
        // Hides the main screen's percentage whenever no progress is running, including after an
        // error.
        if (!progressVisible) {
            mainProgressText.setVisibility(View.GONE);
        }
    }

    void onRequestFailed() {
        // A failed home request also drops any percentage in progress.
        resetLoading();
        progressBar.hide();
    }

    /**
     * False until showCaptchaInput has built the input field.
     */
    boolean isInputValid() {
        // No second submit while one runs.
        return captchaInput != null && !LoadState.ING.equals(loadState);
    }

    void resetCaptcha() {
        // Clears the captcha progress so the next login starts without one.
        captchaState = null;
        captchaRequired = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showUpgradeDialog() {
        // The check answers on the application's behalf, maybe after this screen is gone.
        if (isDestroyed()) {
            return;
        }
        UpgradeInfo info = new UpgradeInfo();
        // The upgrade text and link come from saved preferences, not from the check's callback.
        info.setContent(Utility.getStringPref(this, "UPGRADE_CONTENT"));
        info.setUrl(Utility.getStringPref(this, "UPGREADE_URL"));
        new AlertDialog.Builder(this)
                .setTitle(R.string.gjj_user_center_upgrade_title)
                .setMessage(info.getContent())
                .setPositiveButton(R.string.gjj_user_center_upgrade_download, new UpgradeDownloadClickListener(this, info))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The captcha and progress dialog of the re-login. With needsCaptcha the portal page is loaded
     * and asked for a captcha.
     */
    void showCaptchaInput(boolean needsCaptcha, LoginConfig.LoginConfigResult info) {
        // Inflated without a parent because the dialog takes the view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fund_main_captcha, null);
        captchaImage = (SimpleDraweeView) view.findViewById(R.id.captcha_image);
        captchaInput = (EditText) view.findViewById(R.id.captcha_input);
        progressView = (ProgressRingView) view.findViewById(R.id.progress_view);
        // One text shows the percentage: reset to 0% and then ticked.
        percentText = progressText = (TextView) view.findViewById(R.id.progress_text);
        // Both buttons carry the login config; the submit button also knows whether a captcha was
        // asked for.
        view.findViewById(R.id.captcha_get).setOnClickListener(new FundMainCaptchaClickListener(this, info));
        view.findViewById(R.id.captcha_submit).setOnClickListener(new FundMainCaptchaSubmitListener(this, needsCaptcha, info));
        dialog = new AlertDialog.Builder(this)
                .setTitle(info.getLocName())
                .setView(view)
                .setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this))
                .create();
        // Cancel and dismiss get separate listeners. A dialog's cancel also dismisses it, so the
        // dismiss listener runs however the dialog closes.
        dialog.setOnCancelListener(new FundMainCancelListener(this));
        dialog.setOnDismissListener(new ProgressResetOnDismissListener(this));
        dialog.show();
        if (needsCaptcha) {
            // isRetry is true here; the quiet path in startLogin loads the same page with false.
            loadPortal(info, true);
            // The captcha starts as loading; a later updateCaptchaState with DONE sets its image.
            updateCaptchaState(this, LoadState.ING, null);
        }
    }

    private void loadPortal(LoginConfig.LoginConfigResult info, boolean isRetry) {
        // Both listeners are set before loadUrl so the page's events reach them, and both carry
        // the config.
        webView.setOnInvokeWebViewCompletedListener(new FundMainPageListener(this, isRetry, info));
        webView.setOnInvokeWebViewScriptNotifyListener(new FundMainWebListener(this, info));
        webView.loadUrl(info.getFormattedInvokeUrl());
    }

    /**
     * Logs in to the fund website again. With a config the user types the captcha; without one the
     * city's config is asked first and the login runs quietly.
     */
    static void startLogin(final FundMainActivity activity, String cityCode, boolean hasConfig, LoginConfig.LoginConfigResult info) {
        // Counted before either path is taken, so a login through the captcha dialog counts too.
        activity.retryCount++;
        if (hasConfig) {
            activity.showCaptchaInput(true, info);
            return;
        }
        // A plain progress dialog covers the screen while the config is fetched. It is dismissed
        // first thing when the answer arrives.
        activity.progressDialog = new Dialog(activity, R.style.gjjProgressDialog);
        activity.progressDialog.setContentView(R.layout.progress_dialog_content);
        activity.progressDialog.show();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("ccitycode", cityCode);
        params.add("portal", "1");
        HttpHelper.request(activity, ApiPaths.GJJ_LOGIN_CONFIG, params, new ResultCallback() {
            @Override
            public void onResult(JsonResponse result) {
                activity.progressDialog.dismiss();
                try {
                    LoginConfig config = new Gson().fromJson(result.getBody(), LoginConfig.class);
                    // Only code 1 with parsed results starts the quiet login. Anything else,
                    // including a parse error, ends in the toast below.
                    if (result.getCode() == 1 && config != null && config.getResults() != null) {
                        activity.loadState = LoadState.ING;
                        // With no dialog, the percentage ticks on the main screen.
                        activity.percentText = activity.progressText = activity.mainProgressText;
                        activity.mainProgressText.setVisibility(View.VISIBLE);
                        activity.showLoading();
                        activity.loadPortal(config.getResults(), false);
                        return;
                    }
                } catch (JsonSyntaxException ex) {
                    Log.e("FundMainActivity", ex.toString());
                }
                // The server's own desc is shown when present; an empty one falls back to the
                // friendly error.
                activity.showToast(TextUtils.isEmpty(result.getDesc()) ? activity.getString(R.string.gjj_friendly_error_toast) : result.getDesc());
            }
        });
    }

    static void updateCaptchaState(FundMainActivity activity, LoadState state, String captchaUrl) {
        // The state is stored even when no dialog exists, so later checks still see it.
        activity.captchaState = state;
        if (activity.captchaImage == null) {
            return;
        }
        if (LoadState.DONE.equals(state)) {
            activity.captchaImage.setImageURI(Uri.parse(captchaUrl));
            // Tapping the image hands its url to FundMainCaptchaRefreshListener.
            activity.captchaImage.setOnClickListener(new FundMainCaptchaRefreshListener(activity, new StringBuilder(captchaUrl)));
        } else if (LoadState.ERROR.equals(state)) {
            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }

    /**
     * Worker thread: hands the login form to the portal page, waits until the page has logged in
     * (FundMainWebListener completes br), then asks the page for the details.
     */
    static void submitLoginForm(FundMainActivity activity, BlockingResult<String> br, LoginConfig.LoginConfigResult info) {
        JSONObject form = new JSONObject();
        try {
            List<LoginConfig.LoginConfigResult.LoginField.LoginInput> inputs = info.getConfig().get(0).getInput();
            for (LoginConfig.LoginConfigResult.LoginField.LoginInput input : inputs) {
                // Only the first config entry's inputs are used. Each input goes under its submit
                // reflection name, and a missing value is sent as an empty string, so every field
                // appears in the form.
                form.put(input.getParamSubmitReflection(), input.getValue() == null ? "" : input.getValue());
            }
        } catch (JSONException ex) {
            // A failed put is logged and the form is sent with whatever it already holds.
            Log.e("FundMainActivity", ex.toString());
        }
        // The page is driven from the main thread: the form reaches it as a string through a
        // posted runnable.
        activity.contentView.post(new FundMainJsCallbackRunnable(activity, new StringBuilder(form.toString())));
        try {
            // Waits on br itself for at most 30000 ms in total. The loop rechecks isDone after
            // each wake because a wait can end early, and each wait covers only the time left.
            // Example: woken 12000 ms in, the next wait is at most 18000 ms.
            synchronized (br) {
                long end = System.currentTimeMillis() + 30000;
                while (!br.isDone() && System.currentTimeMillis() < end) {
                    br.wait(end - System.currentTimeMillis());
                }
            }
        } catch (InterruptedException ex) {
            // An interrupt ends the wait early and hands over to FundMainLoadErrorRetryRunnable on
            // the main thread.
            activity.contentView.post(new FundMainLoadErrorRetryRunnable(activity));
            return;
        }
        // Still not done after the wait means the 30 s passed without the page logging in.
        if (!br.isDone()) {
            activity.contentView.post(new FundMainLoadErrorRunnable(activity));
        } else if (activity.blockingResult == br && LoadState.ING.equals(activity.loadState)) {
            // Runs only while br is still the activity's current result and the login is still
            // running. A worker from an older attempt, or one that outlived an error, therefore
            // does nothing.
            activity.contentView.post(new FundMainDetailsJsRunnable(activity));
        }
    }
}
