/*
 * Conversation.sync calls onSendUserReply, then onReceiveDevReply.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Stand-in for Umeng feedback's sync callback (com.umeng.fb.SyncListener). Both calls come on the
 * main thread.
 */
public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
