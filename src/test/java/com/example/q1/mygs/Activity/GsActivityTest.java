package com.example.q1.mygs.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GsActivityTest extends AppTest {

    static void search(GsActivity gs, String words) {
        type(gs, R.id.sedit, words);
        gs.sedit.requestFocus();
        shadowOf(gs).setCurrentFocus(gs.sedit);
        gs.sedit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The shop's search: a word finds the shop's goods whose title holds it (two teas, and the list's
     * footer); an empty search is stopped on the screen, and one of spaces by the server.
     */
    @Test
    public void searchesTheShop() throws Exception {
        WmActivity wm = DwActivityTest.shop("13630000081", 0);
        click(wm, R.id.sech);
        GsActivity gs = next(wm, GsActivity.class);
        search(gs, "");
        assertEquals("搜索内容为空", toast());
        search(gs, "  ");
        waitFor(() -> "请输入搜索内容".equals(toast()));
        search(gs, "茶");
        RecyclerView found = gs.findViewById(R.id.recycler2);
        waitFor(() -> frame() && found.getAdapter().getItemCount() == 3 && texts(found, new StringBuilder()).indexOf("[绿茶 500ml]") >= 0);
    }
}
