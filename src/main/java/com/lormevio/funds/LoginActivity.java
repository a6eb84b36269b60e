/*
 * Sends the trimmed phone number to the LOGIN endpoint when the submit view is tapped. The view
 * begins unclickable, and LoginInputWatcher, built with this activity, follows each edit of
 * phoneEdit. The progress dialog opens before the request and is not closed here.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * Login, step 1: the phone number. LoginInputWatcher enables submitButton while the number is
 * valid, and LoginResponseHandler opens LoginConfirmActivity with it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit;
    TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_login_title));
        setSupportActionBar(toolbar);

        phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        submitButton = (TextView) findViewById(R.id.login_submit);
        submitButton.setOnClickListener(this);
        // After setOnClickListener, which makes the view clickable. The layout gives the disabled
        // look, and the watcher changes both only after an edit.
        submitButton.setClickable(false);
        phoneEdit.addTextChangedListener(new LoginInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // With no connection the tap is ignored here and no dialog opens.
        if (checkNetworkConnected()) {
            FormEncodingBuilder params = new FormEncodingBuilder();
            // Trimmed, so surrounding spaces never reach the server.
            params.add("phone", phoneEdit.getText().toString().trim());
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.LOGIN, params, new LoginResponseHandler(this));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
