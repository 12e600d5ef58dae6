/*
 * Drives a signed-in user from the home goods grid to a goods detail and into the store chat,
 * sends one message, then reaches the same chat again through settings and the message list. Each
 * step takes the activity started by the previous click through next, and uses waitFor before
 * reading views that fill from the server.
 */
package com.example.q1.mygs.Activity;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TkActivityTest extends AppTest {

    /** Goods, contact the store: the chat opens under the store's name; a sent message shows there and in my messages. */
    @Test
    public void chatsWithTheStore() throws Exception {
        MainActivity main = signIn("13940000041");
        // Replays the return to MainActivity after sign-in, so the home grid is loaded before it
        // is read.
        UsActivityTest.back(main);
        GridView goods = main.findViewById(R.id.mgrid);
        waitFor(() -> goods.getCount() > 0);
        // Position 0 with a null view opens the first goods in the grid.
        goods.performItemClick(null, 0, 0);
        GdActivity gd = next(main, GdActivity.class);
        // The detail's info text must be filled before kflin is tapped, so the chat opens on
        // loaded goods.
        waitFor(() -> ((TextView) gd.findViewById(R.id.info)).getText().length() > 0);
        click(gd, R.id.kflin);
        TkActivity tk = next(gd, TkActivity.class);
        type(tk, R.id.tket, "Is it in stock?");
        click(tk, R.id.tksend);
        // The sent message is the adapter's first item, prefixed with "我：".
        assertEquals("我：Is it in stock?", tk.adapter.getItem(0));
        // texts gathers every shown text of the window in brackets, so the store name is matched
        // as "[果蔬小铺]".
        String title = texts(tk.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(title, title.contains("[果蔬小铺]"));
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.meslin);
        RbActivity rb = next(set, RbActivity.class);
        String shown = texts(rb.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[果蔬小铺]"));
        // The message list is the view of the fragment in rbfra; its first row reopens this chat,
        // which still holds the message.
        ListView chats = (ListView) rb.getSupportFragmentManager().findFragmentById(R.id.rbfra).getView();
        chats.performItemClick(null, 0, 0);
        assertEquals("我：Is it in stock?", next(rb, TkActivity.class).adapter.getItem(0));
    }
}
