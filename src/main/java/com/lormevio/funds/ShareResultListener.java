/*
 * Share SDK callback whose only user-visible effect is a toast on error. Success, error and cancel
 * are each logged, but only while UserInfoActivity.debugEnabled is set.
 */
package com.lormevio.funds;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final UserInfoActivity activity;

    ShareResultListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        if (UserInfoActivity.debugEnabled) {
            Log.i("UserInfoActivity", " 分享成功啦");
        }
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        activity.showToast("抱歉分享失败啦.");
        if (UserInfoActivity.debugEnabled) {
            Log.i("UserInfoActivity", "分享失败啦");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        if (UserInfoActivity.debugEnabled) {
            Log.i("UserInfoActivity", "分享取消了");
        }
    }
}
