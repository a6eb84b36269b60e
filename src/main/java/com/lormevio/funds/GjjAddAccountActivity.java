/*
 * Drives the binding of a housing-fund account. It takes a city code from the intent or from the
 * city picker, requests that city's login configuration, builds one tab per login method and one
 * input row per field, and preloads the fund site's page in a hidden InvokeWebView. Typed values
 * are written straight into the LoginInput objects through InputWatcher, so the config objects
 * hold the form's state. The bind button checks that every input is filled and the page has
 * loaded, then serialises the inputs to JSON for AddAccountJsCallback. loadState drives the
 * progress dialog through updateViews, and loginState drives only the captcha button.
 */
package com.lormevio.funds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.animation.core.BaseAnimation;
import com.animation.core.SequenceAnimation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lormevio.fundgjj.R;
import com.lormevio.model.GjjCityData;
import com.lormevio.model.LoginConfig;
import com.lormevio.model.LoginConfig.LoginConfigResult.LoginField;
import com.lormevio.model.LoginConfig.LoginConfigResult.LoginField.LoginInput;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.BorderTextVeiw;
import com.lormevio.ui.WebView.InvokeWebView;
import com.lormevio.util.ApiPaths;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Binds a housing-fund account of a city: the city's login form from the app server, the fund
 * website's page in a hidden web view, and the binding request.
 */
