/*
 * Covers phone login end to end: the phone screen, the SMS-code screen, the success broadcast and
 * what the main screen does with it. Codes come from the log of the server started once for the
 * class, read back by matching the phone number. Each test uses a different phone number so that
 * log lines from one test cannot match another. The confirm screen's controller is kept in a field
 * so that @After can destroy it after every test.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lormevio.TestSupport;
import com.lormevio.util.Utility;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set only by confirmScreen, and stays null in tests that never open the confirm screen.
     */
    private ActivityController<LoginConfirmActivity> confirm;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void stopCountdown() {
        // onDestroy cancels the countdown timer, so no tick outlives the test.
        if (confirm != null) {
            confirm.destroy();
        }
    }

    @Test
    public void submitFollowsPhonePattern() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.submitButton.isClickable());
        activity.phoneEdit.setText("1381234567");
        assertFalse(activity.submitButton.isClickable());
        activity.phoneEdit.setText("13812345678");
        assertTrue(activity.submitButton.isClickable());
        activity.phoneEdit.setText("12812345678");
        assertFalse(activity.submitButton.isClickable());
    }

    @Test
    public void submitOpensConfirmWithPhone() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.phoneEdit.setText("13912345670");
        activity.submitButton.performClick();
        // Submit first goes to the server, so the screen finishes and starts the next one
        // asynchronously.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345670", next.getStringExtra("PARAM_PHONE_KEY"));
    }

    @Test
    public void sendCodeCountsDownOnButton() {
        LoginConfirmActivity activity = confirmScreen("13712345671");
        activity.sendCodeButton.performClick();
        TestSupport.waitFor(() -> "59秒".equals(activity.sendCodeButton.getText().toString()));
        assertFalse(activity.sendCodeButton.isEnabled());
        // Lowering the counter lets the next tick end the countdown, without waiting through the
        // full count. Afterwards the button shows its original text, is enabled again and the
        // counter is zero.
        activity.countdown = 1;
        TestSupport.waitFor(() -> activity.getString(com.lormevio.fundgjj.R.string.gjj_login_sendcode_text)
                .equals(activity.sendCodeButton.getText().toString()));
        assertTrue(activity.sendCodeButton.isEnabled());
        assertEquals(0, activity.countdown);
    }

    @Test
    public void confirmSavesTokenAndOpensMain() {
        String phone = "13612345672";
        // An open main screen reloads on the broadcast: a new user has no bound account yet, so
        // its home data answer opens the binding screen.
        FundMainActivity main = Robolectric.buildActivity(FundMainActivity.class).setup().get();
        LoginConfirmActivity activity = confirmScreen(phone);
        // A one-element array, so that the receiver can increment a count the test reads
        // afterwards.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Sent after the token is stored.
                assertTrue(Utility.hasCredentials(context));
                broadcasts[0]++;
            }
        }, new IntentFilter("MSG_LOGIN_SUCCESS"));
        activity.sendCodeButton.performClick();
        // The code exists only once the send request has reached the server and been logged.
        TestSupport.waitFor(() -> smsCode(phone) != null);
        activity.codeEdit.setText(smsCode(phone));
        activity.confirmButton.performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(Utility.hasCredentials(activity));
        assertEquals(1, broadcasts[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FundMainActivity.class.getName(), next.getComponent().getClassName());
        // The already-open main screen reacts to the broadcast asynchronously, so the test waits
        // for it to start an activity.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GjjAddAccountActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsDescAndSavesNothing() {
        String phone = "13512345673";
        LoginConfirmActivity activity = confirmScreen(phone);
        activity.sendCodeButton.performClick();
        // The countdown starts after the send-code toast.
        TestSupport.waitFor(() -> !activity.sendCodeButton.isEnabled());
        ShadowToast.reset();
        // Picks a six-digit code that is certain to differ from the logged one.
        activity.codeEdit.setText(smsCode(phone).equals("000000") ? "111111" : "000000");
        activity.confirmButton.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(Utility.hasCredentials(activity));
    }

    @Test
    public void expiredTokenIsClearedAndLoginGoesOnWithout() {
        // Stored credentials that the server rejects.
        Utility.saveString(RuntimeEnvironment.getApplication(), "appId", "stale");
        Utility.saveString(RuntimeEnvironment.getApplication(), "accessToken", "stale");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.phoneEdit.setText("13412345674");
        activity.submitButton.performClick();
        // The first submit only clears the rejected credentials and stays on the screen. The
        // second submit then proceeds without them.
        TestSupport.waitFor(() -> !Utility.hasCredentials(activity));
        assertFalse(activity.isFinishing());
        activity.submitButton.performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(LoginConfirmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginConfirmActivity confirmScreen(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginConfirmActivity.class);
        intent.putExtra("PARAM_PHONE_KEY", phone);
        confirm = Robolectric.buildActivity(LoginConfirmActivity.class, intent).setup();
        return confirm.get();
    }

    /** The last code the server's SMS stand-in logged for the phone, or null. */
    private static String smsCode(String phone) {
        String code = null;
        // String.valueOf turns a null log into "null", which matches no phone. Within a matching
        // line, \b keeps the 11-digit phone from matching the 4–6 digit pattern. The last match
        // across all matching lines wins, so a resent code replaces the earlier one.
        for (String line : String.valueOf(TestSupport.server().log()).split("\n")) {
            if (line.contains(phone)) {
                Matcher m = Pattern.compile("\\b\\d{4,6}\\b").matcher(line);
                while (m.find()) {
                    code = m.group();
                }
            }
        }
        return code;
    }
}
