/*
 * Asks the activity's feedback agent to update the stored user info; as a Runnable, the call can
 * be handed to a thread or handler.
 */
package com.lormevio.funds;

class FeedBackUserInfoRunnable implements Runnable {
    final FeedBackActivity activity;

    FeedBackUserInfoRunnable(FeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.feedbackAgent.updateUserInfo();
    }
}
