/*
 * The flags sit in static fields, and onResume and onPause have empty bodies.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

/**
 * Stand-in for TalkingData's analytics agent (com.tendcloud.tenddata.TCAgent), which is not on
 * Maven Central. Nothing is reported; the settings are only kept.
 */
public class TCAgent {
    public static boolean LOG_ON = true;
    static boolean reportUncaughtExceptions;

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
