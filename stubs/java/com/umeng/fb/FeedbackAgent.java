/*
 * The conversation is built from the application context on first request, and the same instance
 * is returned afterwards.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for Umeng feedback's agent (com.umeng.fb.FeedbackAgent), which is not on Maven
 * Central. It hands out the one conversation kept on the device.
 */
public class FeedbackAgent {
    final Context context;
    Conversation conversation;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        if (conversation == null) {
            conversation = new Conversation(context);
        }
        return conversation;
    }

    /**
     * Sends the user's contact details; there is no feedback server, so there is nothing to send.
     */
    public boolean updateUserInfo() {
        return true;
    }
}
