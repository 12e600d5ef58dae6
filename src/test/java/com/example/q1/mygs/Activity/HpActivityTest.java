/*
 * Drives the settings help screen from the Me tab. help opens it through settings and waits for
 * the problem-kind list to fill. The two tests then submit feedback through it, once signed in and
 * once signed out.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HpActivityTest extends AppTest {

    static HpActivity help(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.hplin);
        HpActivity hp = next(set, HpActivity.class);
        // The tests click child 0 right after this returns, so at least one row must already be
        // present.
        waitFor(() -> hp.list.getCount() > 0);
        return hp;
    }

    /** Settings, help: the server's problem kinds; empty feedback is refused, a chosen kind and text are sent. */
    @Test
    public void sendsFeedback() throws Exception {
        HpActivity hp = help(signIn("13800000011"));
        // Nothing is typed and no kind is chosen yet, so this submit checks the empty-text
        // refusal.
        click(hp, R.id.submit);
        assertEquals("请输入反馈内容", toast());
        hp.list.performItemClick(hp.list.getChildAt(0), 0, 0);
        assertEquals(0, hp.list.getCheckedItemPosition());
        type(hp, R.id.hpet, "the map is slow");
        click(hp, R.id.submit);
        waitFor(hp::isFinishing);
    }

    /** Signed out, the server answers 1100003 and the app opens Login. */
    @Test
    public void signedOutGoesToLogin() throws Exception {
        HpActivity hp = help(start());
        type(hp, R.id.hpet, "hello");
        click(hp, R.id.submit);
        next(hp, Login.class);
        // Opening Login leaves the help screen in place with submit enabled, so the typed text can
        // still be sent after signing in.
        assertFalse(hp.isFinishing());
        assertTrue(hp.submit.isEnabled());
    }
}
