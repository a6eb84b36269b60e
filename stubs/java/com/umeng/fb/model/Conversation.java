/*
 * The constructor reads the replies from a JSON array in preferences and keeps none if any entry
 * fails to parse; addUserReply and sync rewrite the whole array. sync marks not-sent replies as
 * sent before posting, so a repeated sync reports none, and the developer list is always empty.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng feedback's conversation (com.umeng.fb.model.Conversation), which is not on
 * Maven Central. The conversation is kept on the device, in shared preferences; there is no
 * feedback server, so a sync marks the user's replies as sent and brings no developer reply.
 */
public class Conversation {
    static final String PREFS = "umeng_fb_conversation";
    static final String KEY_REPLIES = "replies";

    final SharedPreferences prefs;
    final List<Reply> replies = new ArrayList<>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                replies.add(new Reply(item.getString("content"), item.getString("type"),
                        item.getLong("created_at"), item.getString("status")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(),
                Reply.STATUS_NOT_SENT));
        save();
    }

    /**
     * Sends the replies not sent yet and calls back on the main thread, also when nothing is new.
     */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
                reply.status = Reply.STATUS_SENT;
                sent.add(reply);
            }
        }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }

    void save() {
        JSONArray saved = new JSONArray();
        try {
            for (Reply reply : replies) {
                saved.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("created_at", reply.created_at).put("status", reply.status));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY_REPLIES, saved.toString()).apply();
    }
}
