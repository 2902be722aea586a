/*
 * Shared helpers for the drawer screen tests. fromDrawer starts StandInServer, opens MainActivity,
 * fires a drawer item and returns the intent it started, for the caller to build. await pumps the
 * main looper until a condition holds or 20 s of real time pass.
 */
package com.zalvolio.video.screens;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** What the tests of the drawer's screens share: the drawer's start, and a bounded wait. */
final class ScreenRun {
    private ScreenRun() {
    }

    /** Opens the home screen (its pages read the stand-in server), picks the drawer item and answers the intent it started. */
    static Intent fromDrawer(int item) {
        // The server is started before MainActivity, whose pages send requests as soon as they are
        // created.
        StandInServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The item's handler runs as a tap would; it starts an activity whose intent is then taken
        // from the shadow.
        nav.getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper until done holds, for up to 20 s (background threads and the stand-in answer; the first TLS handshake of a run is slow). */
    static void await(BooleanSupplier done) {
        // Each pass runs the main looper and sleeps 20 ms. An interrupt is rethrown as
        // AssertionError so callers need no throws clause.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
