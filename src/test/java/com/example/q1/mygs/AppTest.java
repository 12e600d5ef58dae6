package com.example.q1.mygs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.q1.mygs.Activity.Login;
import com.example.q1.mygs.Activity.MainActivity;
import com.example.q1.mygs.Activity.Welcom;
import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server in stubs/server, started once and
 * pointed at before BaseUrl initializes; each test class starts from the seed data again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = Server.start();
            server.setProperties();
        } else {
            server.reset();
        }
    }

    /** Runs the main looper until done answers true, while the server and OkHttp work. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Starts the next screen that from started, with its intent, as the system would. Intents
     * that name no screen (the gallery or camera a test answers itself) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The app's start: Welcom loads the home data and opens MainActivity. Answers still due to the
     * screens before come in first (one may open Login, e.g. a signed-out user's), and the screens
     * asked for till now are dropped: the started list is global and next takes its newest.
     */
    public static MainActivity start() throws Exception {
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Welcom welcom = Robolectric.buildActivity(Welcom.class).setup().get();
        MainActivity main = next(welcom, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The me page's sign-in entry: MainActivity, its me page, then Login. */
    public static Login login(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.uslin);
        return next(main, Login.class);
    }

    /** Signs in from the start through Login with the SMS code the server sent; returns MainActivity. */
    public static MainActivity signIn(String mobile) throws Exception {
        MainActivity main = start();
        Login login = login(main);
        type(login, R.id.lgph, mobile);
        click(login, R.id.getcode);
        waitFor(() -> server.smsCode(mobile) != null);
        type(login, R.id.lgcod, server.smsCode(mobile));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);
        return main;
    }

    /**
     * Waits until OkGo's client has no request running or queued and the main thread has run their
     * answers, as a person's next tap comes after the screen has shown them.
     */
    public static void settle() throws Exception {
        waitFor(() -> OkGo.client.dispatcher().runningCallsCount() + OkGo.client.dispatcher().queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under view, each in brackets. */
    public static StringBuilder texts(View view, StringBuilder out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
