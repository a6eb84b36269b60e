/*
 * Replaces the app's process-wide state with fresh objects before LormevioFund's own onCreate
 * runs. Afterwards it adds one interceptor that turns any response reaching an Application that is
 * no longer current into a failure.
 */
package com.lormevio.funds;

import com.lormevio.util.Utility;

import java.lang.reflect.Field;

/**
 * The manifest's Application for tests. Robolectric makes a new Application for every test in one
 * process, while the app keeps process-wide statics made for a single one: the preferences that
 * Utility holds, the event bus, the local broadcast manager (with the receivers of screens that an
 * earlier test left open) and the shared client's interceptors. They start anew with each Application.
 * An answer that comes back after its test has ended fails instead of reaching the next test, where a
 * 9009 for a home screen left open would clear the login that this test saved.
 */
public class TestLormevioFund extends LormevioFund {
    @Override
    public void onCreate() {
        // Set, not cleared, and the editor first: a request still running from the last test
        // may read them meanwhile, and Utility takes a non-null prefs to mean that both are set.
        android.content.SharedPreferences prefs = getSharedPreferences("UserInfo", 0);
        setStatic(Utility.class, "prefsEditor", prefs.edit());
        setStatic(Utility.class, "prefs", prefs);
        // A new bus drops every subscriber that screens of earlier tests registered.
        setStatic(LormevioFund.class, "eventBus", new com.squareup.otto.Bus());
        // With the instance set to null, LocalBroadcastManager.getInstance builds a new one on its
        // next call, so receivers from earlier tests are no longer reached.
        setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // Clearing first drops the interceptor an earlier Application added. That interceptor
        // compares against its own Application, so it would fail every answer from now on, and
        // without clearing, one more would stack up with each test.
        getHttpClient().interceptors().clear();
        super.onCreate();
        getHttpClient().interceptors().add(chain -> {
            com.squareup.okhttp.Response response = chain.proceed(chain.request());
            // The check comes after proceed, so the request still goes out and completes; only its
            // delivery is turned into an IOException.
            if (org.robolectric.RuntimeEnvironment.getApplication() != this) {
                throw new java.io.IOException("answer for an earlier test");
            }
            return response;
        });
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a renamed field, stops onCreate with
            // IllegalStateException instead of leaving the old state in place.
            throw new IllegalStateException(e);
        }
    }
}
