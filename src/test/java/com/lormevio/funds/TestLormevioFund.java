package com.lormevio.funds;

import com.lormevio.util.Utility;

import java.lang.reflect.Field;

/**
 * The manifest's Application for tests. Robolectric makes a new Application for every test in one
 * process, while the app keeps process-wide statics made for a single one: the preferences that
 * Utility holds, the event bus and the shared client's interceptors. They start anew with each Application.
 */
public class TestLormevioFund extends LormevioFund {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"prefs", "prefsEditor"}) {
                Field field = Utility.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field bus = LormevioFund.class.getDeclaredField("eventBus");
            bus.setAccessible(true);
            bus.set(null, new com.squareup.otto.Bus());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getHttpClient().interceptors().clear();
        super.onCreate();
    }
}
