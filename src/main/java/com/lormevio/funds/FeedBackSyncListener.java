/*
 * Receives the results of the feedback sync that syncReplies starts. Sent user replies need no
 * action. When developer replies arrive, the refresh spinner is stopped and an empty message is
 * posted to the activity's handler, as happens after sending a reply.
 */
package com.lormevio.funds;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedBackSyncListener implements SyncListener {
    final FeedBackActivity activity;

    FeedBackSyncListener(FeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> list) {

    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        activity.refreshLayout.setRefreshing(false);
        activity.handler.sendMessage(new Message());
        if (list != null && list.size() < 1) {
        }
    }
}