public class GjjAddAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the city; when it is missing or empty, onCreate opens the city picker
     * first.
     */
    private static final String PARAM_CITY_CODE = "PARAM_CITY_CODE";
    private static final int REQUEST_CITY = 1;

    /**
     * Shared by loginState (captcha button) and loadState (binding request).
     */
    enum LoadState {
        ING, DONE, ERROR
    }

    InvokeWebView webView;
    /**
     * Checked by the bind button; while it is false, a bind attempt only reloads pendingUrl.
     */
    boolean loadSuccess;
    LoginConfig loginConfig;
    LoadState loginState;
    LoadState loadState;
    boolean responseReceived;
    /**
     * Reset to 0 by every bind in onClick before the first request is posted.
     */
    int retryCount;
    /** 90000 is 100%. */
    int progressValue;
    /**
     * Reset to 1000, with progressValue reset to 0, each time the dialog opens; 90 steps of 1000
     * reach the 90000 full mark.
     */
    int progressStep = 1000;
    TextView progressText;
    Chronometer progressView;
    View loadingView;
    SimpleDraweeView captchaImage;
    String captchaUrl;
    /**
     * Null until a tab is selected; the bind button does nothing while it is null.
     */
    LoginField selectedField;
    InputAdapter itemAdapter = new InputAdapter();
    Handler handler = new Handler();
    /**
     * The page ReloadPendingRunnable loads; it is set from the config's formatted invoke URL and
     * posted again when a bind is tried before the page loaded.
     */
    String pendingUrl;
    /**
     * Cleared at the start of every bind, and sent as "details" only when non-null.
     */
    String gjjDetails;
    /**
     * Sent as "cid" only when non-empty.
     */
    String captchaId;

    private String cityCode;
    private Dialog loginDialog;
    /**
     * A single instance, so removeCallbacks can cancel it; every path that schedules it removes it
     * first, which keeps at most one tick queued.
     */
    private final Runnable progressTicker = new ProgressUpdateRunnable(this);
    private TextView cityText;
    private TextView maintainText;
    private TextView hintText;
    private TextView questionText;
    private LinearLayout tabLayout;
    private LinearLayout inputLayout;
    private View captchaRow;
    private EditText captchaEdit;
    /**
     * Starts with no input, so its edits are dropped until InputAdapter assigns the captcha input.
     */
    private final InputWatcher captchaWatcher = new InputWatcher(null);
    private TextView captchaGet;

    public static Intent createIntent(Context context) {
        return new Intent(context, GjjAddAccountActivity.class);
    }

    /**
     * Passing a city skips the picker and loads that city's login form at once.
     */
    public static Intent createIntent(Context context, String cityCode) {
        Intent intent = createIntent(context);
        intent.putExtra(PARAM_CITY_CODE, cityCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_add_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.gjj_add_account_title));
        cityText = (TextView) findViewById(R.id.add_account_city);
        maintainText = (TextView) findViewById(R.id.add_account_maintain);
        hintText = (TextView) findViewById(R.id.add_account_hint);
        questionText = (TextView) findViewById(R.id.add_account_question);
        tabLayout = (LinearLayout) findViewById(R.id.add_account_tabs);
        inputLayout = (LinearLayout) findViewById(R.id.add_account_inputs);
        captchaRow = findViewById(R.id.add_account_captcha_row);
        captchaEdit = (EditText) findViewById(R.id.add_account_captcha_input);
        captchaEdit.addTextChangedListener(captchaWatcher);
        captchaImage = (SimpleDraweeView) findViewById(R.id.add_account_captcha_image);
        captchaGet = (TextView) findViewById(R.id.add_account_captcha_get);
        captchaGet.setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.add_account_submit).setOnClickListener(this);
        webView = (InvokeWebView) findViewById(R.id.add_account_webview);
        webView.setOnInvokeWebViewScriptNotifyListener(new AddAccountWebViewListener(this));

        cityCode = getIntent().getStringExtra(PARAM_CITY_CODE);
        // With no city, the form loads only after the picker returns, in onActivityResult.
        if (TextUtils.isEmpty(cityCode)) {
            startActivityForResult(GjjCitiesActivity.createIntent(this), REQUEST_CITY);
        } else {
            loadLoginConfig();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass.
        if (requestCode != REQUEST_CITY) {
            return;
        }
        // The picker answers with result code 0 and the city in "entity"; no data means no choice.
        if (data == null || data.getSerializableExtra("entity") == null) {
            finish();
            return;
        }
        cityCode = ((GjjCityData.GjjCityEntity) data.getSerializableExtra("entity")).getCityCode();
        loadLoginConfig();
    }

    @Override
    protected void onDestroy() {
        // Only the ticker: the account event posted 2.5 s after a bind still goes out.
        handler.removeCallbacks(progressTicker);
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        super.onDestroy();
    }

    private void loadLoginConfig() {
        // Without a connection nothing happens: no dialog is shown and no request is sent.
        if (checkNetworkConnected()) {
            showProgressDialog();
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("ccitycode", cityCode);
            HttpHelper.request(this, ApiPaths.GJJ_LOGIN_CONFIG, params, new GjjResultCallback(this));
        }
    }

    void handleLoginConfig(LoginConfig config) {
        // A missing or empty method list shows a toast and returns, leaving any earlier
        // loginConfig and tabs as they were.
        if (config == null || config.getResults() == null || config.getResults().getConfig() == null
                || config.getResults().getConfig().isEmpty()) {
            showToast(getString(R.string.gjj_friendly_error_toast));
            return;
        }
        loginConfig = config;
        LoginConfig.LoginConfigResult results = config.getResults();
        cityText.setText(results.getLocName());
        // Only the flag value "1" shows the maintenance notice.
        maintainText.setVisibility("1".equals(results.getMaintainFlag()) ? View.VISIBLE : View.GONE);
        hintText.setText(results.getConfigHint());
        hintText.setOnClickListener(new LinkClickListener(this, results));
        List<LoginConfig.LoginConfigResult.SecurityQuestion> questions = results.getQuestions();
        // Only the first question's text is shown, but the click listener receives the whole list.
        if (questions != null && !questions.isEmpty()) {
            questionText.setText(questions.get(0).getQuestion());
            questionText.setOnClickListener(new ItemLinkClickListener(this, questions));
            questionText.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps a second config from adding duplicate tabs.
        tabLayout.removeAllViews();
        for (LoginField field : results.getConfig()) {
            BorderTextVeiw tab = (BorderTextVeiw) getLayoutInflater().inflate(R.layout.gjj_add_account_tab, tabLayout, false);
            tab.setText(field.getName());
            tab.setOnClickListener(new SelectItemClickListener(this, tab, field));
            tabLayout.addView(tab);
        }
        // Child 0 always exists, because the check above rejects an empty method list; the click
        // selects the first method.
        tabLayout.getChildAt(0).performClick();
        // Quiet preload of the fund website's page.
        pendingUrl = results.getFormattedInvokeUrl();
        // Posted rather than run inline, so the load starts after this method returns.
        handler.post(new ReloadPendingRunnable(this));
    }

    void loadPage(String url) {
        // The false flag marks a quiet preload, unlike the retry listener set by setLoadState.
        webView.setOnInvokeWebViewCompletedListener(new AddAccountPageListener(this, false));
        webView.loadUrl(url);
    }

    void resetBorderStyle(BorderTextVeiw selected) {
        // Every tab except the selected one gets setParams(false, null); the selected tab is left
        // to its own click listener.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            if (tabLayout.getChildAt(i) != selected) {
                ((BorderTextVeiw) tabLayout.getChildAt(i)).setParams(false, null);
            }
        }
    }

    void onFieldSelected(LoginField field) {
        // Reuses ListSubmitClickListener's click handling, with inputLayout as the clicked view,
        // to show the method's inputs.
        new ListSubmitClickListener(this, field.getInput()).onClick(inputLayout);
    }

    /** State of the captcha (get-code) button. */
    void setLoadState(LoadState state, String msg) {
        loginState = state;
        if (LoadState.ING == state) {
            // A load started by the user fetches the captcha when the page is there, or reports.
            webView.setOnInvokeWebViewCompletedListener(new AddAccountPageListener(this, true));
        }
        captchaGet.setText(LoadState.ING == state ? R.string.gjj_add_account_yzm_loading : R.string.gjj_yzm_get);
        if (LoadState.ERROR == state) {
            // An empty message falls back to the generic captcha error.
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.gjj_add_account_yzm_error) : msg);
        }
    }

    /** The bind button. */
    @Override
    public void onClick(View v) {
        // Ignores clicks while no method is chosen or a bind is already running.
        if (selectedField == null || LoadState.ING == loadState) {
            return;
        }
        // Stops at the first empty input and shows its hint; for example, with account filled and
        // password empty, the password hint is shown.
        for (LoginInput input : selectedField.getInput()) {
            if (TextUtils.isEmpty(input.getValue())) {
                showToast(input.getHint());
                return;
            }
        }
        if (!loadSuccess) {
            showToast(getString(R.string.gjj_add_account_page_error));
            handler.post(new ReloadPendingRunnable(this));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (LoginInput input : selectedField.getInput()) {
                // The JSON keys come from getParamSubmitReflection, while buildLoginParams uses
                // getParamSubmit for the form keys.
                json.put(input.getParamSubmitReflection(), input.getValue());
            }
        } catch (JSONException e) {
            return;
        }
        gjjDetails = null;
        retryCount = 0;
        handler.post(new AddAccountJsCallback(this, new StringBuilder(json.toString())));
    }

    FormEncodingBuilder buildLoginParams(LoginField field) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("lparam", field.getParam());
        params.add("ccitycode", cityCode);
        for (LoginInput input : field.getInput()) {
            // A null value is sent as an empty string, so every input always has a parameter.
            params.add(input.getParamSubmit(), input.getValue() == null ? "" : input.getValue());
        }
        if (gjjDetails != null) {
            params.add("details", gjjDetails);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            params.add("cid", captchaId);
        }
        return params;
    }

    void postLoginRequest(FormEncodingBuilder params) {
        // Sends the caller's prebuilt params, with GjjLoginRetryCallback handling the reply.
        HttpHelper.request(this, ApiPaths.GJJ_LOGIN, params, new GjjLoginRetryCallback(this));
    }

    void retryRequest() {
        // Rebuilds the params from selectedField, so current values, gjjDetails and captchaId are
        // included, and uses GjjLoginResponseCallback.
        HttpHelper.request(this, ApiPaths.GJJ_LOGIN, buildLoginParams(selectedField), new GjjLoginResponseCallback(this));
    }

    /** Ends a failed attempt: the form is usable again, with a new captcha. */
    void resetLoginState() {
        dismissLoginDialog();
        captchaEdit.setText("");
        // A new captcha is fetched only when the captcha row is shown and an image URL is known.
        if (captchaRow.getVisibility() == View.VISIBLE && captchaUrl != null) {
            handler.post(new CaptchaRefreshRunnable(this));
        }
    }

    /** Redraws for loadState: the progress dialog while binding, closes the screen when bound. */
    void updateViews() {
        if (LoadState.ING == loadState) {
            if (loginDialog == null || !loginDialog.isShowing()) {
                showLoginDialog();
            }
        } else if (LoadState.DONE == loadState) {
            // When DONE, the screen closes once progress is full or the dialog is gone; otherwise
            // the ticker keeps running so the bar can reach 90000 first.
            if (progressValue >= 90000 || loginDialog == null || !loginDialog.isShowing()) {
                dismissLoginDialog();
                finish();
            } else {
                updateProgress();
            }
        } else if (LoadState.ERROR == loadState) {
            dismissLoginDialog();
        }
    }

    void updateProgress() {
        // Removing before posting replaces any queued tick, so ticks never pile up.
        handler.removeCallbacks(progressTicker);
        handler.postDelayed(progressTicker, 200);
    }

    private void showLoginDialog() {
        // The dialog and its views are created once and reused; every later call only resets them.
        if (loginDialog == null) {
            loginDialog = new Dialog(this, R.style.gjjProgressDialog);
            loginDialog.setContentView(R.layout.gjj_add_account_progress);
            loginDialog.setOnCancelListener(new RequestCancelListener(this));
            loadingView = loginDialog.findViewById(R.id.add_account_loading);
            progressView = (Chronometer) loginDialog.findViewById(R.id.add_account_progress_time);
            progressText = (TextView) loginDialog.findViewById(R.id.add_account_progress_text);
        }
        progressValue = 0;
        progressStep = 1000;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(1f);
        progressView.setVisibility(View.GONE);
        // The chronometer base is set to now, so its elapsed time counts from this bind.
        progressView.setBase(SystemClock.elapsedRealtime());
        progressText.setText("");
        loginDialog.show();
        // The "connecting" text fades out, then the percentage fades in and the ticker starts.
        SequenceAnimation progressBar = new SequenceAnimation(new BaseAnimation(progressText, "alpha", 0f, 1f).setDuration(300));
        progressBar.setListener(new ProgressShowAnimListener(this));
        new BaseAnimation(loadingView, "alpha", 1f, 0f).setDuration(300)
                .setListener(new ProgressHideAnimListener(this, progressBar)).start();
        handler.removeCallbacks(progressTicker);
        // The first tick comes at 700 ms, after the 300 ms fade of the loading view.
        handler.postDelayed(progressTicker, 700);
    }

    private void dismissLoginDialog() {
        // The ticker is cancelled even when the dialog is not showing.
        handler.removeCallbacks(progressTicker);
        if (loginDialog != null && loginDialog.isShowing()) {
            progressView.stop();
            loginDialog.dismiss();
        }
    }

    /** Shows the selected method's inputs; the captcha input goes to the captcha row. */
    class InputAdapter {
        /**
         * Clears all rows and hides the captcha row, so a method without a captcha input never
         * shows it.
         */
        void setItems(List<LoginInput> items) {
            inputLayout.removeAllViews();
            captchaRow.setVisibility(View.GONE);
            for (LoginInput input : items) {
                // An input whose name equals the captcha label goes to the fixed captcha row, and
                // the captcha watcher is pointed at it.
                if (getString(R.string.gjj_account_yzm).equals(input.getParamName())) {
                    captchaWatcher.input = input;
                    captchaEdit.setText(input.getValue());
                    captchaRow.setVisibility(View.VISIBLE);
                    continue;
                }
                View row = getLayoutInflater().inflate(R.layout.gjj_add_account_input_item, inputLayout, false);
                ((TextView) row.findViewById(R.id.add_account_input_label)).setText(input.getParamName());
                EditText edit = (EditText) row.findViewById(R.id.add_account_input_edit);
                edit.setHint(input.getHint());
                edit.setText(input.getValue());
                // Masks the input whose reflected key is "password".
                if ("password".equals(input.getParamSubmitReflection())) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Each row gets its own watcher bound to its own input.
                edit.addTextChangedListener(new InputWatcher(input));
                inputLayout.addView(row);
            }
        }
    }

    /** Keeps an input's value as typed. */
    static class InputWatcher implements TextWatcher {
        LoginInput input;

        InputWatcher(LoginInput input) {
            this.input = input;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (input != null) {
                // Values are stored trimmed, so " 12 " becomes "12" and an input of only spaces
                // counts as empty in the bind check.
                input.setValue(s.toString().trim());
            }
        }
    }
}
