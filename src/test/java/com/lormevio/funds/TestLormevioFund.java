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
            // Set, not cleared, and the editor first: a request still running from the last test
            // may read them meanwhile, and Utility takes a non-null prefs to mean that both are set.
            android.content.SharedPreferences prefs = getSharedPreferences("UserInfo", 0);
            Object[] values = {prefs.edit(), prefs};
            String[] names = {"prefsEditor", "prefs"};
            for (int i = 0; i < names.length; i++) {
                Field field = Utility.class.getDeclaredField(names[i]);
                field.setAccessible(true);
                field.set(null, values[i]);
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
