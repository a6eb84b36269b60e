/*
 * Shows the Umeng feedback conversation in a list and lets the user send replies and pull to sync.
 * The list adapter is built on the conversation's reply list. The send, refresh and sync
 * listeners, the handler and the user info runnable all receive the activity and use its package
 * fields.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lormevio.fundgjj.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * The feedback conversation: the user's replies and the developers' answers.
 */
public class FeedBackActivity extends BaseActivity {

    BaseAdapter adapter;
    EditText replyInput;
    Conversation conversation;
    FeedbackAgent feedbackAgent;
    Handler handler;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getString(R.string.gjj_user_center_feedback));

        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
        handler = new FeedBackHandler(this);
        adapter = new FeedBackReplyAdapter(this, conversation.getReplyList());
        ((ListView) findViewById(R.id.feedback_list)).setAdapter(adapter);
        replyInput = (EditText) findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_send).setOnClickListener(new FeedBackSendClickListener(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new FeedBackRefreshListener(this));

        // updateUserInfo is a blocking network call.
        new Thread(new FeedBackUserInfoRunnable(this)).start();
        // The spinner shows from the start because a sync begins right away.
        refreshLayout.setRefreshing(true);
        syncReplies();
    }

    void syncReplies() {
        // Asks for new replies; FeedBackSyncListener receives the outcome.
        conversation.sync(new FeedBackSyncListener(this));
    }
}
