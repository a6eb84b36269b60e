/*
 * Runs when the user picks a platform on the share board: it builds one share action for that
 * platform with fixed text and a target link, and sends the share's result to a
 * ShareResultListener tied to the same activity.
 */
package com.lormevio.funds;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * A tap on the share board shares the app's recommendation to the chosen platform.
 */
class ShareBoardClickListener implements ShareBoardlistener {
    final UserInfoActivity activity;

    ShareBoardClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
        // A new ShareAction is built for each tap, so nothing carries over between shares.
        new ShareAction(activity).setPlatform(shareMedia)
                .setCallback(new ShareResultListener(activity))
                .withText("向你推荐公积金助手，提供查询、提取贷款攻略、政策资讯以及其他辅助功能。")
                .withTargetUrl("http://fund.example/app/index.html")
                .share();
    }
}
