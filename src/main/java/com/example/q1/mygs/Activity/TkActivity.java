package com.example.q1.mygs.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;

/**
 * Chat with the user in the "userId" extra: the conversation's messages, a text box and send. The
 * title is the nickname the callers saved for that user, else the id. Sent messages carry the own
 * nickname and avatar, which HxEaseuiHelper reads on the receiving side.
 */
public class TkActivity extends BaseActivity {
    String userId;
    String name;
    ListView tklist;
    EditText tket;
    Button tksend;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk);
        userId = getIntent().getStringExtra("userId");
        name = EaseUI.getInstance().getUserProfileProvider().getUser(userId).getNickname();
        if (DensityUtil.isfalse(name)) {
            name = userId;
        }
        settle(name);
        tklist = findViewById(R.id.tklist);
        tket = findViewById(R.id.tket);
        tksend = findViewById(R.id.tksend);
        tksend.setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        tklist.setAdapter(adapter);
        show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tksend) {
            String text = tket.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            SharedPreferences sp = ((MyApplication) getApplication()).getSp();
            EMMessage message = EMMessage.createTxtSendMessage(text, userId);
            message.setAttribute("nickname", sp.getString("nickname", ""));
            message.setAttribute("headerImage", sp.getString("headerImage", ""));
            EMClient.getInstance().chatManager().sendMessage(message);
            tket.setText("");
            show();
        }
    }

    /** Lists the conversation's messages, each after its sender, and marks them read. */
    void show() {
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                adapter.add((userId.equals(message.getFrom()) ? name : "我") + "：" + message.getText());
            }
        }
        tklist.setSelection(adapter.getCount() - 1);
    }
}
