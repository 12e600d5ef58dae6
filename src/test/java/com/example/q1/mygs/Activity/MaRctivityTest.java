package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MaRctivityTest extends AppTest {

    /** Row i of a list, as its adapter makes it (with the row's own listeners). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The text of the view of that id under view, or of view itself for id 0. */
    static String text(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The shown view under root whose text is text. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = byText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills YrActivity's form, picks the first region in the wheel dialog and submits it. */
    static void fill(YrActivity yr, String name, boolean asDefault) throws Exception {
        type(yr, R.id.etconct, name);
        type(yr, R.id.etphone, "13900000009");
        type(yr, R.id.gtenum, "幸福路1号");
        click(yr, R.id.chlin);
        Dialog picker = ShadowDialog.getLatestDialog();
        byText(picker.getWindow().getDecorView(), "确定").performClick();
        if (asDefault) {
            click(yr, R.id.dflin);
        }
        click(yr, R.id.sure);
        waitFor(yr::isFinishing);
    }

    static void resume(MaRctivity ma, int rows) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ma);
        waitFor(() -> ma.arItems.size() == rows);
    }

    /** Me page, addresses: add one (empty name refused), edit it, then delete it. */
    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        MainActivity main = signIn("13900000002");
        click(main, R.id.mig);
        click(main, R.id.mrlin);
        MaRctivity ma = next(main, MaRctivity.class);
        click(ma, R.id.adtxt);
        YrActivity yr = next(ma, YrActivity.class);
        click(yr, R.id.sure);
        assertEquals("姓名为空", toast());
        fill(yr, "王一", true);
        resume(ma, 1);
        assertEquals("王一", text(row(ma.pulist, 0), R.id.name));
        assertTrue(text(row(ma.pulist, 0), R.id.dttxt).endsWith("幸福路1号"));

        row(ma.pulist, 0).findViewById(R.id.etlin).performClick();
        YrActivity edit = next(ma, YrActivity.class);
        assertEquals("王一", text(edit.findViewById(R.id.etconct), 0));
        fill(edit, "王二", false);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ma);
        waitFor(() -> text(row(ma.pulist, 0), R.id.name).equals("王二"));

        row(ma.pulist, 0).findViewById(R.id.dete).performClick();
        waitFor(() -> ma.arItems.isEmpty());
    }
}
