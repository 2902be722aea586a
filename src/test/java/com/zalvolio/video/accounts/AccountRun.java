/*
 * Helpers the account tests use to drive screens through their views and wait for asynchronous
 * results. await is the one waiting loop, and clickFor and login build on it, so every wait is
 * bounded by the same 10 s wall-clock limit. open, userButton and assertStarted let a test follow
 * an intent to the screen it names.
 */
package com.zalvolio.video.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolio.video.R;
import com.zalvolio.video.activity.LoginActivity;
import com.zalvolio.video.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the account tests share: screens driven by their views, bounded waits for the stand-in's answers. */
final class AccountRun {
    private AccountRun() {
    }

    /** Runs the main looper (its clock 100 ms a turn) until done holds, for up to 10 s. */
    static void await(BooleanSupplier done) {
        // The deadline uses wall-clock time, not the looper's: each turn advances the looper 100
        // ms and sleeps 20 ms, so background threads get real time to answer.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component, and the intent goes along so
            // the screen sees its extras.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits for the next toast, which must say expected. */
    static void clickFor(Activity activity, int id, String expected) {
        // The count is taken before the click, so a toast shown earlier cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The screen MainActivity's user button opens. */
    static Intent userButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user).performClick();
        // Returns the started intent, not the screen; open turns it into one.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Logs in on the password screen. */
    static void login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done once the screen finishes itself.
        await(login::isFinishing);
    }

    static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
