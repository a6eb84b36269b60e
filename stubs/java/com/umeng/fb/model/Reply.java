/*
 * One message; only status changes, and Conversation.sync sets it to sent.
 */
package com.umeng.fb.model;

/**
 * Stand-in for Umeng feedback's reply (com.umeng.fb.model.Reply): one message of the conversation,
 * from the user or from the developer.
 */
public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    static final String STATUS_NOT_SENT = "not_sent";
    static final String STATUS_SENT = "sent";

    public final String content;
    public final String type;
    public final long created_at;
    String status;

    Reply(String content, String type, long createdAt, String status) {
        this.content = content;
        this.type = type;
        this.created_at = createdAt;
        this.status = status;
    }
}
