/*
 * Posts the phone to SEND_CODE, or with the trimmed code as smscode to LOGIN_CONFIRM, depending on
 * which view was tapped, and shows the progress dialog first. startCountdown sets a 60-second
 * count and a Timer whose CountdownTask runs every second, reaching the UI through handler.
 * onCountdownTick re-enables sendCodeButton once the count is 0, and onDestroy cancels the timer
 * so no task outlives the screen.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.Timer;

/**
 * Login, step 2: the SMS code for the phone passed under "PARAM_PHONE_KEY". Sending the code
 * starts a countdown on sendCodeButton; confirming it is answered by LoginConfirmResponseHandler.
 */
public class LoginConfirmActivity extends BaseActivity implements View.OnClickListener {

    String phone;
    EditText codeEdit;
    TextView sendCodeButton;
    TextView confirmButton;

    // Created on the main thread, so CountdownTask's messages are handled there.
    Handler handler = new LoginCountdownHandler(this);
    /**
     * Seconds left; startCountdown sets it to 60, and the button waits for 0.
     */
    int countdown;
    Timer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_confirm);
        phone = getIntent().getStringExtra("PARAM_PHONE_KEY");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_login_title));
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.login_phone_text)).setText(phone);
        codeEdit = (EditText) findViewById(R.id.login_code_edit);
        sendCodeButton = (TextView) findViewById(R.id.login_sendcode);
        sendCodeButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.login_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops further CountdownTask runs once the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Offline taps on either button do nothing here.
        if (!checkNetworkConnected()) {
            return;
        }
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("phone", phone);
        // Identity comparison: only these two views are handled, and any other view sends nothing.
        if (v == sendCodeButton) {
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.SEND_CODE, params, new SendCodeResponseHandler(this));
        } else if (v == confirmButton) {
            params.add("smscode", codeEdit.getText().toString().trim());
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.LOGIN_CONFIRM, params, new LoginConfirmResponseHandler(this));
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so every countdown gets a new one. The button
     * takes no taps until the count is back at 0.
     */
    void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The first run comes one second after scheduling, then one every second; the label starts
        // at 60秒.
        countdown = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(countdown + "秒");
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    void onCountdownTick() {
        // Only re-enables the button; the count and the label are not changed here.
        if (countdown == 0) {
            sendCodeButton.setEnabled(true);
        }
    }
}
