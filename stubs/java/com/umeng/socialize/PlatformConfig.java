/*
 * Each setter replaces its static two-element array of keys.
 */
package com.umeng.socialize;

/**
 * Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig), which is not on
 * Maven Central. Sharing goes through Android's own share chooser, so the keys are only kept.
 */
public class PlatformConfig {
    static String[] weixin;
    static String[] sinaWeibo;
    static String[] qqZone;

    public static void setWeixin(String appId, String appSecret) {
        weixin = new String[]{appId, appSecret};
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sinaWeibo = new String[]{appKey, appSecret};
    }

    public static void setQQZone(String appId, String appKey) {
        qqZone = new String[]{appId, appKey};
    }
}
