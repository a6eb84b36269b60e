/*
 * Shows the signed-in user's avatar, name and mobile, and handles the actions around them. On
 * create it draws any kept copy of the user info at once, starts the spinner and asks the server
 * for fresh info; pull-to-refresh and the refresh broadcast both go through loadUserInfo too. The
 * static cache outlives the activity, so a later instance opens with the last data shown. Clicks
 * are dispatched by view id to avatar picking, update check, sharing, feedback or log-out. A
 * picked image is copied into the cache directory and then uploaded as multipart form data.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lormevio.fundgjj.R;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.model.UserInfo;
import com.lormevio.nets.HttpHelper;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * The user centre: the user's avatar, name and mobile, avatar upload, update check, sharing,
 * feedback and log-out.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    static final boolean debugEnabled = LormevioFund.DEBUG & true;
    /**
     * Ties the image picker's result back to onActivityResult; results with any other request code
     * are ignored there.
     */
    private static final int REQUEST_PICK_AVATAR = 1;

    // The last user info from the server, shown at once when the screen opens again.
    private static UserInfo cachedUserInfo;

    /**
     * Its spinner is started in onCreate before the first load and stopped early when no network
     * is found.
     */
    SwipeRefreshLayout contentView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView mobileView;
    // An uploaded avatar (AvatarUploadResponseHandler's HOME_REFRESH_BCAST) shows here at once too.
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.gjj_user_center_title));

        contentView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        contentView.setOnRefreshListener(new UserInfoRefreshListener(this));
        avatarView = (SimpleDraweeView) findViewById(R.id.user_avatar);
        nameView = (TextView) findViewById(R.id.user_name);
        mobileView = (TextView) findViewById(R.id.user_mobile);
        avatarView.setOnClickListener(this);
        findViewById(R.id.user_check_upgrade).setOnClickListener(this);
        findViewById(R.id.user_share).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.user_logout).setOnClickListener(this);

        // The kept copy is drawn first so the screen is not empty while the request runs; passing
        // true keeps it from being stored again.
        if (cachedUserInfo != null) {
            showUserInfo(this, cachedUserInfo, true);
        }
        // The spinner is turned on in code because the first load does not come from a pull by the
        // user.
        contentView.setRefreshing(true);
        loadUserInfo();
        // Registered here and removed in onDestroy, so the receiver lives only as long as this
        // screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("HOME_REFRESH_BCAST"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so the broadcast manager stops
        // holding this activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    void loadUserInfo() {
        // Without a network the spinner is stopped and no request is made; otherwise the result
        // goes to a UserInfoResponseHandler built on this activity.
        if (!checkNetworkConnected()) {
            contentView.setRefreshing(false);
            return;
        }
        HttpHelper.request(this, ApiPaths.USER_INFO, null, new UserInfoResponseHandler(this));
    }

    /** fromCache is true when the info shown is the kept copy, false when it came from the server. */
    static void showUserInfo(UserInfoActivity activity, UserInfo info, boolean fromCache) {
        // Only data from the server replaces the cache, so a redraw from the cache never stores it
        // again.
        if (!fromCache) {
            cachedUserInfo = info;
        }
        // A null or empty icon string clears the image instead of parsing an empty URI.
        activity.avatarView.setImageURI(TextUtils.isEmpty(info.getIcon()) ? null : Uri.parse(info.getIcon()));
        activity.nameView.setText(info.getRealName());
        activity.mobileView.setText(info.getMobile());
    }

    /** Drops the kept user info; called when the login is cleared. */
    public static void clearUserInfo(Context context) {
        // Only the static cache is reset; screens already showing the info keep what they drew,
        // and the next screen opens without old data.
        cachedUserInfo = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_avatar) {
            // ACTION_GET_CONTENT with an image MIME type lets the user pick an image from any app
            // that offers one; the result comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } else if (id == R.id.user_check_upgrade) {
            // The progress dialog covers the wait for the update check, whose answer goes to
            // AppUpdateResponseHandler.
            showProgressDialog();
            HttpHelper.request(this, ApiPaths.upgradeUrl, null, new AppUpdateResponseHandler(this));
        } else if (id == R.id.user_share) {
            Utility.share(this, new ShareBoardClickListener(this));
        } else if (id == R.id.user_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.user_logout) {
            // Login info is cleared before the log-out broadcast goes out, so receivers already
            // see the logged-out state; then this screen closes.
            HttpHelper.clearLoginInfo(this);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT_SUCCESS"));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without a URI does nothing.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // The picked image is copied to a file, which is sent as one multipart file part.
                File file = new File(getCacheDir(), "avatar.jpg");
                // The fixed file name means each pick overwrites the previous copy in the cache
                // directory.
                InputStream in = getContentResolver().openInputStream(data.getData());
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                // writeAll drains the picked image's stream into the file; closing the sink
                // flushes the buffered bytes, so the upload only starts once the whole file is
                // written.
                sink.writeAll(Okio.source(in));
                sink.close();
                in.close();
                uploadAvatar(file);
            } catch (IOException ex) {
                // Any read or write failure is logged and shown as a friendly toast, and nothing
                // is uploaded.
                Log.e("UserInfoActivity", ex.toString());
                showToast(getString(R.string.gjj_friendly_error_toast));
            }
        }
    }

    void uploadAvatar(File file) {
        showProgressDialog();
        MultipartBuilder form = new MultipartBuilder();
        // The file goes as one form field named avatar, typed image/jpeg, under the file's own
        // name avatar.jpg.
        form.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        HttpHelper.requestWithBody(this, ApiPaths.UPLOAD_AVATAR, form, new AvatarUploadResponseHandler(this));
    }

    void showUpgradeDialog(UpgradeInfo info) {
        // The dialog's message is the server's update text; each button gets its own listener
        // built on this activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.gjj_user_center_upgrade_title)
                .setMessage(info.getContent())
                .setPositiveButton(R.string.gjj_user_center_upgrade_download, new AppUpdateDownloadListener(this, info))
                .setNegativeButton(R.string.gjj_user_center_upgrade_cancel, new UserInfoDialogCancelListener(this))
                .show();
    }
}
