/*
 * Only onResult and onError are called, both by ShareAction.share.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's result callback (com.umeng.socialize.UMShareListener).
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA shareMedia);

    void onError(SHARE_MEDIA shareMedia, Throwable throwable);

    void onCancel(SHARE_MEDIA shareMedia);
}
