package com.lormevio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormevio.server.FundServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once per JVM and waits on the main looper. */
public final class TestSupport {
    static final String BASE = "lormevio.api.base";
    private static FundServer server;

    private TestSupport() {
    }

    /** Call before the app builds any URL (a static @BeforeClass of each test class). */
    public static synchronized FundServer server() {
        try {
            if (server == null) {
                server = FundServer.start(0);
                if (System.getProperty(BASE) == null) {
                    System.setProperty(BASE, server.baseUrl());
                }
            }
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
