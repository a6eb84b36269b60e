/*
 * Sends the typed feedback. The input is read and then cleared; a non-empty text is added to the
 * conversation as a user reply, an empty message is posted to the activity's handler, and replies
 * are synced.
 */
package com.lormevio.funds;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class FeedBackSendClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSendClickListener(FeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.replyInput.getText().toString();
        activity.replyInput.getEditableText().clear();

        // Empty input still clears the field but sends nothing. A text of only spaces is not
        // empty, so it is sent.
        if (!TextUtils.isEmpty(text)) {
            activity.conversation.addUserReply(text);
            activity.handler.sendMessage(new Message());
            activity.syncReplies();
        }


    }
}
