/*
 * The platforms that ShareAction lists and passes to callbacks.
 */
package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
 * the app lists.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS
}
