/*
 * Adapter over the reply list exactly as given, not a copy, so it shows whatever that list holds
 * when the list view redraws.
 */
package com.lormevio.funds;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundgjj.R;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the feedback conversation: the user's replies on the right, the developers' on the left.
 */
class FeedBackReplyAdapter extends BaseAdapter {
    final Context context;
    final List<Reply> replies;

    FeedBackReplyAdapter(Context context, List<Reply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_reply, parent, false);
        }
        Reply reply = replies.get(position);
        // Only replies typed as user replies go to the right. Any other type, including null, is
        // drawn as a developer answer. The row's root must be a LinearLayout, whose gravity moves
        // the bubble.
        boolean fromUser = Reply.TYPE_USER_REPLY.equals(reply.type);
        ((LinearLayout) convertView).setGravity(fromUser ? Gravity.RIGHT : Gravity.LEFT);
        TextView content = (TextView) convertView.findViewById(R.id.feedback_reply_content);
        content.setText(reply.content);
        // Background colour by sender. The date below reads created_at as milliseconds since the
        // epoch and shows it to the minute in the device's time zone; Locale.CHINA sets only the
        // format symbols.
        content.setBackgroundResource(fromUser ? R.color.gjj_feedback_user_bg : R.color.gjj_feedback_dev_bg);
        ((TextView) convertView.findViewById(R.id.feedback_reply_date)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(reply.created_at)));
        return convertView;
    }
}
