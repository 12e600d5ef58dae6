// Plain stand-in for the EaseUI chat kit: lists the logged-in user's conversations (nickname from the
// profile provider, else the user id, and the unread count) and reports the one tapped.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EaseConversationListItemClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onListItemClicked(conversations.get(position));
            }
        });
        refresh();
        return list;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        // Conversations keep the order the map gives; EaseUI's own fragment sorts them by the time
        // of their last message.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        adapter.clear();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        for (EMConversation conversation : conversations) {
            EaseUser user = provider == null ? null : provider.getUser(conversation.conversationId());
            String name = user == null || user.getNickname() == null || user.getNickname().isEmpty()
                    ? conversation.conversationId() : user.getNickname();
            int unread = conversation.getUnreadMsgCount();
            adapter.add(unread > 0 ? name + " (" + unread + ")" : name);
        }
    }
}
