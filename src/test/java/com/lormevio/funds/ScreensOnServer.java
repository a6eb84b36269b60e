/*
 * Base class for tests that open several screens. open() builds each screen fully and keeps its
 * controller, and the @After method takes every kept screen through pause, stop and destroy, so no
 * screen outlives its test. The static helpers step the main looper, read the next started screen
 * or a text view, and send one request through HttpHelper, waiting until its callback has run.
 */
package com.lormevio.funds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lormevio.TestSupport;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.HttpHelper;
import com.squareup.okhttp.FormEncodingBuilder;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Screens opened on the stand-in server, closed after each test (the event bus is static). */
abstract class ScreensOnServer {
    /**
     * Holds the controllers of every screen that open() built in the current test, in the order
     * they were opened; JUnit makes a new instance for each test, so the list starts empty every
     * time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            // Each screen is taken down in lifecycle order, starting from the resumed state that
            // setup() left it in.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
        screens.add(c);
        return c.get();
    }

    static void frame() {
        // Runs whatever the main looper has due within the next 100 ms of its clock, letting
        // posted work and short delays play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** One request through the app's HttpHelper, answered on the main looper. */
    static JsonResponse call(String url, String... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // The params alternate name and value, so ("a","1","b","2") adds a=1 and b=2; an odd count
        // throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // A one-slot array lets the callback store the answer, because the lambda cannot assign a
        // local variable; null means no answer has come yet.
        JsonResponse[] answer = {null};
        HttpHelper.request(RuntimeEnvironment.getApplication(), url, form, r -> answer[0] = r);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
