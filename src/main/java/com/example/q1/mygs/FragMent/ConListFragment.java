package com.example.q1.mygs.FragMent;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * The chat list: the chat kit's conversation list, refreshed whenever it shows again, so a chat
 * just written in TkActivity is listed with its unread count cleared.
 */
public class ConListFragment extends EaseConversationListFragment {

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }
}
