/*
 * Shared helpers for the Robolectric tests: one lazily started server per JVM, a poll loop that
 * drains the main looper, and direct form posts to the server. The server's log carries the
 * one-time codes. lastLogged reads them, and login combines send-code, log lookup and confirm into
 * a saved token.
 */
package com.lormevio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormevio.server.FundServer;
import com.lormevio.util.ApiPaths;
import com.lormevio.util.Utility;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the stand-in server once per JVM and waits on the main looper. */
public final class TestSupport {
    /**
     * Must match the property name that ApiPaths reads for its host.
     */
    static final String BASE = "lormevio.api.base";
    private static FundServer server;

    private TestSupport() {
    }

    /** Call before the app builds any URL (a static @BeforeClass of each test class). */
    public static synchronized FundServer server() {
        try {
            if (server == null) {
                server = FundServer.start(0);
                // Set only when absent, so a run that names its own server keeps it; ApiPaths
                // reads the property only once, when the class first loads.
                if (System.getProperty(BASE) == null) {
                    System.setProperty(BASE, server.baseUrl());
                }
            }
            return server;
        } catch (IOException e) {
            // Wraps the checked exception so that callers need no throws clause and the test
            // fails.
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks that background threads have posted to the main looper, such as
            // network callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true on the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                // A short pause between rounds lets background threads progress; at 20 ms per
                // round the limit allows roughly 500 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Posts a form straight to the server, as the app's requests do, and returns the JSON answer. */
    public static JSONObject post(String url, FormEncodingBuilder form) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try {
            return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first group of the last server log line that the pattern finds, e.g. an SMS code. */
    public static String lastLogged(String regex) {
        // Scans every line and overwrites found, so the last match wins: for lines ending ": 1111"
        // and then ": 2222" it returns "2222", and with no match it returns null.
        String found = null;
        for (String line : server().log()) {
            Matcher m = Pattern.compile(regex).matcher(line);
            if (m.find()) {
                found = m.group(1);
            }
        }
        return found;
    }

    /** Logs the phone in through the server's SMS login and keeps the token where the app does. */
    public static void login(String phone) {
        // Sending first puts the code into the server log, which lastLogged reads on the next
        // line.
        post(ApiPaths.SEND_CODE, new FormEncodingBuilder().add("phone", phone));
        JSONObject results = post(ApiPaths.LOGIN_CONFIRM, new FormEncodingBuilder().add("phone", phone)
                .add("smscode", lastLogged("SMS to " + phone + ": (\\d+)"))).optJSONObject("results");
        // optString does not return null, so both keys are always written.
        for (String key : new String[]{"appId", "accessToken"}) {
            Utility.saveString(RuntimeEnvironment.getApplication(), key, results.optString(key));
        }
    }
}
