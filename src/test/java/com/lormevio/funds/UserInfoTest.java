/*
 * Checks the user centre screen under Robolectric against the server TestSupport provides: the
 * avatar upload reaching the main screen, the version check, sharing, feedback and logout. Where a
 * user is needed, tests log in through TestSupport first. Each test opens the screen with open(),
 * which waits for the first load, then clicks views and watches the intents, dialogs, toasts and
 * local broadcasts that follow.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    // A 1x1 PNG.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static UserInfoActivity open() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The wait ends when the content's refresh indicator goes off, which marks the end of the
        // screen's first load.
        TestSupport.waitFor(() -> !activity.contentView.isRefreshing());
        return activity;
    }

    private static List<String> localBroadcasts(String action) {
        // The list is returned at once and fills later as broadcasts of the action arrive, so it
        // must be made before the screen that sends them acts.
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void uploadedAvatarShowsOnMainScreenAndInUserCentre() throws Exception {
        // The seeded user has a bound account, so the main screen shows the home data and its avatar.
        TestSupport.login("13800138000");
        // The main screen is opened first and kept open, so the test can see it reload after the
        // upload.
        FundMainActivity main = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.dataLoaded);
        // Neither screen has an avatar before the upload, so a drawable that appears later must
        // come from the new image.
        assertNull(main.avatarView.getDrawable());
        UserInfoActivity activity = open();
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.user_mobile)).getText().toString());
        ImageView avatar = (ImageView) activity.findViewById(R.id.user_avatar);
        assertNull(avatar.getDrawable());

        avatar.performClick();
        // The click asks for content with a result; receiveResult needs this recorded request to
        // route the answer back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image is a real file in the cache directory, written from the PNG above, so
        // the screen can read it through a file URI.
        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // The result carries only the file URI as its data, as a content picker returning one item
        // would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // HOME_REFRESH_BCAST makes the main screen and the user centre reload, with the new avatar.
        TestSupport.waitFor(() -> main.avatarView.getDrawable() != null && avatar.getDrawable() != null);
        assertEquals("头像上传成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionIsUpToDateAndNewerOffersDownload() {
        UserInfoActivity activity = open();
        // The server offers 1.1.0; the app is 1.0.0.
        activity.findViewById(R.id.user_check_upgrade).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download screen may start after the click returns, hence the wait on peek, which
        // leaves the intent in place for the read below.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertNotNull(download.getData());

        // With the installed version set equal to the offered 1.1.0, the check finds nothing newer
        // and only shows the up-to-date hint.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .versionName = "1.1.0";
        // Clearing the recorded toasts means any count above zero belongs to this check.
        ShadowToast.reset();
        activity.findViewById(R.id.user_check_upgrade).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.gjj_user_center_upgrade_hint), ShadowToast.getTextOfLatestToast());

        // Part by part, 1.1.0 is newer than 1.0.10.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0.10";
        activity.findViewById(R.id.user_check_upgrade).performClick();
        // The first dialog stays the latest until another one shows, so the wait asks for a
        // different AlertDialog. Comparing 1, 0, 10 with 1, 1, 0, the second part decides (0
        // against 1), so the upgrade must be offered again.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void shareHandsRecommendationToShareChooser() {
        UserInfoActivity activity = open();
        activity.findViewById(R.id.user_share).performClick();
        // The share goes through a chooser, and the text to share sits in the intent wrapped
        // inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("向你推荐公积金助手"));
        assertTrue(text.endsWith("http://fund.example/app/index.html"));
    }

    @Test
    public void feedbackSendsTextAndIgnoresEmpty() {
        UserInfoActivity user = open();
        user.findViewById(R.id.user_feedback).performClick();
        Intent intent = shadowOf(user).getNextStartedActivity();
        // The feedback screen is built from the very intent the user centre started, so any extras
        // that screen set are used.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing());
        ListView list = (ListView) activity.findViewById(R.id.feedback_list);
        EditText input = (EditText) activity.findViewById(R.id.feedback_input);
        int before = list.getAdapter().getCount();

        // An empty message must be dropped, so the list keeps its count after the send.
        input.setText("");
        activity.findViewById(R.id.feedback_send).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(before, list.getAdapter().getCount());

        input.setText("查询很慢");
        activity.findViewById(R.id.feedback_send).performClick();
        // The input is cleared by the send itself, before the reply list has grown.
        assertEquals("", input.getText().toString());
        TestSupport.waitFor(() -> list.getAdapter().getCount() == before + 1);
        // The new message is appended at the old end, at index before, and is read back as a
        // Reply's content.
        assertEquals("查询很慢", ((com.umeng.fb.model.Reply) list.getAdapter().getItem(before)).content);
    }

    @Test
    public void logoutClearsLoginAndTellsMainScreen() throws Exception {
        TestSupport.login("13812340002");
        // The receiver is registered before the screen opens, so the logout broadcast cannot be
        // missed.
        List<String> logout = localBroadcasts("MSG_LOGOUT_SUCCESS");
        UserInfoActivity activity = open();
        activity.findViewById(R.id.user_logout).performClick();
        // The credentials are already gone when the click returns, while the broadcast has to be
        // waited for.
        assertFalse(Utility.hasCredentials(activity));
        TestSupport.waitFor(() -> logout.size() == 1);
        assertTrue(activity.isFinishing());
    }
}
