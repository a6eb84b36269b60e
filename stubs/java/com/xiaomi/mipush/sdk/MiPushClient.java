/*
 * registerPush stores the ids in static fields and ignores the context.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi's push client (com.xiaomi.mipush.sdk.MiPushClient), which is not on Maven
 * Central. No push service is reached; the registration is only kept.
 */
public class MiPushClient {
    static String appId;
    static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }
}
