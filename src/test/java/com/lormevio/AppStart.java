package com.lormevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.fundgjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start runner (not a test): starts the stand-in server, starts the launcher activity as
 * Android does, walks from the intro to the main screen, logs in there by phone (a user with
 * bound accounts) and goes from the main screen to each screen of the hub,
 * writing each as target/screens/NN-name.png and printing its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Fits the app's mobile pattern: 1, then 3, then nine digits.
     */
    private static final String PHONE = "13800138000";
    /**
     * Raised before each file name is formatted, so the first screenshot is numbered 01 and no
     * number repeats within a run.
     */
    private int count;

    @Test
    public void start() throws Exception {
        // Calling server() first also sets the lormevio.api.base property, when it is unset,
        // before the app builds any URL.
        System.out.println("stand-in server at " + TestSupport.server().baseUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity intro = open(launch);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.gallery);
        // Moves to the last intro page so the extra shot below shows it; open has already shot the
        // first page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shot(intro);
        intro.findViewById(R.id.intro_begin).performClick();

        Activity main = open(shadowOf(intro).getNextStartedActivity());
        // Not logged in: the avatar opens the phone login. The SMS code comes from the server's log.
        main.findViewById(R.id.main_avatar).performClick();
        Activity login = open(shadowOf(main).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(PHONE);
        login.findViewById(R.id.login_submit).performClick();
        // peek leaves the intent queued, so the next line can still take it once the server's
        // answer has started the confirm screen.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity confirm = open(shadowOf(login).getNextStartedActivity());
        confirm.findViewById(R.id.login_sendcode).performClick();
        // Waits until the server has logged the code; group 1 of the pattern is the digits that go
        // into the code field.
        TestSupport.waitFor(() -> TestSupport.lastLogged("SMS to " + PHONE + ": (\\d+)") != null);
        ((EditText) confirm.findViewById(R.id.login_code_edit)).setText(TestSupport.lastLogged("SMS to " + PHONE + ": (\\d+)"));
        confirm.findViewById(R.id.login_confirm).performClick();
        TestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        main = open(shadowOf(confirm).getNextStartedActivity());
        int[] entries = {R.id.main_avatar, R.id.main_details, R.id.main_accounts, R.id.main_city,
                R.id.main_branch, R.id.main_loan_calculator, R.id.main_loan_calc, R.id.main_extract_calc,
                R.id.main_loan_guide, R.id.main_extract_guide, R.id.main_news_more};
        // Entries that start no activity are skipped, and the main screen is not shot again
        // between entries.
        for (int id : entries) {
            main.findViewById(id).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
        }
    }

    private Activity open(Intent intent) throws IOException, ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the window has a size
        // before the shot.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        long end = System.currentTimeMillis() + 1500;
        // Idles the main looper for about 1.5 s so that network answers posted back to it can
        // update the screen; the 10 s limit in waitFor is never reached.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        shot(controller.get());
        return controller.get();
    }

    private void shot(Activity activity) throws IOException {
        TestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, twice the base density, so the bitmap is 720
        // by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + file + "\n" + String.join(" | ", texts));
    }

    /**
     * Walks the tree depth-first in child order. isShown also checks ancestors, so a hidden group
     * cuts off its whole subtree, and views with no text add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
