package com.example.q1.mygs.Activity;

import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.Delivery;

import static org.junit.Assert.assertEquals;

public class RepActivityTest extends AppTest {

    /**
     * 举报商家 on the shop's 商家 tab: a type from the server's list, a photo and a description are
     * each asked for in turn; the report is kept against the shop reported.
     */
    @Test
    public void reportsTheShop() throws Exception {
        WmActivity wm = TrActivityTest.details("13630000083");
        click(wm, R.id.reptxt);
        ActivityController<RepActivity> rep = DwActivityTest.start(wm, RepActivity.class);
        click(rep.get(), R.id.resub);
        assertEquals("请选择类型", toast());

        click(rep.get(), R.id.ctlin);
        CmActivity cm = next(rep.get(), CmActivity.class);
        rep.pause();
        ListView types = cm.findViewById(R.id.list);
        // All five types load; the window shows the first four or five rows (by font), the rest scroll.
        waitFor(() -> types.getCount() == 5 && types.getChildCount() >= 4);
        types.performItemClick(types.getChildAt(1), 1, 1);
        click(cm, R.id.cmback);
        rep.resume();
        assertEquals("食品安全", ((TextView) rep.get().findViewById(R.id.chtype)).getText().toString());
        click(rep.get(), R.id.resub);
        assertEquals("图片为空", toast());

        CyActivityTest.pick(rep.get(), R.id.ptlin);
        click(rep.get(), R.id.resub);
        assertEquals("描述为空", toast());
        type(rep.get(), R.id.descp, "过期食品");
        click(rep.get(), R.id.resub);
        waitFor(rep.get()::isFinishing);
        assertEquals("举报成功", toast());
        assertEquals("1", Delivery.reported(server, "13630000083"));
    }
}
