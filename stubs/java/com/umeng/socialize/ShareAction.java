/*
 * Setters chain and only store. share joins the text and the link with one space into a plain-text
 * ACTION_SEND chooser. The platform that was set picks no target and is only passed to the
 * callback. onCancel is never called, unlike the real library, which reports a user's cancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng share's share action (com.umeng.socialize.ShareAction), which is not on Maven
 * Central. Android's own share chooser (ACTION_SEND) plays the share board and the platforms: the
 * text and the link are handed to it, and the app picked in it does the sharing.
 */
public class ShareAction {
    final Activity activity;
    SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    SHARE_MEDIA platform;
    String text;
    String targetUrl;
    ShareBoardlistener boardlistener;
    UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardlistener) {
        this.boardlistener = boardlistener;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Opens the board. A board click callback gets the click instead of the share, as with the
     * real board; the platform is only picked later, in Android's chooser, so the click names the
     * first listed one.
     */
    public void open() {
        if (boardlistener == null) {
            share();
            return;
        }
        SHARE_MEDIA media = displayList.length > 0 ? displayList[0] : platform;
        boardlistener.onclick(new SnsPlatform(), media);
    }

    /**
     * Hands the text and the link on to Android's share chooser. The callback hears onResult once
     * the chooser is shown (it cannot tell whether the user went on) and onError when no app can
     * take the share.
     */
    public void share() {
        StringBuilder content = new StringBuilder();
        if (text != null) {
            content.append(text);
        }
        if (targetUrl != null) {
            content.append(content.length() > 0 ? " " : "").append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
