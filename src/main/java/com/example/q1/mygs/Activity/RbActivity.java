/*
 * Shows the chat list in R.id.rbfra under a fixed title. Tapping a conversation opens a chat and
 * passes the conversation id as the user id.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.q1.mygs.FragMent.ConListFragment;
import com.example.q1.mygs.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * My messages: the chat list, ConListFragment; a conversation opens TkActivity with its user.
 */
public class RbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb);
        settle("我的消息");
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and created only when absent.
        ConListFragment conListFragment = (ConListFragment) getSupportFragmentManager().findFragmentById(R.id.rbfra);
        boolean isNew = conListFragment == null;
        if (isNew) {
            conListFragment = new ConListFragment();
        }
        // Set on both new and restored fragments, because a restored fragment is a new instance
        // without this listener.
        conListFragment.setConversationListItemClickListener(
                new EaseConversationListFragment.EaseConversationListItemClickListener() {
                    @Override
                    public void onListItemClicked(EMConversation emConversation) {
                        startActivity(new Intent(RbActivity.this, TkActivity.class)
                                .putExtra("userId", emConversation.conversationId()));
                    }
                });
        if (isNew) {
            getSupportFragmentManager().beginTransaction().add(R.id.rbfra, conListFragment).commit();
        }
    }
}
